/*
 * Limits an amount field to at most two decimal places. After each edit that needs no correction,
 * it tells a listener whether the text is a complete amount. The listener comes from a static
 * slot: each view copies it when attached or on its first settled edit, and lets it go when
 * detached.
 */
package com.quarevex.member.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Money input: digits with at most two decimals ("." first becomes "0."); a callback hears whether
 * the text is a valid amount.
 */
public class MoneyEditText extends EditText {

    public interface inputResultCallBack {
        void inputResult(boolean isCorrect);

        void inputMoney(boolean isBig);
    }

    /**
     * Shared by all instances; a view only uses it once bound.
     */
    private static inputResultCallBack callBack;

    private inputResultCallBack boundCallBack;

    public static void setInputResultCallBack(inputResultCallBack back) {
        callBack = back;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        boundCallBack = callBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared slot only while it still holds this view's listener, so a newer one
        // survives.
        if (boundCallBack != null && callBack == boundCallBack) {
            callBack = null;
        }
        boundCallBack = null;
    }

    public MoneyEditText(Context context) {
        super(context);
        init();
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Inserting "0" runs this watcher again on "0."; returning here keeps the
                // uncorrected text from being reported.
                if (text.startsWith(".")) {
                    s.insert(0, "0");
                    return;
                }
                int dot = text.indexOf('.');
                // For "12.345", dot is 2 and three decimals follow, so deleting from index 5
                // leaves "12.34".
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    s.delete(dot + 3, s.length());
                    return;
                }
                if (boundCallBack == null) {
                    boundCallBack = callBack;
                }
                if (boundCallBack != null) {
                    // "12." reports false and "12.3" reports true; an empty field reports false.
                    boundCallBack.inputResult(text.length() > 0 && !text.endsWith("."));
                }
            }
        });
    }
}
