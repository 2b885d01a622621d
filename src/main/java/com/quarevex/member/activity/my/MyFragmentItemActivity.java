package com.quarevex.member.activity.my;

import com.quarevex.member.activity.community.NewsHtmlActivity;

/**
 * 我的页面服务端菜单里 gotoPage 为 "URL" 的项：标题取 extra "title"，网页打开 extra "url"（同 NewsHtmlActivity）。
 */
public class MyFragmentItemActivity extends NewsHtmlActivity {
}
