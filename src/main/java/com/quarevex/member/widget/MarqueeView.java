/*
 * Builds a ViewFlipper of single-line TextViews from a list of strings. It cycles them when there
 * are two or more. Each view's click reports its fixed index and the view itself to the listener.
 */
package com.quarevex.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical text marquee: flips through one TextView per string; a click reports the shown
 * item's position.
 */
public class MarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets the 3-second interval and the fade animations; the
        // one-argument constructor leaves ViewFlipper's own settings.
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void startWithList(List<String> notices) {
        // Old views are removed first, so each call replaces the list. An empty list leaves the
        // flipper empty and stopped.
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setText(notices.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is fixed per view, and the listener is read at click time, so a
                        // listener set after startWithList still receives clicks.
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        // Flipping runs only with at least two items; with one or none it is stopped.
        if (notices.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
