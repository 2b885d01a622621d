/*
 * Confirmation popup that asks whether to join a named circle and shows how many more circles the
 * user may join. Confirm calls its PopupWindowFunction with an empty string, and cancel only
 * dismisses.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.quarevex.member.R;
import com.taldevo.util.android.view.popupWindow.basepopup.BasePopupWindow;

public class DialogLyPopup extends BasePopupWindow implements View.OnClickListener {
    private PopupWindowFunction popupWindowFunction;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView content;

    public DialogLyPopup(Activity context, int num, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context);
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        content = (TextView) findViewById(R.id.content);

        // Builds HTML so the circle name is shown in the color from the font tag. For example, num
        // 3 and name "Run" give "...加入3个圈子...<font color='#ffab00'>Run</font>圈", with only "Run"
        // colored.
        content.setText(
                Html.fromHtml("您目前还可以加入"+num+"个圈子，是否确定加入<font color='#ffab00'>"+textContent+"</font>圈"));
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
        // The same fade and shake as the other popups: a swing of plus or minus 15 degrees, five
        // cycles in 400 ms.
        return set;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        // Shares the affirm layout with DialogHelpPopup, so both depend on the same btnConfirm,
        // btnCancel, content and popup_anima ids.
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
                // The payload is always an empty string; a null callback just dismisses.
                if (popupWindowFunction != null) {
                    popupWindowFunction.popupWinFunction("");
                }
                dismiss();
                break;
        }
    }
}
