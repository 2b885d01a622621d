/*
 * Builds a full-screen popup window from the gag_dialog layout that holds eight buttons. Each
 * button gets a label looked up through InternationalizationHelper, and every button reports
 * clicks to the single listener the caller passes in. The popup is sized to fill its parent, takes
 * focus, uses a custom animation style and a colour background. It never dismisses itself on a
 * click, so that is left to the listener.
 */
package com.quarevex.member.im.view;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quarevex.member.R;
import com.quarevex.member.im.db.InternationalizationHelper;

public class GagPopupWindow extends PopupWindow {
	private Button mCancelGag;
	private Button mNoGag;
	private Button mOneGag;
	private Button mTwoGag;
	private Button mThreeGag;
	private Button mFourGag;
	private Button mFiveGag;
	private Button mSixGag;
	private View mMenuView;

	public GagPopupWindow(FragmentActivity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the layout root's own size parameters, so the popup's
		// size comes only from setWidth and setHeight below.
		mMenuView = inflater.inflate(R.layout.gag_dialog, null);

		mCancelGag = (Button) mMenuView.findViewById(R.id.cancel_gag);
		mNoGag = (Button) mMenuView.findViewById(R.id.no_gag);
		mOneGag = (Button) mMenuView.findViewById(R.id.one_gag);
		mTwoGag = (Button) mMenuView.findViewById(R.id.two_gag);
		mThreeGag = (Button) mMenuView.findViewById(R.id.three_gag);
		mFourGag = (Button) mMenuView.findViewById(R.id.four_gag);
		mFiveGag = (Button) mMenuView.findViewById(R.id.five_gag);
		mSixGag = (Button) mMenuView.findViewById(R.id.six_gag);

		// Labels are resolved once, here in the constructor, so they keep the language active at
		// that moment.
		mCancelGag.setText(InternationalizationHelper
				.getString("JX_Cencal"));
		mNoGag.setText(InternationalizationHelper
				.getString("JXAlert_NotGag"));
		mOneGag.setText(InternationalizationHelper
				.getString("GayFOR_THREEMINITE"));
		mTwoGag.setText(InternationalizationHelper
				.getString("GayFOR_ONEHOUR"));
		mThreeGag.setText(InternationalizationHelper
				.getString("JXAlert_GagOne"));
		mFourGag.setText(InternationalizationHelper
				.getString("JXAlert_GagThere"));
		mFiveGag.setText(InternationalizationHelper
				.getString("JXAlert_GagOneWeek"));
		mSixGag.setText(InternationalizationHelper
				.getString("GAY_FOR_HALF"));

		// The cancel button shares this listener with the others, so the listener must tell the
		// clicks apart itself, for example by the clicked view's id.
		mCancelGag.setOnClickListener(itemsOnClick);
		mNoGag.setOnClickListener(itemsOnClick);
		mOneGag.setOnClickListener(itemsOnClick);
		mTwoGag.setOnClickListener(itemsOnClick);
		mThreeGag.setOnClickListener(itemsOnClick);
		mFourGag.setOnClickListener(itemsOnClick);
		mFiveGag.setOnClickListener(itemsOnClick);
		mSixGag.setOnClickListener(itemsOnClick);

		setContentView(mMenuView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		// Focus, together with the non-null background set below, lets the back key close the
		// popup.
		setFocusable(true);
		setAnimationStyle(R.style.Buttom_Popwindow);
		// The window fills its parent, so this colour shows behind the whole inflated layout.
		ColorDrawable dw = new ColorDrawable(
				context.getResources().getColor(R.color.alp_background));
		setBackgroundDrawable(dw);
	}

}
