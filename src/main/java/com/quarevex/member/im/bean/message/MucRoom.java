package com.quarevex.member.im.bean.message;

import java.util.List;

/**
 * A room as the IM REST answers give it: server id, XMPP room name (jid, joined as jid@conference.domain),
 * its name, creator, members and type (roomType, kept on the room's Friend row).
 */
public class MucRoom {
    private String id;
    private String jid;
    private String name;
    private String userId;
    private String nickName;
    private List<MucRoomMember> members;
    private int roomType;
    /** The room's notices (texts), newest first. */
    private List<String> notices;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public List<MucRoomMember> getMembers() {
        return members;
    }

    public void setMembers(List<MucRoomMember> members) {
        this.members = members;
    }

    public List<String> getNotices() {
        return notices;
    }

    public void setNotices(List<String> notices) {
        this.notices = notices;
    }
}
