/*
 * Callback invoked with the PullToRefreshView when its footer refresh fires.
 */
package com.taldevo.util.android.view.pull_to_refresh;

public interface OnFooterRefreshListener {

	public void onFooterRefresh(PullToRefreshView view);
	
}
