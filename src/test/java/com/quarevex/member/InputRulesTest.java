package com.quarevex.member;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import com.quarevex.member.util.MoneyEditText;
import com.quarevex.member.util.checkPhone.PhoneFormatCheckUtils;
import com.quarevex.member.util.util.ArithUtil;
import com.quarevex.member.util.util.MaxTextLengthFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void phoneNumberCheckAcceptsOnlyMainlandMobiles() {
        assertTrue(PhoneFormatCheckUtils.isChinaPhoneLegal("13800000001"));
        assertTrue(PhoneFormatCheckUtils.isChinaPhoneLegal("19912345678"));
        assertFalse(PhoneFormatCheckUtils.isChinaPhoneLegal("1380000000"));
        assertFalse(PhoneFormatCheckUtils.isChinaPhoneLegal("12800000001"));
        assertFalse(PhoneFormatCheckUtils.isChinaPhoneLegal("02112345678"));
        assertFalse(PhoneFormatCheckUtils.isChinaPhoneLegal(null));
    }

    @Test
    public void orderTotalIsExactToTheCent() {
        // as GoodsOrderActivityNew sums it: number x price per spec, then the postage
        BigDecimal total = ArithUtil.toBigDecimal("0.00");
        total = ArithUtil.addRounding(total, ArithUtil.mulRounding(3, 0.1, 2), 2);
        total = ArithUtil.addRounding(total, ArithUtil.mulRounding(1, 1.005, 2), 2);
        total = ArithUtil.addRounding(total, 0.2, 2);
        assertEquals("1.51", total.toPlainString());
    }

    @Test
    public void moneyInputKeepsTwoDecimalsAndReportsValidity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<Boolean> results = new ArrayList<>();
        MoneyEditText.setInputResultCallBack(new MoneyEditText.inputResultCallBack() {
            @Override
            public void inputResult(boolean isCorrect) {
                results.add(isCorrect);
            }

            @Override
            public void inputMoney(boolean isBig) {
            }
        });
        MoneyEditText money = new MoneyEditText(activity);
        money.setText("12.345");
        assertEquals("12.34", money.getText().toString());
        money.setText(".5");
        assertEquals("0.5", money.getText().toString());
        money.setText("12.");
        assertEquals(Boolean.FALSE, results.get(results.size() - 1));
        assertEquals(Boolean.TRUE, results.get(results.size() - 2));
        MoneyEditText.setInputResultCallBack(null);
    }

    @Test
    public void nameFieldStopsAtItsLimit() {
        EditText name = new EditText(Robolectric.buildActivity(Activity.class).create().get());
        name.setFilters(new InputFilter[]{new MaxTextLengthFilter(9)});
        name.setText("邻居小王邻居小王邻居小王");
        assertEquals("邻居小王邻居小王邻", name.getText().toString());
        name.append("多");
        assertEquals(9, name.length());
    }
}
