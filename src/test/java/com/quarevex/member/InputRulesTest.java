/*
 * Robolectric tests of three input rules: the mainland mobile number check, MoneyEditText's
 * trimming of decimals and its validity callback, and MaxTextLengthFilter's character cap on an
 * EditText.
 */
package com.quarevex.member;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import com.quarevex.member.util.MoneyEditText;
import com.quarevex.member.util.checkPhone.PhoneFormatCheckUtils;
import com.quarevex.member.util.util.MaxTextLengthFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void phoneNumberCheckRefusesWhatIsNoMainlandMobile() {
        // Ten digits, one short of a mainland mobile number.
        assertFalse(PhoneFormatCheckUtils.isChinaPhoneLegal("1380000000"));
        // Eleven digits, but with 2 as the second digit, which the check refuses.
        assertFalse(PhoneFormatCheckUtils.isChinaPhoneLegal("12800000001"));
    }

    @Test
    public void moneyInputKeepsTwoDecimalsAndReportsValidity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<Boolean> results = new ArrayList<>();
        // The callback is static, so it is set before the view exists and reset to null at the end
        // so it can't reach later tests.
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
        // A trailing point leaves the amount unfinished: the newest report must be false and the
        // one before it true.
        money.setText("12.");
        assertEquals(Boolean.FALSE, results.get(results.size() - 1));
        assertEquals(Boolean.TRUE, results.get(results.size() - 2));
        MoneyEditText.setInputResultCallBack(null);
    }

    @Test
    public void nameFieldStopsAtItsLimit() {
        EditText name = new EditText(Robolectric.buildActivity(Activity.class).create().get());
        // The limit counts characters, not bytes: twelve Chinese characters are cut to the first
        // nine, and an append at the limit is dropped.
        name.setFilters(new InputFilter[]{new MaxTextLengthFilter(9)});
        name.setText("邻居小王邻居小王邻居小王");
        assertEquals("邻居小王邻居小王邻", name.getText().toString());
        name.append("多");
        assertEquals(9, name.length());
    }
}
