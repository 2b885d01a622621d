package com.quarevex.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quarevex.member.R;

/**
 * Progress dialog shown while an order is placed and paid: a spinner and "支付中...".
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        setCanceledOnTouchOutside(false);
    }
}
