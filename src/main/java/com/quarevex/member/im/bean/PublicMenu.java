package com.quarevex.member.im.bean;

/**
 * One menu entry of an official account's chat: its name and the page it opens.
 */
public class PublicMenu {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
