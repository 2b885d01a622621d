/*
 * Draws the 27 entries of LETTERS stacked evenly over the view's height and maps a touch back to
 * an entry. mExist counts rows per letter; callers keep it in step through addExist, removeExist
 * and clearExist. A letter with rows is drawn dark gray and the rest light gray. Touching shows
 * the letter in the optional TextView and tells the listener; lifting or cancelling the touch
 * hides the TextView.
 */
package com.quarevex.member.im.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The A-Z# index beside a sorted list. Letters that have rows are drawn dark; touching a letter
 * shows it in the given TextView and tells the listener.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    /**
     * Letter to row count. A letter is removed instead of kept at zero, so containsKey means the
     * letter has rows.
     */
    private final Map<String, Integer> mExist = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /** One more row under this letter. */
    public void addExist(String letter) {
        Integer n = mExist.get(letter);
        // A letter not in LETTERS is counted too but never drawn.
        mExist.put(letter, n == null ? 1 : n + 1);
        invalidate();
    }

    /** One row fewer under this letter. */
    public void removeExist(String letter) {
        Integer n = mExist.get(letter);
        // Removing a letter that has no count changes nothing.
        if (n != null) {
            if (n <= 1) {
                mExist.remove(letter);
            } else {
                mExist.put(letter, n - 1);
            }
        }
        invalidate();
    }

    public void clearExist() {
        mExist.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot: a 540 px bar gives 20 px slots and 14 px text.
        float h = getHeight() / (float) LETTERS.length;
        mPaint.setTextSize(h * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(mExist.containsKey(LETTERS[i]) ? Color.DKGRAY : Color.LTGRAY);
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // Centred across the width, with its baseline on the bottom edge of its slot.
            canvas.drawText(LETTERS[i], x, h * (i + 1), mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Uses the same slots as onDraw. At y 250 in a 540 px bar, 250 / 540 * 27 = 12.5,
        // truncated to 12, which is M.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // A move beyond the bar gives an index out of range and is ignored, though the event is
        // still consumed.
        if (index >= 0 && index < LETTERS.length) {
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            if (mListener != null) {
                // Called on each down and move inside the bar, repeatedly for the same letter
                // while the finger stays in one slot.
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Returning true for every event keeps the whole gesture in this view.
        return true;
    }
}
