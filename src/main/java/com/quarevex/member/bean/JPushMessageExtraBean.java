/*
 * Carries two String values, gotoPage and noticeType, through accessors that store and return them
 * unchanged; both are null until set.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class JPushMessageExtraBean implements Serializable {
    private String gotoPage;
    private String noticeType;

    public String getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(String gotoPage) {
        this.gotoPage = gotoPage;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }
}
