/*
 * Arranges its children evenly on a circle around its center and turns that circle as the user
 * drags a finger around the center. Touch events drive both rotation and taps: a down records the
 * finger's angle, each move past a small threshold adds to mAngle, asks for a new layout and tells
 * the RotateAngle, and an up with no such move runs a hit test over the children. onLayout reads
 * mAngle together with the sizes found in onMeasure, so every accepted drag step moves the
 * children on the next layout pass. The two listeners and the RotateAngle are optional and are
 * skipped when null.
 */
package com.quarevex.member.activity.steward.turntable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Lays its children out on a ring. Dragging turns the ring (each step goes to the RotateAngle);
 * a tap on a child reports its position to the click listener, -1 when no child is hit.
 */
public class CircleLayout extends ViewGroup {

    /**
     * Called only when a tap lands on a child; the name argument is always null from this class.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position, long id, String name);
    }

    /**
     * Called for every tap that was not a drag, even one that hits no child; then the view is null
     * and the position and id are -1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id, String name);
    }

    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemClickListener mOnItemClickListener;
    private RotateAngle mRotateAngle;
    /**
     * The ring's rotation in degrees, added to every child's slot angle; it is never wrapped to
     * 0..360 because cos and sin accept any value.
     */
    private double mAngle = 0;
    /**
     * The finger's angle at the down or at the last accepted step, so small moves below the
     * threshold add up until one step passes it.
     */
    private double mLastTouchAngle;
    /**
     * Set once a move passes the threshold during the current gesture, which turns the following
     * up into a drag end rather than a tap.
     */
    private boolean mMoved;

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setRotateAngle(RotateAngle rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    /** Shows image i in child i (for the children that are ImageViews). */
    public void setImages(Context context, List<String> images) {
        // Stops at the shorter of the two counts. A child that is not an ImageView skips its image
        // without shifting the rest, so image i always goes to child i.
        for (int i = 0; i < getChildCount() && i < images.size(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                Glide.with(context).load(images.get(i)).into((ImageView) getChildAt(i));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that onLayout can center each one by its measured size;
        // the ring's own size comes from the specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // The center is taken from this view's own bounds, because child.layout expects
        // coordinates relative to the parent.
        int cx = (r - l) / 2, cy = (b - t) / 2;
        // The radius is two thirds of the smaller half-size; for example, 600×900 gives cx 300, cy
        // 450 and radius 200.
        int radius = Math.min(cx, cy) * 2 / 3;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Slots are 360/count degrees apart, and -90 puts child 0 at the top because screen y
            // grows downward. With 4 children and mAngle 0, the angles are -90 (top), 0 (right),
            // 90 (bottom) and 180 (left), so the order runs clockwise.
            double a = Math.toRadians(mAngle + 360.0 * i / count - 90);
            int x = cx + (int) (radius * Math.cos(a)), y = cy + (int) (radius * Math.sin(a));
            int w = child.getMeasuredWidth() / 2, h = child.getMeasuredHeight() / 2;
            // Centers the child on its ring point using half its measured size; integer halving
            // drops a pixel when a size is odd.
            child.layout(x - w, y - h, x + w, y + h);
        }
    }

    private double touchAngle(float x, float y) {
        // Gives the degrees from the view center in -180..180, with 0 to the right and 90 straight
        // down, on the same axes used by onLayout.
        return Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchAngle = touchAngle(event.getX(), event.getY());
                mMoved = false;
                // Returning true for the down keeps the following move and up events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                double now = touchAngle(event.getX(), event.getY());
                double delta = now - mLastTouchAngle;
                // Unwraps steps across the ±180 seam: last 170 and now -175 gives -345, which
                // becomes +15, the short way round.
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                // Steps of 1 degree or less are ignored and leave mLastTouchAngle unchanged, so
                // tiny jitter neither turns the ring nor cancels a tap.
                if (Math.abs(delta) > 1) {
                    mMoved = true;
                    mLastTouchAngle = now;
                    mAngle += delta;
                    // Positions depend only on mAngle, so a new layout pass is what visibly turns
                    // the ring.
                    requestLayout();
                    if (mRotateAngle != null) {
                        mRotateAngle.rotate(delta);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    int position = -1;
                    View hit = null;
                    // The loop does not stop at the first hit, so where children overlap the one
                    // with the highest index wins. Left and top edges count as inside; right and
                    // bottom edges do not.
                    for (int i = 0; i < getChildCount(); i++) {
                        View c = getChildAt(i);
                        if (event.getX() >= c.getLeft() && event.getX() < c.getRight()
                                && event.getY() >= c.getTop() && event.getY() < c.getBottom()) {
                            position = i;
                            hit = c;
                        }
                    }
                    if (hit != null && mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(hit, position, hit.getId(), null);
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(hit, position, hit == null ? -1 : hit.getId(), null);
                    }
                }
                return true;
        }
        // Any other action, such as a cancel, goes to the default handling and leaves mMoved as it
        // was.
        return super.onTouchEvent(event);
    }
}
