package com.quarevex.member.widget.stortbutton;

import android.view.View;

/**
 * Callback that decides how the view at a given position is shown.
 */
public interface ViewControl {

	/**
	 * 功能：控制每个view的显示.
	 * @param gridView 要控制的视图
	 * @param position 当前的位置
	 */
	public abstract void setView(View gridView, int position);

}
