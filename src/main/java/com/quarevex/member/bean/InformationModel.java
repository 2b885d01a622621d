/*
 * Holds one person's entry as seven String properties behind plain getters and setters that keep
 * whatever is set, null included.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class InformationModel implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String avatarPath;
    private String familyRole;
    /**
     * me is a String, not a boolean, so any test on it has to compare its text; the bean gives its
     * value no meaning of its own.
     */
    private String me;
    /**
     * amntRest is text; code that does arithmetic on it must parse it and handle null or
     * non-numeric values itself.
     */
    private String amntRest;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getFamilyRole() {
        return familyRole;
    }

    public void setFamilyRole(String familyRole) {
        this.familyRole = familyRole;
    }

    public String getMe() {
        return me;
    }

    public void setMe(String me) {
        this.me = me;
    }

    public String getAmntRest() {
        return amntRest;
    }

    public void setAmntRest(String amntRest) {
        this.amntRest = amntRest;
    }
}
