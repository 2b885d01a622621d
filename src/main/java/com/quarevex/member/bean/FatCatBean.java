/*
 * Holds one record of id, title, content, company name, picture path, task count, task status and
 * start time, all as strings. It is a Serializable data holder whose accessors only store and
 * return values, so every parse or check falls to the caller.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class FatCatBean implements Serializable {
    private String id;
    private String adTitle;
    private String adContent;
    private String adCompanyNameShow;
    private String adPicPath0;
    /**
     * A count held as a string; reading it as a number needs parsing, which fails on null or
     * non-digit text.
     */
    private String adTaskCount;
    /**
     * A raw status string; no set of allowed values is enforced here.
     */
    private String adTaskStatus;
    /**
     * Text rather than a number, so ordering by start time needs parsing first.
     */
    private String startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getAdCompanyNameShow() {
        return adCompanyNameShow;
    }

    public void setAdCompanyNameShow(String adCompanyNameShow) {
        this.adCompanyNameShow = adCompanyNameShow;
    }

    public String getAdPicPath0() {
        return adPicPath0;
    }

    public void setAdPicPath0(String adPicPath0) {
        this.adPicPath0 = adPicPath0;
    }

    public String getAdTaskCount() {
        return adTaskCount;
    }

    public void setAdTaskCount(String adTaskCount) {
        this.adTaskCount = adTaskCount;
    }

    public String getAdTaskStatus() {
        return adTaskStatus;
    }

    public void setAdTaskStatus(String adTaskStatus) {
        this.adTaskStatus = adTaskStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
