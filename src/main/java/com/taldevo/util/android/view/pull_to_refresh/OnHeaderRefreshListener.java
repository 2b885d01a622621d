/*
 * Callback invoked with the PullToRefreshView when its header refresh fires.
 */
package com.taldevo.util.android.view.pull_to_refresh;

public interface OnHeaderRefreshListener {

	public void onHeaderRefresh(PullToRefreshView view);
	
}
