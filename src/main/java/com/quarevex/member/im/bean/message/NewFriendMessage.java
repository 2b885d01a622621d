/*
 * Converts a friend request or answer between its JSON body and Java fields. The String
 * constructor reads six keys, and toJsonString writes the same six keys back, so parsing and then
 * writing keeps them. ownerId, userId, isMySend and isRead never go into the JSON; they are set
 * only through setters.
 */
package com.quarevex.member.im.bean.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A friend request/answer (types 500-508) sent as the JSON body of an XMPP chat message.
 */
public class NewFriendMessage {
    private String ownerId;
    private String userId;
    private String packetId;
    private int type;
    private String content;
    private String fromUserId;
    private String fromUserName;
    private long timeSend;
    private boolean isMySend;
    private boolean isRead;

    public NewFriendMessage() {
    }

    public NewFriendMessage(String json) {
        JSONObject o = JSON.parseObject(json);
        // When parseObject yields null, every field keeps its default: type and timeSend stay 0
        // and the strings stay null.
        if (o == null) {
            return;
        }
        // getIntValue and getLongValue give 0 for a missing key instead of failing, so an absent
        // type or timeSend reads as 0; getString gives null.
        type = o.getIntValue("type");
        content = o.getString("content");
        fromUserId = o.getString("fromUserId");
        fromUserName = o.getString("fromUserName");
        timeSend = o.getLongValue("timeSend");
        // The wire key is messageId while the field is packetId; toJsonString maps it back under
        // the same key.
        packetId = o.getString("messageId");
    }

    /**
     * Builds a fresh object on each call; with fastjson's default settings, keys whose value is
     * null are left out of the output text.
     */
    public String toJsonString() {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("content", content);
        o.put("fromUserId", fromUserId);
        o.put("fromUserName", fromUserName);
        o.put("timeSend", timeSend);
        o.put("messageId", packetId);
        return o.toJSONString();
    }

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

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setMySend(boolean isMySend) {
        this.isMySend = isMySend;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
}
