// Stand-in for TwinklingRefreshLayout's BallPulseView footer: three balls, drawn in the animating colour while loading.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class BallPulseView extends View implements IBottomView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.parseColor("#eeeeee");
    private int animatingColor = Color.parseColor("#e75946");
    private boolean animating;

    public BallPulseView(Context context) {
        super(context);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(animating ? animatingColor : normalColor);
        float r = getHeight() / 8f;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(getWidth() / 2f + i * 3 * r, getHeight() / 2f, r, paint);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        // This only recolours the balls. The library's footer also animates the three balls
        // pulsing in turn while loading.
        animating = true;
        invalidate();
    }

    @Override
    public void reset() {
        animating = false;
        invalidate();
    }
}
