/*
 * Holds one group activity record as Serializable data: identifiers and titles, status strings,
 * address text, four long time values, a fullness string, an int membership value, a participant
 * count string and a picture path. Accessors only store and return, so no ordering of times or
 * meaning of status values is checked here.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class GroupActivityListInfo implements Serializable {
    private String id;
    private String title;
    private String groupName;
    private String activityStatus;
    private String addr;
    private String addrDtl;
    /**
     * bgnTime, endTime, createTime and stopSellTime are primitive longs that default to 0, and
     * nothing checks that bgnTime comes before endTime or stopSellTime.
     */
    private long bgnTime;
    private long endTime;
    private long createTime;
    private long stopSellTime;
    /**
     * A string field named isFull, so its accessors are getIsFull and setIsFull, and bean
     * introspection names the property isFull rather than full.
     */
    private String isFull;
    /**
     * An int rather than a boolean; any integer is accepted and the caller decides which values
     * count as a member being in.
     */
    private int memberIsIn;
    /**
     * A count held as text; arithmetic on it needs parsing first.
     */
    private String participateCnt;
    private String picPath0;
    private String reviewStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddrDtl() {
        return addrDtl;
    }

    public void setAddrDtl(String addrDtl) {
        this.addrDtl = addrDtl;
    }

    public long getBgnTime() {
        return bgnTime;
    }

    public void setBgnTime(long bgnTime) {
        this.bgnTime = bgnTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStopSellTime() {
        return stopSellTime;
    }

    public void setStopSellTime(long stopSellTime) {
        this.stopSellTime = stopSellTime;
    }

    public String getIsFull() {
        return isFull;
    }

    public void setIsFull(String isFull) {
        this.isFull = isFull;
    }

    public int getMemberIsIn() {
        return memberIsIn;
    }

    public void setMemberIsIn(int memberIsIn) {
        this.memberIsIn = memberIsIn;
    }

    public String getParticipateCnt() {
        return participateCnt;
    }

    public void setParticipateCnt(String participateCnt) {
        this.participateCnt = participateCnt;
    }

    public String getPicPath0() {
        return picPath0;
    }

    public void setPicPath0(String picPath0) {
        this.picPath0 = picPath0;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }
}
