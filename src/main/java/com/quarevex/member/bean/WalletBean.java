/*
 * Serializable record of serverName, itemName, orderNo, a long createTime and an amount string,
 * amntStr. Every member stores or returns a field with no checks.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class WalletBean implements Serializable {
    private String serverName;
    private String itemName;
    /**
     * Stored as given. Nothing here checks it for uniqueness or format.
     */
    private String orderNo;
    /**
     * A long with default 0. Nothing here converts it to a date.
     */
    private long createTime;
    /**
     * The amount is held as display text, not a number, so sorting or summing needs parsing by the
     * caller.
     */
    private String amntStr;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAmntStr() {
        return amntStr;
    }

    public void setAmntStr(String amntStr) {
        this.amntStr = amntStr;
    }
}
