/*
 * Holds one post together with its author's profile fields, as plain accessors over Strings and
 * one long time. The post's own ids and the author's details sit side by side with no check that
 * they belong together.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class NeighborhoodHelpMeDetailModel implements Serializable {
    private String id;
    /**
     * helpItemId and memberId are kept as given; nothing here checks that they refer to existing
     * records or to each other.
     */
    private String helpItemId;
    private String memberId;
    private String postContent;
    /**
     * createTime is a primitive long, so an unset value reads as 0 rather than null; no unit is
     * recorded here.
     */
    private long createTime;
    private String avatarPath;
    private String sex;
    private String nickname;
    private String realname;
    /**
     * mobile is stored and returned unchanged with no format check.
     */
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHelpItemId() {
        return helpItemId;
    }

    public void setHelpItemId(String helpItemId) {
        this.helpItemId = helpItemId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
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
}
