/*
 * Confirmation popup that shows a supplied message and, on confirm, hands a caller-given id to a
 * PopupWindowFunction callback. The constructor binds the layout's buttons and text view and
 * registers this class as the click listener for both buttons. onClick sends confirm to the
 * callback and then dismisses; cancel only dismisses.
 */
package com.quarevex.member.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.view.popupWindow.basepopup.BasePopupWindow;

public class DialogHelpPopup extends BasePopupWindow implements View.OnClickListener {
    private PopupWindowFunction popupWindowFunction;
    private String id;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView content;

    /**
     * The id is never displayed; it is kept only so it can be passed back to the callback on
     * confirm.
     */
    public DialogHelpPopup(Activity context, String textContent, String id, PopupWindowFunction popupWindowFunction) {
        super(context);
        this.popupWindowFunction = popupWindowFunction;
        this.id = id;
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        content = (TextView) findViewById(R.id.content);

        content.setText(textContent);
        setViewClickListener(this, btnConfirm, btnCancel);
    }

    @Override
    protected Animation initShowAnimation() {
        // Fade plus shake. The rotation targets 15 degrees about the view's center, and
        // CycleInterpolator(5) turns it into a sine swing between -15 and +15 degrees: five cycles
        // in 400 ms, 80 ms each. AnimationSet(false) lets each child keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        Animation shakeAnima = new RotateAnimation(0f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnima.setInterpolator(new CycleInterpolator(5f));
        shakeAnima.setDuration(400);
        set.addAnimation(getDefaultAlphaAnimation());
        set.addAnimation(shakeAnima);
        return set;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        // Its layout must contain btnConfirm, btnCancel, content and popup_anima, since the code
        // looks each of them up.
        return createPopupById(R.layout.popup_dialog_affirm);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                // A null callback is allowed; confirm then only dismisses.
                if (popupWindowFunction != null) {
                    popupWindowFunction.popupWinFunction(id);
                }
                dismiss();
                break;
        }
    }
}
