package com.quarevex.member.im.bean;

/**
 * A chat partner of the owner: a friend, a stranger who wrote, or a room (roomFlag 1); one row of FriendDao.
 * content/type/timeSend describe the last message, unReadNum counts the unread ones.
 */
public class Friend {
    private String ownerId;
    private String userId;
    private String nickName;
    private String description;
    private int roomFlag;
    private String roomId;
    private String roomMyNickName;
    private int roomTalkTime;
    private String content;
    private int type;
    private long timeSend;
    private int timeCreate;
    private int status;
    private int unReadNum;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomMyNickName() {
        return roomMyNickName;
    }

    public void setRoomMyNickName(String roomMyNickName) {
        this.roomMyNickName = roomMyNickName;
    }

    public int getRoomTalkTime() {
        return roomTalkTime;
    }

    public void setRoomTalkTime(int roomTalkTime) {
        this.roomTalkTime = roomTalkTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public int getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(int timeCreate) {
        this.timeCreate = timeCreate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
