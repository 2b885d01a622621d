/*
 * Holds an id, title, picture path, task status and end time as strings in a Serializable data
 * holder with plain accessors.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class FortuneCatModel implements Serializable {
    private String id;
    private String adTitle;
    private String adPicPath0;
    private String adTaskStatus;
    /**
     * Text rather than a long value, so comparing or counting down to it requires parsing by the
     * caller.
     */
    private String endTime;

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

    public String getAdPicPath0() {
        return adPicPath0;
    }

    public void setAdPicPath0(String adPicPath0) {
        this.adPicPath0 = adPicPath0;
    }

    public String getAdTaskStatus() {
        return adTaskStatus;
    }

    public void setAdTaskStatus(String adTaskStatus) {
        this.adTaskStatus = adTaskStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
