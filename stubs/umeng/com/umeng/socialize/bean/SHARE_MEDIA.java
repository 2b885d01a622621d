// Stand-in for Umeng share's SHARE_MEDIA (provisional, owner i4): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
