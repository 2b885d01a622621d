package com.quarevex.member.im.bean;

/**
 * One entry of the user's attention list (FRIENDS_ATTENTION_LIST): whom the user follows;
 * status 1 following, 2 friends (both follow), -1 blacklisted.
 */
public class AttentionUser {
    private String toUserId;
    private String toNickName;
    private int status;
    private long createTime;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
