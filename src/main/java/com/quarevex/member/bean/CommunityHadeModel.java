/*
 * Holds id, nameCn, iconPath, url and urlType as plain strings in a Serializable data holder,
 * applying no checks or conversions to any of them.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class CommunityHadeModel implements Serializable {
    private String id;
    private String nameCn;
    private String iconPath;
    private String url;
    /**
     * Kept as a raw string; no set of allowed values is enforced here, so a caller choosing
     * behaviour by it must handle unknown values and null.
     */
    private String urlType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
