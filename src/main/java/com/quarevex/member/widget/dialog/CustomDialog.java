package com.quarevex.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quarevex.member.R;

/**
 * Loading dialog shown while a request runs: a spinner and "加载中...", not cancelable by an
 * outside touch.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        setCanceledOnTouchOutside(false);
    }
}
