/*
 * Shows a confirm/cancel popup with a title and message, built on the base popup window class. The
 * constructor fills the two text views from its arguments and routes clicks on both buttons to
 * onClick. The overrides supply the layout, the view that animates and the show animation. Confirm
 * invokes the optional callback with an empty string before dismissing, while cancel only
 * dismisses.
 */
package com.quarevex.member.widget.treelist;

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

public class RankingPopup extends BasePopupWindow implements View.OnClickListener {

	private Button btnConfirm;
	private Button btnCancel;

	private TextView content;
	private TextView tv_title;

	private  String title = "";

	private PopupWindowFunction popupWindowFunction;

	public RankingPopup(Activity context, String textContent, String title,
			PopupWindowFunction popupWindowFunction) {
		super(context);

		this.title = title;
		this.popupWindowFunction = popupWindowFunction;

		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		content = (TextView) findViewById(R.id.content);
		tv_title = (TextView) findViewById(R.id.title);



		content.setText(textContent);
		tv_title.setText(title);


		setPopupWindowFullScreen(true);
		setViewClickListener(this, btnConfirm, btnCancel);
	}

	// 初始化Popup的加载动画
	@Override
	protected Animation initShowAnimation() {
		// The alpha fade and the shake run together; false lets each animation keep its own
		// interpolator instead of sharing one.
		AnimationSet set = new AnimationSet(false);
		Animation shakeAnima = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// CycleInterpolator(5) swings the 15-degree rotation back and forth five times within the
		// 400 ms, producing a shake around the view's centre.
		shakeAnima.setInterpolator(new CycleInterpolator(5));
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
		return createPopupById(R.layout.popup_ranking_popup);
	}

	@Override
	public View initAnimaView() {
		return findViewById(R.id.popup_anima);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			// A null callback is allowed; confirm then behaves exactly like cancel.
			if (popupWindowFunction != null) {
				popupWindowFunction.popupWinFunction("");
			}
			dismiss();
			break;
		case R.id.btnCancel:
			dismiss();
			break;
		}
	}
}
