/*
 * Holds one group manager record as strings: member id, nickname, avatar path, criterion and
 * position. It is Serializable with plain accessors and no validation.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class GroupManagerListInfo implements Serializable {
    private String managerMemberId;
    private String nickName;
    private String avatarPath;
    /**
     * Free text passed through unchanged; nothing here restricts its values.
     */
    private String criterion;
    private String position;

    public String getManagerMemberId() {
        return managerMemberId;
    }

    public void setManagerMemberId(String managerMemberId) {
        this.managerMemberId = managerMemberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getCriterion() {
        return criterion;
    }

    public void setCriterion(String criterion) {
        this.criterion = criterion;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
