/*
 * Wraps a plain Dialog around an inflated alert layout and offers chained setters. builder() must
 * run first, because it is the only place the views and the Dialog are created; calling setTitle,
 * setMsg, a button setter or show before it would dereference null fields. Both buttons start
 * hidden, and only the button setters make one visible.
 */
package com.quarevex.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarevex.member.R;

/**
 * Alert with title, message and up to two buttons; each button runs its listener, then closes.
 */
public class CustAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;

    public CustAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * The layout is inflated with a null parent because setContentView makes the Dialog its
     * parent. Both buttons are hidden here so that a button the caller never sets stays out of the
     * layout.
     */
    public CustAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public CustAlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public CustAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public CustAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(btn_pos, text, listener);
    }

    public CustAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setButton(btn_neg, text, listener);
    }

    /**
     * Both button setters use this. The wrapper runs the caller's listener first, while the dialog
     * is still showing, and then dismisses it. A null listener makes the button a plain close
     * button. Calling a setter again replaces its earlier listener.
     */
    private CustAlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
