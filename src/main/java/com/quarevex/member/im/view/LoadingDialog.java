package com.quarevex.member.im.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * "加载中..." dialog of the chat screens while the XMPP connection is made again.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setCancelable(false);
    }
}
