/*
 * Serializable record of a remark, an amount string and a long createTime. Each field has a plain
 * getter and setter and is null or 0 until set.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class WithdrawMoneyRecordModel implements Serializable {
    private String remark;
    /**
     * Text, not a number, so callers parse it before any arithmetic.
     */
    private String amnt;
    private long createTime;

    public String getRemark() {
        return remark;
    }

    public String getAmnt() {
        return amnt;
    }

    /**
     * Returns 0 for a record whose time was never set.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAmnt(String amnt) {
        this.amnt = amnt;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
