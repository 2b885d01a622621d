/*
 * Keeps the tag texts in mTags and, after every change to that list, discards all child views and
 * builds a fresh TagView per text, wiring handlers that report the tag's index and plain text.
 * onMeasure and onLayout walk the children with the same row-wrapping rule, the first to size the
 * container and the second to place each tag, so the two loops must change together. A click is
 * sorted into tag or cross only because the touch listener records where the finger went down
 * before the click listener runs.
 */
package com.quarevex.member.profession.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays its tags out left to right, wrapping into new rows; a click or long click on a tag goes to the listener.
 * Each tag ends in a cross "×" (its last square, as wide as the tag is high): a click there is a cross click.
 */
public class TagContainerLayout extends ViewGroup {
    /**
     * Source of truth for the texts; child views are derived from it and rebuilt, never edited in
     * place.
     */
    private final List<String> mTags = new ArrayList<>();
    private TagView.OnTagClickListener mListener;
    private final int mSpace;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp between tags and between rows, converted to px and truncated, e.g. density 2.75
        // gives 22.
        mSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mListener = listener;
    }

    public void setTags(String... tags) {
        setTags(Arrays.asList(tags));
    }

    public void setTags(List<String> tags) {
        mTags.clear();
        // Copies the elements, so later changes to the caller's list do not reach the layout.
        mTags.addAll(tags);
        rebuild();
    }

    public void addTag(String text) {
        mTags.add(text);
        rebuild();
    }

    public void removeTag(int position) {
        if (position >= 0 && position < mTags.size()) {
            mTags.remove(position);
            rebuild();
        }
    }

    public List<String> getTags() {
        // A copy, so callers cannot alter mTags without the rebuild that keeps the views in step.
        return new ArrayList<>(mTags);
    }

    private void rebuild() {
        // Rebuilding every view renews each captured position, so indexes given to the listener
        // match mTags after an add or remove.
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            final int position = i;
            final TagView tag = new TagView(getContext(), mTags.get(i));
            // The cross goes only into the view's text; mTags keeps the plain text, which is what
            // the listener receives.
            tag.append("  \u00d7");
            // One-element array so the anonymous listeners can share a mutable value; -1 means no
            // press was recorded.
            final float[] downX = {-1};
            tag.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        downX[0] = event.getX();
                    }
                    // Returning false leaves the event to the view's own handling, which still
                    // produces the click and long click.
                    return false;
                }
            });
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a tag 120 px wide and 40 px high, a press at x >= 80 counts as the
                    // cross; a click with no recorded press is an ordinary click.
                    boolean cross = downX[0] >= 0 && downX[0] >= v.getWidth() - v.getHeight();
                    // Cleared so a later click without an ACTION_DOWN, such as one from
                    // performClick, cannot reuse this position.
                    downX[0] = -1;
                    if (mListener == null) {
                        return;
                    }
                    if (cross) {
                        mListener.onTagCrossClick(position, mTags.get(position));
                    } else {
                        mListener.onTagClick(position, mTags.get(position));
                    }
                }
            });
            tag.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onTagLongClick(position, mTags.get(position));
                    }
                    // Consuming the long press stops the view from also delivering a click when
                    // the finger lifts.
                    return true;
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Never wraps before a row's first tag, so a tag wider than the row gets a row to
            // itself. With no padding, width 300 and gap 8, two 120 px tags end at x 256; a third
            // would reach 376 and starts a new row.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Width is taken from the spec as given; height is the total of the rows, which
        // resolveSize caps under AT_MOST and replaces under EXACTLY.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the sizes stored by onMeasure, so rows break at the same tags that were counted for
        // the height.
        int width = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
