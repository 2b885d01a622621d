/*
 * Checks the app's popups under Robolectric: each test shows one on a fresh activity, clicks its
 * buttons, then reads what the shared listener collected in handed and whether the popup closed.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.quarevex.member.R;
import com.quarevex.member.widget.DialogPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty in every test.
     */
    private final List<Object> handed = new ArrayList<>();
    private final PopupWindowFunction listener = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object data) {
            handed.add(data);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void inputPopupRefusesEmptyNameAndHandsTypedOne() {
        // With only spaces given as the third argument, the first confirm must hand nothing and
        // leave the popup open.
        InputNewDistrictPopup popup = new InputNewDistrictPopup(activity, "请输入小区名称", "  ", listener);
        popup.showPopupWindow();
        popup.findViewById(R.id.btnConfirm).performClick();
        assertTrue(handed.isEmpty());
        assertTrue(popup.isShowing());
        ((EditText) popup.findViewById(R.id.et_input)).setText(" 阳光花园 ");
        // Typed text with spaces around it is handed trimmed, and the popup then closes.
        popup.findViewById(R.id.btnConfirm).performClick();
        assertEquals("阳光花园", handed.get(0));
        assertFalse(popup.isShowing());
    }

    @Test
    public void cancelPopupHandsTheChosenReason() {
        OrderCancelPopup2 popup = new OrderCancelPopup2(activity, "已支付的定金不予退还", listener);
        popup.showPopupWindow();
        ListView list = (ListView) popup.findViewById(R.id.list);
        // Clicking row 2, the third reason, then confirming hands that reason's text.
        list.performItemClick(null, 2, 2);
        popup.findViewById(R.id.btnConfirm).performClick();
        assertEquals("重复下单", handed.get(0));
    }

    @Test
    public void confirmHandsDataAndCancelOnlyCloses() {
        DialogPopup call = new DialogPopup(activity, "是否确认拨打电话：400-1", "400-1", listener);
        call.showPopupWindow();
        // Cancel closes the call popup without adding anything to handed.
        call.findViewById(R.id.btnCancel).performClick();
        assertFalse(call.isShowing());
        call.showPopupWindow();
        call.findViewById(R.id.btnConfirm).performClick();
        QuitDialogPopup quit = new QuitDialogPopup(activity, "是否确认屏蔽!", listener);
        quit.showPopupWindow();
        quit.findViewById(R.id.btnConfirm).performClick();
        quit.showPopupWindow();
        quit.findViewById(R.id.btnCancel).performClick();
        ShadowLooper.idleMainLooper();
        // Only the two confirms count: the call popup hands its data 400-1, the quit popup an
        // empty string, and neither cancel adds anything.
        assertEquals(2, handed.size());
        assertEquals("400-1", handed.get(0));
        assertEquals("", handed.get(1));
    }
}
