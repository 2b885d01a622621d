/*
 * Pairs a title with url and gotoPage as three String properties; the accessors neither validate
 * the url nor tie it to gotoPage, and unset fields read as null.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class MyFragmentBean implements Serializable {
    private String title;
    private String url;
    private String gotoPage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(String gotoPage) {
        this.gotoPage = gotoPage;
    }
}
