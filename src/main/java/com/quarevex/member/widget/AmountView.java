/*
 * Keeps an integer count in step with its text field. The minus and plus buttons move amount
 * within 0..goods_storage and write it into the field. afterTextChanged parses every edit and
 * rewrites out-of-range or unparsable text. Each rewrite runs afterTextChanged again, so the
 * listener hears only from the pass that accepts a value or finds the field empty.
 */
package com.quarevex.member.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevex.member.R;

/**
 * Count picker: minus, an editable amount and plus. The amount starts at 0 and stays between 0 and
 * the goods storage; each change goes to the OnAmountChangeListener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private int amount = 0;
    /**
     * Upper bound for amount, 1 until setGoods_storage is called. Lowering it later does not
     * change an amount that is already above it.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener mListener;
    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (Button) findViewById(R.id.btnDecrease);
        btnIncrease = (Button) findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        // The text is set before the watcher is added, so the initial 0 does not pass through
        // afterTextChanged.
        etAmount.setText(String.valueOf(amount));
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnDecrease) {
            if (amount > 0) {
                amount--;
                etAmount.setText(String.valueOf(amount));
            }
        } else if (i == R.id.btnIncrease) {
            if (amount < goods_storage) {
                amount++;
                etAmount.setText(String.valueOf(amount));
            }
        }
        // After either button the field loses focus, and this runs even when the bound blocked the
        // change.
        etAmount.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field leaves the previous amount in place and reports that amount to the
        // listener.
        if (s.toString().isEmpty()) {
            if (mListener != null) {
                mListener.onAmountChange(etAmount, amount);
            }
            return;
        }
        int value;
        try {
            value = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // Text that is not an int, such as a lone "-" or more digits than an int holds, is
            // replaced by the storage maximum. That setText re-enters this method, which then
            // accepts and reports the maximum.
            etAmount.setText(String.valueOf(goods_storage));
            return;
        }
        // Example: with storage 5, typing 12 rewrites the field to 5. The nested call then sets
        // amount to 5 and notifies the listener once.
        if (value > goods_storage) {
            etAmount.setText(String.valueOf(goods_storage));
            return;
        }
        if (value < 0) {
            etAmount.setText("0");
            return;
        }
        // Reached only for a value within 0..goods_storage; this is the one place an edit updates
        // amount.
        amount = value;
        if (mListener != null) {
            mListener.onAmountChange(etAmount, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(TextView view, int amount);
    }
}
