/*
 * Holds one activity entry as four String properties, each read and written through a matching
 * getter and setter with no checks or conversion; unset fields read as null.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class HomePageActivityBean implements Serializable {
    private String id;
    private String title;
    private String homepagePicPath;
    /**
     * bgnTime is a String here, unlike the long times in HomePageActivityInfo, so callers parse it
     * themselves.
     */
    private String bgnTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHomepagePicPath() {
        return homepagePicPath;
    }

    public void setHomepagePicPath(String homepagePicPath) {
        this.homepagePicPath = homepagePicPath;
    }

    public String getBgnTime() {
        return bgnTime;
    }

    public void setBgnTime(String bgnTime) {
        this.bgnTime = bgnTime;
    }
}
