/*
 * Carries the details of one activity together with the members taking part, as a mutable bean
 * whose getters return exactly what the setters stored. The two times are primitive longs, so an
 * unset time reads as 0 rather than null, while every other scalar is a String that stays null
 * until set. The member list is held by reference: setImActivityMemberList keeps the caller's list
 * and getImActivityMemberList returns that same list, so a change made through either side shows
 * through the other.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageActivityInfo implements Serializable {
    private String id;
    private String title;
    private String activityStatus;
    private String addr;
    private String addrDtl;
    /**
     * bgnTime and endTime carry no unit or ordering check, so nothing here stops endTime from
     * being set earlier than bgnTime.
     */
    private long bgnTime;
    private long endTime;
    /**
     * day and month are set separately from bgnTime and are not derived from it, so they can
     * disagree with it if only one side is updated.
     */
    private String day;
    private String month;
    /**
     * isFull and participateCnt are Strings, so any true/false test or arithmetic on them needs
     * parsing by the caller.
     */
    private String isFull;
    private String participateCnt;
    private String picPath0;
    private List<ImActivityMemberModelListBean> imActivityMemberList;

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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getIsFull() {
        return isFull;
    }

    public void setIsFull(String isFull) {
        this.isFull = isFull;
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

    public List<ImActivityMemberModelListBean> getImActivityMemberList() {
        return imActivityMemberList;
    }

    public void setImActivityMemberList(List<ImActivityMemberModelListBean> imActivityMemberList) {
        this.imActivityMemberList = imActivityMemberList;
    }

    /**
     * Holds one participant's display data; it implements Serializable so a whole activity with
     * its member entries can be serialized together, provided the list implementation is
     * serializable too.
     */
    public static class ImActivityMemberModelListBean implements Serializable {
        private String realname;
        private String sex;
        private String avatarPath;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }
    }
}
