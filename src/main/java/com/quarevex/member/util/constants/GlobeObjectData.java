/*
 * Process-wide holder for state shared between screens: the account data, whether a web view may
 * reload, and a refresh flag, all reached through one lazily created instance.
 */
package com.quarevex.member.util.constants;

import com.quarevex.member.bean.AccountMyReturn;

public class GlobeObjectData {

    private boolean canReloadWebview = false;
    private static GlobeObjectData singleInstance = null;
    private AccountMyReturn accountMyData = null;

    private int projectDetailProjectId=-1;
    /**
     * Boxed Boolean that starts as true; the setter accepts null, so callers that unbox it must
     * handle that case.
     */
    private Boolean isRefresh=true;

    protected GlobeObjectData() {

    }
    public Boolean getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(Boolean refresh) {
        isRefresh = refresh;
    }
    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public  static GlobeObjectData getInstance(){
        if (singleInstance == null ){

            singleInstance = new GlobeObjectData();

        }
        return singleInstance;
    }

    public AccountMyReturn getAccountMyData() {
        return accountMyData;
    }

    public void setAccountMyData(AccountMyReturn accountMyData) {
        this.accountMyData = accountMyData;
    }

    public boolean isCanReloadWebview() {
        return canReloadWebview;
    }

    public void setCanReloadWebview(boolean canReloadWebview) {
        this.canReloadWebview = canReloadWebview;
    }
}
