/*
 * Confirmation popup that shows the user's service address after a fixed label. On confirm it
 * calls its PopupWindowFunction with an empty string; cancel only dismisses.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.quarevex.member.R;
import com.taldevo.util.android.view.popupWindow.basepopup.BasePopupWindow;

public class BillDialogPopup extends BasePopupWindow implements View.OnClickListener {
    private PopupWindowFunction popupWindowFunction;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView content;
    private TextView tvAddress;

    /**
     * textContent is the address and is written into tv_address, for example "X" becomes the label
     * followed by "X".
     */
    public BillDialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context);
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        content = (TextView) findViewById(R.id.content);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        tvAddress.setText("您的服务地址为："+textContent);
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
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        // Its own bill layout must contain btnConfirm, btnCancel, content, tv_address and
        // popup_anima, since the code looks each of them up.
        return createPopupById(R.layout.popup_dialog_bill);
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
                // The payload is always an empty string, so the callback acts on the confirmation
                // alone. A null callback just dismisses.
                if (popupWindowFunction != null) {
                    popupWindowFunction.popupWinFunction("");
                }
                dismiss();
                break;
        }
    }
}
