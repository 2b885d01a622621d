// Stand-in for Android-PickerView 3.x BasePickerView: a panel of wheels (NumberPickers) under a
// title bar or the caller's custom layout, shown over the activity's content or as a dialog.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    protected final FrameLayout rootView;
    protected final LinearLayout wheels;
    protected View clickView;
    private ViewGroup decorView;
    private Dialog dialog;
    private final boolean isDialog;
    private boolean showing;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, String title,
                             int titleBgColor, boolean isDialog, ViewGroup decorView, int backgroundId) {
        this.context = context;
        this.isDialog = isDialog;
        this.decorView = decorView;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(backgroundId);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, panel, false);
            panel.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        } else {
            panel.addView(titleBar(title, titleBgColor));
        }
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        panel.addView(wheels);
        rootView.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private View titleBar(String title, int bgColor) {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(bgColor);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTag("cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTag("submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickView = v;
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Hands the selected values to the caller's listener. */
    public abstract void returnData();

    /**
     * Shows the panel at once in this stub; the library slides it up from the bottom with an
     * animation.
     */
    public void show() {
        if (showing) return;
        showing = true;
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
            dialog.show();
            return;
        }
        if (decorView == null) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        decorView.addView(rootView);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Removes the panel at once; the library first plays a slide-down animation and removes it
     * when that ends.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else {
            decorView.removeView(rootView);
        }
    }
}
