// Stand-in for SmartRefreshLayout 1.0.x RefreshLayout: what a listener may call back on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout setEnableLoadmore(boolean enable);

    boolean isRefreshing();

    boolean isLoading();
}
