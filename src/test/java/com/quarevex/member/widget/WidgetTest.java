/*
 * Checks two input widgets under Robolectric: AmountView's minus and plus buttons and typed text
 * keep the amount between 0 and the set storage and pass the amount to its listener, and
 * NoEmojiEditText strips emoji from text set on it.
 */
package com.quarevex.member.widget;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quarevex.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void amountViewStartsAtZeroAndStaysWithinStorage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AmountView view = new AmountView(activity);
        final int[] last = {-1};
        view.setGoods_storage(2);
        view.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(TextView v, int amount) {
                last[0] = amount;
            }
        });
        EditText et = (EditText) view.findViewById(R.id.etAmount);
        // Decreasing from the start leaves the field at 0, so the amount does not go below zero.
        view.findViewById(R.id.btnDecrease).performClick();
        assertEquals("0", et.getText().toString());
        view.findViewById(R.id.btnIncrease).performClick();
        view.findViewById(R.id.btnIncrease).performClick();
        // With storage 2, the third increase is held back and the field stays at 2.
        view.findViewById(R.id.btnIncrease).performClick();
        assertEquals("2", et.getText().toString());
        assertEquals(2, last[0]);
        // Typed text above storage is replaced by the storage value, so 50 becomes 2.
        et.setText("50");
        assertEquals("2", et.getText().toString());
        et.setText("0");
        assertEquals(0, last[0]);
    }

    @Test
    public void amountViewShowsStorageForANumberTooLongForAnInt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AmountView view = new AmountView(activity);
        view.setGoods_storage(999);
        EditText et = (EditText) view.findViewById(R.id.etAmount);
        // Eleven digits are more than an int holds (2147483647), yet the field still falls back to
        // the storage 999.
        et.setText("99999999999");
        assertEquals("999", et.getText().toString());
    }

    @Test
    public void noEmojiEditTextDropsEmoji() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoEmojiEditText et = new NoEmojiEditText(activity);
        et.setText("好\uD83D\uDE00a\u2600");
        assertEquals("好a", et.getText().toString());
    }
}
