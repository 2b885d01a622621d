/*
 * Serializable holder of two strings, statusDesc and desc, and the boolean hasPass. Each has a
 * plain getter and setter with no checks. The strings are null and the flag is false until set.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class RefundScheduleBean implements Serializable {
    private String statusDesc;
    private String desc;
    private boolean hasPass;

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The getter takes the JavaBean boolean form, is plus the property name, which gives
     * isHasPass.
     */
    public boolean isHasPass() {
        return hasPass;
    }

    public void setHasPass(boolean hasPass) {
        this.hasPass = hasPass;
    }
}
