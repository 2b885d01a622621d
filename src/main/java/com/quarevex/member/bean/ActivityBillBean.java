/*
 * Serializable holder for one activity bill row: a title, an order number, an amount already
 * formatted as text, and a creation time as a long, each with a plain getter and setter.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class ActivityBillBean implements Serializable {
    private String title;
    private long createTime;
    private String orderNo;
    /**
     * The amount is kept as a ready string, so no arithmetic or rounding happens here.
     */
    private String amntStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmntStr() {
        return amntStr;
    }

    public void setAmntStr(String amntStr) {
        this.amntStr = amntStr;
    }
}
