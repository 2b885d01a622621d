package com.quarevex.member.im.bean.message;

import java.util.List;

/**
 * A room as the IM REST answers give it: server id, XMPP room name (jid, joined as jid@conference.domain),
 * its name, creator and members.
 */
public class MucRoom {
    private String id;
    private String jid;
    private String name;
    private String userId;
    private String nickName;
    private List<MucRoomMember> members;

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

    public List<MucRoomMember> getMembers() {
        return members;
    }

    public void setMembers(List<MucRoomMember> members) {
        this.members = members;
    }
}
