/*
 * Plain holder for one member entry of a room answer: user id, display name, role number and
 * creation time. Values are filled through setters and read through getters, with no checks on any
 * of them.
 */
package com.quarevex.member.im.bean.message;

/**
 * A member in a MucRoom answer; role 1 owner, 2 admin, 3 member.
 */
public class MucRoomMember {
    private String userId;
    private String nickName;
    /**
     * The int defaults to 0 until it is set, and 0 is none of the role numbers 1, 2 or 3 in the
     * class comment.
     */
    private int role;
    private long createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
