package com.quarevex.member.im.bean;

/**
 * A member of a room (RoomMemberDao row).
 */
public class RoomMember {
    private String roomId;
    private String userId;
    private String userName;
    private int role;
    private String cardName;
    private long createTime;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
