// Stand-in for Umeng share's ShareAction: open() offers the display list in a dialog; sharing to a
// platform reports to the callback that its client app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public void share() {
        // Without a callback nothing happens at all. Umeng would still start the share.
        if (callback == null) return;
        callback.onStart(platform);
        callback.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
    }

    public void open() {
        open(null);
    }

    /**
     * The config is ignored, and the platforms appear as their enum names in a plain dialog.
     * Umeng's share board shows platform icons styled by the config.
     */
    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].name();
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPlatform(displayList[which]).share();
            }
        }).show();
    }
}
