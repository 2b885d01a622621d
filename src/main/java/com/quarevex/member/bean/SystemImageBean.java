/*
 * Serializable holder of an image url, a checked flag and a sex string. Instances are built either
 * empty or with all three values in one call.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class SystemImageBean implements Serializable {
    private String url;
    private boolean checked;
    private String sex;

    /**
     * Leaves url and sex null and checked false, for filling through the setters.
     */
    public SystemImageBean() {
    }

    /**
     * Stores the three arguments as given, with no validation.
     */
    public SystemImageBean(String url, boolean checked, String sex) {
        this.url = url;
        this.checked = checked;
        this.sex = sex;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
