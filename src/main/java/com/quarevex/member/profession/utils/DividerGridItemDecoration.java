/*
 * Reserves a strip of dividerHeight px on the right and bottom of every grid cell and paints those
 * strips in one fixed colour.
 */
package com.quarevex.member.profession.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Divider lines of dividerHeight px between the cells of a grid. */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, int dividerHeight) {
        this.dividerHeight = dividerHeight;
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last column and row, gets the gap on its right and bottom
        // only, none on the left or top.
        outRect.set(0, 0, dividerHeight, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs dividerHeight past the child's right edge to fill the corner
            // square: for a child at 0..100 by 0..50 with dividerHeight 2, it covers 0..102 by
            // 50..52.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + dividerHeight, child.getBottom() + dividerHeight, paint);
            // The right strip spans only the child's own height, so it does not overlap the corner
            // square the bottom strip already painted.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight, child.getBottom(), paint);
        }
    }
}
