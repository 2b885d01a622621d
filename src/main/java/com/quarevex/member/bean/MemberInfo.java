/*
 * Holds a member's identity and profile fields as eight Strings, each stored and returned
 * unchanged by its getter and setter.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    private String id;
    private String acctCode;
    /**
     * loginName, nickname and realname are independent; the bean never falls back from one to
     * another, so picking a display name is left to callers, and any of them may be null.
     */
    private String loginName;
    private String nickname;
    private String realname;
    /**
     * sex is free text; no set of allowed values is enforced.
     */
    private String sex;
    private String avatarPath;
    private String roomType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcctCode() {
        return acctCode;
    }

    public void setAcctCode(String acctCode) {
        this.acctCode = acctCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
