/*
 * Counts down on a TextView: each tick locks it and shows the label with the whole seconds left,
 * and the finish restores the label, clickability and normal background. The caller must call
 * start().
 */
package com.quarevex.member.util.checkPhone;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.quarevex.member.R;

/**
 * 按钮倒计时
 */
public class ButtontDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public ButtontDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division drops the fraction, so 5999 ms shows "5s".
        mTextView.setText("立刻领取佣金"+"\t"+millisUntilFinished / 1000 + "s");
        mTextView.setBackgroundResource(R.drawable.shap_bg_identify_code_press);
    }

    @Override
    public void onFinish() {
        // 倒计时结束，恢复可点击
        mTextView.setText("立刻领取佣金");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.shap_bg_identify_code_normal);
    }
}
