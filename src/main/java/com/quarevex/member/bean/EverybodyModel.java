/*
 * Holds an avatar string and a name as a Serializable pair with plain accessors.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class EverybodyModel implements Serializable {
    private String avatar;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
