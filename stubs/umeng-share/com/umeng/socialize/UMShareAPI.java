// Stand-in for Umeng share's UMShareAPI: no platform client app (WeChat, QQ, Weibo) is installed
// here, so sign-in work reports that.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    static final String NOT_INSTALLED = "2008 没有安装应用";
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_DELETE, new Throwable(NOT_INSTALLED));
    }

    /** Results of a client app's sign-in or share screen: none is ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
