/*
 * Popup that renders a string as a QR code image, with confirm and cancel buttons. Confirm calls
 * its PopupWindowFunction with an empty string, and cancel only dismisses.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.taldevo.util.android.view.popupWindow.basepopup.BasePopupWindow;
import com.taldevo.util.java.QRCode;

public class QrPopup extends BasePopupWindow implements View.OnClickListener {
    private PopupWindowFunction popupWindowFunction;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView title;
    private TextView content;
    private ImageView ivQr;

    public QrPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context);
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        title = (TextView) findViewById(R.id.title);
        ivQr = (ImageView) findViewById(R.id.iv_qr);

        setViewClickListener(this, btnConfirm, btnCancel);
        // The bitmap is built during construction from textContent, which is the string encoded
        // into the code.
        ivQr.setImageBitmap(QRCode.createQRCode(textContent));
    }

    @Override
    protected Animation initShowAnimation() {
        // The same fade and shake as the other popups: a swing of plus or minus 15 degrees about
        // the center, five cycles in 400 ms, with each child keeping its own interpolator.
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
        // The QR layout must contain btnConfirm, btnCancel, title, iv_qr and popup_anima, and
        // iv_qr must be an ImageView.
        return createPopupById(R.layout.popup_dialog_qr);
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
