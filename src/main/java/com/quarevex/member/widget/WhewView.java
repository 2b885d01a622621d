/*
 * Draws rings around the centre in a frame loop. Each onDraw paints every ring with less alpha the
 * wider it is. While started, it also widens each ring by 1 and schedules the next frame 10 ms
 * later. A new ring starts when the newest one reaches a third of MAX_WIDTH, and at most three
 * rings are kept.
 */
package com.quarevex.member.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar ripple: rings grow from the centre and fade out while started; stop() halts them.
 */
public class WhewView extends View {
    private static final int MAX_WIDTH = 255;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Current width of each ring, oldest first. It never holds fewer than one entry, which the
     * last-element lookup in onDraw relies on.
     */
    private final List<Integer> widths = new ArrayList<>();
    private boolean isStarting = false;

    public WhewView(Context context) {
        this(context, null);
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFD700"));
        widths.add(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < widths.size(); i++) {
            int width = widths.get(i);
            // Alpha is 255 minus the width, so a new ring is opaque and a ring at 255 is
            // invisible.
            paint.setAlpha(MAX_WIDTH - width);
            // The radius starts at an eighth of the view width and grows by half the width value,
            // reaching getWidth()/8 + 127.5 px at most.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, width / 2f + getWidth() / 8f, paint);
            if (isStarting && width < MAX_WIDTH) {
                widths.set(i, width + 1);
            }
        }
        // Every 85 frames the newest ring reaches 85 and a new one starts at 0. The oldest ring is
        // dropped once a fourth exists.
        if (isStarting && widths.get(widths.size() - 1) == MAX_WIDTH / 3) {
            widths.add(0);
        }
        if (widths.size() > 3) {
            widths.remove(0);
        }
        if (isStarting) {
            // stop() only clears the flag. The next frame draws the rings without widening them
            // and posts no further frame, so they freeze where they are.
            postInvalidateDelayed(10);
        }
    }

    public void start() {
        isStarting = true;
        invalidate();
    }

    public void stop() {
        isStarting = false;
    }
}
