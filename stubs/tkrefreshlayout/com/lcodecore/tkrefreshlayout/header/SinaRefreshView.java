// Stand-in for TwinklingRefreshLayout's SinaRefreshView header: an arrow and the pull state as text.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final ImageView arrow;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        text = new TextView(context);
        addView(arrow);
        addView(text);
        reset();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        arrow.setVisibility(VISIBLE);
        arrow.setRotation(fraction >= 1f ? 180f : 0f);
        text.setText(fraction >= 1f ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void startAnim() {
        // This hides the arrow and shows only text. The library's header also shows a spinning
        // loading icon while refreshing.
        arrow.setVisibility(GONE);
        text.setText("正在刷新...");
    }

    @Override
    public void reset() {
        arrow.setVisibility(VISIBLE);
        arrow.setRotation(0f);
        text.setText("下拉刷新");
    }
}
