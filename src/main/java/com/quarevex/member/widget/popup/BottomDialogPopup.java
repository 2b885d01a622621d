/*
 * Full-screen bottom popup with confirm and cancel actions that slides up from the bottom when
 * shown. On confirm it calls its PopupWindowFunction with an empty string before dismissing;
 * cancel only dismisses.
 */
package com.quarevex.member.widget.popup;

import android.animation.Animator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.taldevo.util.android.view.popupWindow.basepopup.BasePopupWindow;

public class BottomDialogPopup extends BasePopupWindow implements View.OnClickListener {
    private PopupWindowFunction popupWindowFunction;
    private TextView btnConfirm;
    private TextView btnCancel;
    private ImageView content;

    public BottomDialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context);
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        content = (ImageView) findViewById(R.id.content);

        // Anchors the popup at the bottom of the screen and lets it cover the full screen, which
        // matches the slide-up animator below.
        setPopupGravity(Gravity.BOTTOM);
        setPopupWindowFullScreen(true);
        setViewClickListener(this, btnConfirm, btnCancel);
    }

    @Override
    protected Animation initShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        Animation shakeAnima = new RotateAnimation(0f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnima.setInterpolator(new CycleInterpolator(5f));
        shakeAnima.setDuration(400);
        set.addAnimation(getDefaultAlphaAnimation());
        set.addAnimation(shakeAnima);

        return null;
    }

    @Override
    protected Animator initShowAnimator() {
        return getDefaultSlideFromBottomAnimationSet();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        // The layout must contain btnConfirm, btnCancel, content and popup_anima, and content must
        // be an ImageView because of the cast.
        return createPopupById(R.layout.popup_dialog_bottom);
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
                // The payload is always an empty string; a null callback just dismisses.
                if (popupWindowFunction != null) {
                    popupWindowFunction.popupWinFunction("");
                }
                dismiss();
                break;
        }
    }
}
