/*
 * Popup that shows one NewsModel's service details, a title, either a five-star rating or a
 * no-score note, and two buttons that report back through a PopupItemWindowFunction. The
 * constructor binds every view, fills each one from the model, and sets full-screen display with
 * dismissal on an outside touch. Confirm calls popupWinFunction(1) and cancel calls
 * popupItemClick(2), so the caller tells the two apart by both the method and the value.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.quarevex.member.R;
import com.quarevex.member.bean.NewsModel;
import com.taldevo.util.android.view.popupWindow.basepopup.BasePopupWindow;

public class AgainOrderPopup extends BasePopupWindow implements View.OnClickListener {
    private PopupItemWindowFunction popupWindowFunction;
    private TextView btnConfirm;
    private TextView btnCancel;
    private TextView title;
    private TextView tv_server_type;
    private TextView tv_server_name;
    private TextView tv_server_company;
    private TextView tv_server_text;
    private TextView tv_no_score;
    private TextView tv_server_num;
    private TextView tv_address;
    private XLHRatingBar ratingBar;
    private String type;
    private NewsModel models;
    public AgainOrderPopup(Activity context,String textTitle, NewsModel datas, PopupItemWindowFunction popupWindowFunction) {
        super(context);
        this.popupWindowFunction = popupWindowFunction;
        // datas must not be null, because its getters are read right below.
        models = datas;
        btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        title = (TextView) findViewById(R.id.title);
        tv_server_type = (TextView) findViewById(R.id.tv_sever_type);
        tv_server_name = (TextView) findViewById(R.id.tv_server_name);
        tv_server_company = (TextView) findViewById(R.id.tv_sever_company);
        tv_server_text = (TextView) findViewById(R.id.tv_server_text);
        tv_no_score = (TextView) findViewById(R.id.tv_no_score);
        tv_server_num = (TextView) findViewById(R.id.tv_server_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ratingBar = (XLHRatingBar) findViewById(R.id.ratingBar);
        title.setText(textTitle);
        tv_server_type.setText(models.getServerNameStr());
        tv_server_name.setText(models.getItemName());
        tv_server_company.setText(models.getCompanyName());
        // Lets a long remark scroll inside its TextView's bounds.
        tv_server_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_server_text.setText(models.getRemark());
        tv_server_num.setText(models.getCntFinish());
        tv_address.setText(models.getAddrInfo());
        // The bar has five stars. A score of 0 counts as unrated and swaps the bar for the
        // no-score label. Any other score selects that many stars; for example, a score of 3
        // lights three of the five.
        ratingBar.setCountNum(5);
        if(models.getScore() == 0){
            ratingBar.setVisibility(View.GONE);
            tv_no_score.setVisibility(View.VISIBLE);
        }else{
            tv_no_score.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setCountSelected(models.getScore());
        }
        setViewClickListener(this, btnConfirm);
        setViewClickListener(this, btnCancel);
        // A touch outside the content dismisses the popup without calling either callback method.
        setDismissWhenTouchOuside(true);
        setPopupWindowFullScreen(true);
    }

    @Override
    protected Animation initShowAnimation() {
        // The same fade and shake as the other popups: a swing of plus or minus 15 degrees about
        // the center, five cycles in 400 ms.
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
        return  getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        // Its layout must contain every id looked up in the constructor, including the
        // XLHRatingBar and popup_anima.
        return createPopupById(R.layout.popup_order_again);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public void onClick(View v) {
        // Inside the callback check, cancel reports 2 and confirm reports 1, and each then
        // dismisses.
        switch (v.getId()) {
            case R.id.btnCancel:
                if (popupWindowFunction != null) {
                    popupWindowFunction.popupItemClick(2);
                    dismiss();
                }
                break;
            case R.id.btnConfirm:
                if (popupWindowFunction != null) {
                    popupWindowFunction.popupWinFunction(1);
                    dismiss();
                }
                break;
        }
    }

}
