package com.taldevo.util.indicator.indicator.transition;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

/**
 * Gives a tab's text the selected or unselected colour and size (sp), blended by how selected it is.
 */
public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** selectPercent is 1 for the selected tab and 0 for the others. */
    public void onTransition(View tab, int position, float selectPercent) {
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tab;
        textView.setTextColor((Integer) new ArgbEvaluator().evaluate(selectPercent, unSelectColor, selectColor));
        if (selectSize > 0 && unSelectSize > 0) {
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
