/*
 * Holds one group's data as ten String properties behind plain getters and setters, with no
 * parsing or validation, so ids, counts and end times all arrive and leave as text.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * Serializable, and because every field is a String, serialization needs nothing further from
 * callers.
 */
public class GroupBean implements Serializable {

    private String id;
    private String name;
    private String type;
    private String easemobGroupId;
    private String jid;
    /**
     * A count held as text, so callers must parse it before doing arithmetic.
     */
    private String activitySum;
    /**
     * A single String; any splitting into separate ids happens outside this class.
     */
    private String shikuUserIds;
    /**
     * Both ban end times are Strings, so checking whether a ban is still in force requires the
     * caller to parse them first.
     */
    private String banActivityEndTime;
    private String banPostEndTime;
    private String attrId;

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getBanPostEndTime() {
        return banPostEndTime;
    }

    public void setBanPostEndTime(String banPostEndTime) {
        this.banPostEndTime = banPostEndTime;
    }

    public String getBanActivityEndTime() {
        return banActivityEndTime;
    }

    public void setBanActivityEndTime(String banActivityEndTime) {
        this.banActivityEndTime = banActivityEndTime;
    }

    public String getShikuUserIds() {
        return shikuUserIds;
    }

    public void setShikuUserIds(String shikuUserIds) {
        this.shikuUserIds = shikuUserIds;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getActivitySum() {
        return activitySum;
    }

    public void setActivitySum(String activitySum) {
        this.activitySum = activitySum;
    }
}
