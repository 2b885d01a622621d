/*
 * A square ViewGroup holding an optional centre child (id_circle_menu_item_center) and a ring of
 * generated menu items. setMenuItemIconsAndTexts rebuilds the ring from three parallel lists and
 * wires clicks to the listener. onMeasure makes the view square and caps each child at a quarter
 * of the side. onLayout counts the ring items and places them at equal angles, clockwise from the
 * top, around the centre child.
 */
package com.quarevex.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevex.member.R;

import java.util.List;

/**
 * Circular menu: one item (icon above its text, on its own background) per entry laid out on a
 * circle around the centre child (id_circle_menu_item_center). Clicks go to the listener.
 */
public class CircleMenuLayout extends ViewGroup {
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    public void setMenuItemIconsAndTexts(List<Integer> imgs, List<Integer> itemBgs, List<String> texts) {
        // Walking backwards means a removal never shifts the indices still to visit. Every child
        // but the centre one is removed, so repeated calls replace the ring rather than add to it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
                removeViewAt(i);
            }
        }
        // The centre click listener is set again on each call; without a centre child, no centre
        // click is wired.
        View center = findViewById(R.id.id_circle_menu_item_center);
        if (center != null) {
            center.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.itemCenterClick(v);
                    }
                }
            });
        }
        // texts decides how many items there are. imgs and itemBgs need at least as many entries,
        // or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < texts.size(); i++) {
            final int pos = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(itemBgs.get(i));
            final ImageView icon = new ImageView(getContext());
            icon.setBackgroundResource(imgs.get(i));
            TextView text = new TextView(getContext());
            text.setText(texts.get(i));
            item.addView(icon);
            item.addView(text);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        // The listener receives the item's icon view, not the clicked container,
                        // together with the item's index.
                        mOnMenuItemClickListener.itemClick(icon, pos);
                    }
                }
            });
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the smaller of the two offered sizes, or the larger if the smaller is 0.
        // Example: 1080 × 1500 gives a 1080 square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (size == 0) {
            size = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
        // AT_MOST size/4 lets each child be smaller than a quarter of the side but never larger,
        // e.g. at most 270 for a 1080 side.
        int childSpec = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth();
        // Only ring items count towards the angle step; the centre child is excluded.
        int items = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
                items++;
            }
        }
        // −90° points straight up, because screen y grows downwards; adding positive steps from
        // there moves clockwise.
        double angle = -90;
        // The ring sits 3/8 of the side from the centre. For size 1080 the radius is 540 − 135 =
        // 405, so a child up to 270 wide ends at 405 + 135 = 540 and stays inside.
        float radius = size / 2f - size / 8f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int cx = size / 2;
            int cy = size / 2;
            if (child.getId() != R.id.id_circle_menu_item_center) {
                cx += (int) (radius * Math.cos(Math.toRadians(angle)));
                cy += (int) (radius * Math.sin(Math.toRadians(angle)));
                // Four items give a 90° step, placing them top, right, bottom and left. The centre
                // child neither moves nor advances the angle.
                angle += 360.0 / items;
            }
            // Each child is centred on (cx, cy) by its measured size; integer halving drops a
            // pixel from odd sizes.
            child.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
    }
}
