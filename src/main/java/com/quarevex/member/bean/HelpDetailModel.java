/*
 * Holds one detailed help item as Serializable data: id, title, content, four picture path
 * strings, status and scope strings, valid days, creation and end times, and a poster's avatar,
 * sex, nickname, real name and two mobile fields. All values are strings and accessors only store
 * and return them. Nothing here enforces a format, a range or a relation between fields, so
 * parsing and null checks fall to the caller.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class HelpDetailModel implements Serializable {
    private String id;
    private String itemTitle;
    private String itemContent;
    /**
     * Up to four pictures are held in four fixed fields rather than a list, so callers check each
     * of itemPicPath0 through itemPicPath3 for null or empty on its own.
     */
    private String itemPicPath0;
    private String itemPicPath1;
    private String itemPicPath2;
    private String itemPicPath3;
    /**
     * helpStatus and scopeType are raw strings; no allowed values are enforced here.
     */
    private String helpStatus;
    private String scopeType;
    /**
     * A number of days held as text; it must be parsed before use in any date arithmetic.
     */
    private String validDays;
    /**
     * createTime and endTime are strings, unlike the long times in GroupActivityListInfo, so
     * comparing them requires parsing.
     */
    private String createTime;
    private String endTime;
    /**
     * Snake-case name, so its accessors are getAvatar_path and setAvatar_path and bean
     * introspection names the property avatar_path, unlike the camel-case fields around it.
     */
    private String avatar_path;
    private String sex;
    private String nickname;
    private String realname;
    /**
     * mobile and memberMobile are independent fields; neither is filled from the other here.
     */
    private String mobile;
    private String memberMobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getItemPicPath0() {
        return itemPicPath0;
    }

    public void setItemPicPath0(String itemPicPath0) {
        this.itemPicPath0 = itemPicPath0;
    }

    public String getItemPicPath1() {
        return itemPicPath1;
    }

    public void setItemPicPath1(String itemPicPath1) {
        this.itemPicPath1 = itemPicPath1;
    }

    public String getItemPicPath2() {
        return itemPicPath2;
    }

    public void setItemPicPath2(String itemPicPath2) {
        this.itemPicPath2 = itemPicPath2;
    }

    public String getItemPicPath3() {
        return itemPicPath3;
    }

    public void setItemPicPath3(String itemPicPath3) {
        this.itemPicPath3 = itemPicPath3;
    }

    public String getHelpStatus() {
        return helpStatus;
    }

    public void setHelpStatus(String helpStatus) {
        this.helpStatus = helpStatus;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getValidDays() {
        return validDays;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }
}
