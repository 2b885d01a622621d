/*
 * Counts down on a TextView for sending a verification code again. Each tick locks the view, shows
 * the seconds left and colors the first two characters with the color from setTextColor. Finishing
 * restores the label, clickability and normal background.
 */
package com.quarevex.member.util.checkPhone;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quarevex.member.R;

/**
 * 验证码倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    /**
     * Stays 0, a fully transparent color, until setTextColor is called.
     */
    private int color;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        mTextView.setBackgroundResource(R.drawable.shap_bg_identify_code_press);
        // Rebuilt from the plain text just set, so the span sits on the current number.
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Covers characters 0 to 2. At 42 seconds that is "42", but at 5 seconds it is "5" plus
        // the character after it.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        // 倒计时结束，恢复可点击
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.shap_bg_identify_code_normal);
    }

    /**
     * Takes effect from the next tick, so call it before start() to color the first one.
     */
    public void setTextColor(int color) {
        this.color = color;
    }
}
