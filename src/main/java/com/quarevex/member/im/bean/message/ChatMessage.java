package com.quarevex.member.im.bean.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * One chat message: the JSON body of an XMPP message and a row of ChatMessageDao.
 */
public class ChatMessage {
    private int _id;
    private String packetId;
    private int type;
    private String content;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private String toUserName;
    private String objectId;
    private String filePath;
    private long timeSend;
    private int isEncrypt;
    private boolean isMySend;
    private boolean _Read;
    private int messageState;
    private boolean isUpload;

    public ChatMessage() {
    }

    public ChatMessage(String json) {
        JSONObject o = JSON.parseObject(json);
        if (o == null) {
            return;
        }
        type = o.getIntValue("type");
        content = o.getString("content");
        fromUserId = o.getString("fromUserId");
        fromUserName = o.getString("fromUserName");
        toUserId = o.getString("toUserId");
        toUserName = o.getString("toUserName");
        objectId = o.getString("objectId");
        filePath = o.getString("fileName");
        timeSend = o.getLongValue("timeSend");
        isEncrypt = o.getIntValue("isEncrypt");
        packetId = o.getString("messageId");
    }

    /**
     * @param withObject also write the fields of group/operation messages (objectId, toUserId, toUserName)
     */
    public String toJsonString(boolean withObject) {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("content", content);
        o.put("fromUserId", fromUserId);
        o.put("fromUserName", fromUserName);
        o.put("timeSend", timeSend);
        o.put("isEncrypt", isEncrypt);
        o.put("messageId", packetId);
        if (filePath != null) {
            o.put("fileName", filePath);
        }
        if (withObject) {
            o.put("objectId", objectId);
            o.put("toUserId", toUserId);
            o.put("toUserName", toUserName);
        }
        return o.toJSONString();
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public boolean isMySend() {
        return isMySend;
    }

    public void setMySend(boolean isMySend) {
        this.isMySend = isMySend;
    }

    public boolean is_Read() {
        return _Read;
    }

    public void set_Read(boolean _Read) {
        this._Read = _Read;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
