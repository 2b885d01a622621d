package com.quarevex.member.profession.wiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** One tag of a TagContainerLayout: its text in a rounded frame. */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#333333"));
        setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad * 3);
        bg.setStroke(1, Color.parseColor("#CCCCCC"));
        bg.setColor(Color.parseColor("#F5F5F5"));
        setBackgroundDrawable(bg);
    }
}
