package com.taldevo.util.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.taldevo.util.android.view.popupWindow.basepopup.BasePopupWindow;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen as the app writes them: a subscriber, no registration of its own. */
    public static class Screen extends BaseActivity {
        final List<Object> received = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(BaseProjectEvent event) {
            received.add(event.getMessage());
        }
    }

    static class ConfirmPopup extends BasePopupWindow {
        Button btnConfirm;

        ConfirmPopup(Screen screen) {
            super(screen);
            btnConfirm = (Button) findViewById(1);
            setViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }, btnConfirm);
        }

        @Override
        protected Animation initShowAnimation() {
            return getDefaultAlphaAnimation();
        }

        @Override
        public View getClickToDismissView() {
            return getPopupWindowView();
        }

        @Override
        public View onCreatePopupView() {
            FrameLayout root = new FrameLayout(mContext);
            Button button = new Button(mContext);
            button.setId(1);
            root.addView(button);
            return root;
        }

        @Override
        public View initAnimaView() {
            return findViewById(1);
        }
    }

    @Test
    public void screenReceivesEventsUntilDestroyedAndClosesOnLogout() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();

        EventBus.getDefault().post(new BaseProjectEvent("refresh", "page 1"));
        assertEquals(Arrays.<Object>asList("page 1"), screen.received);
        assertFalse(screen.isFinishing());

        EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.BASE_LOGOUT, "退出成功"));
        assertTrue(screen.isFinishing());

        controller.pause().stop().destroy();
        EventBus.getDefault().post(new BaseProjectEvent("refresh", "page 2"));
        assertEquals(Arrays.<Object>asList("page 1", "退出成功"), screen.received);
    }

    @Test
    public void popupShowsOverTheScreenAndClosesOnClick() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ConfirmPopup popup = new ConfirmPopup(screen);
        popup.showPopupWindow();
        assertTrue(popup.isShowing());
        popup.btnConfirm.performClick();
        assertFalse(popup.isShowing());

        popup.showPopupWindow();
        popup.getPopupWindowView().performClick();
        assertFalse(popup.isShowing());
    }
}
