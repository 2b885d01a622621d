package com.quarevex.member.activity.neighbours;

import com.quarevex.member.activity.community.NewsHtmlActivity;

/**
 * In-app browser: shows the page of the "url" extra (the room ads' links), as NewsHtmlActivity does.
 */
public class WebviewActivity extends NewsHtmlActivity {
}
