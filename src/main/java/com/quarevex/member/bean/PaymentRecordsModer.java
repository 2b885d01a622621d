package com.quarevex.member.bean;

import java.io.Serializable;

public class PaymentRecordsModer implements Serializable {
    private String remark;
    private String amnt;
    private long createTime;

    public String getRemark() {
        return remark;
    }

    public String getAmnt() {
        return amnt;
    }

    public long getCreateTime() {
        return createTime;
    }
}
