/*
 * Mutable holder of two settings: isShowLanternMsg is a String, not a boolean, and autoRefresh
 * stays false until set.
 */
package com.quarevex.member.base;

public class TestBean {
    private String isShowLanternMsg;
    private boolean autoRefresh;

    public String getIsShowLanternMsg() {
        return isShowLanternMsg;
    }

    public void setIsShowLanternMsg(String isShowLanternMsg) {
        this.isShowLanternMsg = isShowLanternMsg;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }
}
