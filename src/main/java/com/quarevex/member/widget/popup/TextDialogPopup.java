/*
 * The constructor looks up all the shared views, fills in the title and message, and sends clicks
 * on the two buttons to onClick. onClick picks onConfirm or onCancel by view id. Subclasses
 * customise the popup by changing the protected views after super() returns and by overriding
 * those two hooks. The BasePopupWindow callbacks at the end supply the layout, the animated view,
 * the show animation and the view whose click closes the popup.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.taldevo.util.android.view.popupWindow.basepopup.BasePopupWindow;

/**
 * Common body of the app's centred dialog popups (layout popup_dialog_text): an optional title,
 * the message, confirm and cancel. Cancel closes; what confirm does is the subclass's onConfirm.
 * The icon, input and list views are hidden until a subclass uses them.
 */
public abstract class TextDialogPopup extends BasePopupWindow implements View.OnClickListener {
    protected TextView title;
    protected TextView content;
    protected TextView btnConfirm;
    protected TextView btnCancel;
    protected ImageView icon;
    protected EditText etInput;
    protected ListView listView;

    /**
     * A null or empty title hides the title view instead of leaving a blank line. contentText is
     * set as given, even when it is null.
     */
    public TextDialogPopup(Activity context, String titleText, String contentText) {
        super(context);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        icon = (ImageView) findViewById(R.id.icon);
        etInput = (EditText) findViewById(R.id.et_input);
        listView = (ListView) findViewById(R.id.list);
        if (titleText == null || titleText.isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }
        content.setText(contentText);
        setViewClickListener(this, btnConfirm, btnCancel);
        setPopupWindowFullScreen(true);
    }

    /**
     * Called for the confirm button. Subclasses decide whether to dismiss, so one that checks its
     * input can keep the popup open by returning before dismiss.
     */
    protected abstract void onConfirm();

    /**
     * The default cancel only closes the popup. Subclasses override it when their listener must
     * also hear about the cancel.
     */
    protected void onCancel() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            onConfirm();
        } else if (v.getId() == R.id.btnCancel) {
            onCancel();
        }
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    /**
     * The whole popup view is handed over as the click-to-dismiss view. UpDateDialogPopup removes
     * that view's click listener so a forced update cannot be closed this way.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_dialog_text);
    }

    /**
     * The view with id popup_anima is the one the show animation from initShowAnimation is applied
     * to.
     */
    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
