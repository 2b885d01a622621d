/*
 * Holds one account profile as counters, totals, timestamps and text settings, writable whole
 * through Java serialization and mapped field by field when handled with Gson, where each JSON key
 * matches a field name except for the one renamed field. Every accessor reads or writes only its
 * own field, so nothing keeps the totals, today's counters and todayEarnedDate consistent with one
 * another; the code that fills them owns that. Numeric fields are primitive, so a value absent
 * from the source reads as 0.
 */
package com.quarevex.member.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalInfo implements Serializable {

    /**
     * An int, so the value must fit in 32 bits; with Gson, a JSON number outside the int range or
     * with a fraction fails the parse rather than being truncated.
     */
    private int id;
    private long createTime;
    private long updateTime;
    private int grade;
    private int communityAddCnt;
    private int helpCurMonthCnt;
    private int totalPoint;
    /**
     * These amounts are whole ints, so a fractional part cannot be held; Gson rejects a fractional
     * JSON number for such fields instead of rounding it.
     */
    private int todayEarnedAmnt;
    private int todayEarnedPoint;
    private int amntAccum;
    private int amntRest;
    /**
     * Kept as a string and not compared with any time field here, so deciding whether
     * todayEarnedAmnt and todayEarnedPoint still belong to the current day is left to the caller.
     */
    private String todayEarnedDate;
    private String nickname;
    private String loginName;
    private String pwd;
    /**
     * With Gson the JSON key must be spelled exactly invateCode for this field to be filled; any
     * other spelling leaves it null.
     */
    private String invateCode;
    private String mobile;
    private String reviewStatus;
    private int loginCnt;
    private int loginPwdErrorCnt;
    private int sendVendorCnt;

    /**
     * Gson reads and writes this field under the key taskPersonalFinish, not under its Java name;
     * the accessors keep the X suffix, so renaming the field leaves the JSON key unchanged, while
     * editing the annotation changes it.
     */
    @SerializedName("taskPersonalFinish")
    private int taskPersonalFinishX;
    private String downChannelType;
    private int memberFamilyId;
    /**
     * A long like createTime and updateTime, read as 0 when never set or absent from the source;
     * nothing here converts or checks its unit.
     */
    private long lastLoginTime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getTodayEarnedAmnt() {
        return todayEarnedAmnt;
    }

    public void setTodayEarnedAmnt(int todayEarnedAmnt) {
        this.todayEarnedAmnt = todayEarnedAmnt;
    }

    public int getTodayEarnedPoint() {
        return todayEarnedPoint;
    }

    public void setTodayEarnedPoint(int todayEarnedPoint) {
        this.todayEarnedPoint = todayEarnedPoint;
    }

    public String getTodayEarnedDate() {
        return todayEarnedDate;
    }

    public void setTodayEarnedDate(String todayEarnedDate) {
        this.todayEarnedDate = todayEarnedDate;
    }

    public int getAmntRest() {
        return amntRest;
    }

    public void setAmntRest(int amntRest) {
        this.amntRest = amntRest;
    }

    public int getAmntAccum() {
        return amntAccum;
    }

    public void setAmntAccum(int amntAccum) {
        this.amntAccum = amntAccum;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getCommunityAddCnt() {
        return communityAddCnt;
    }

    public void setCommunityAddCnt(int communityAddCnt) {
        this.communityAddCnt = communityAddCnt;
    }

    public int getLoginCnt() {
        return loginCnt;
    }

    public void setLoginCnt(int loginCnt) {
        this.loginCnt = loginCnt;
    }

    public String getInvateCode() {
        return invateCode;
    }

    public void setInvateCode(String invateCode) {
        this.invateCode = invateCode;
    }

    public int getHelpCurMonthCnt() {
        return helpCurMonthCnt;
    }

    public void setHelpCurMonthCnt(int helpCurMonthCnt) {
        this.helpCurMonthCnt = helpCurMonthCnt;
    }

    public int getLoginPwdErrorCnt() {
        return loginPwdErrorCnt;
    }

    public void setLoginPwdErrorCnt(int loginPwdErrorCnt) {
        this.loginPwdErrorCnt = loginPwdErrorCnt;
    }

    public int getSendVendorCnt() {
        return sendVendorCnt;
    }

    public void setSendVendorCnt(int sendVendorCnt) {
        this.sendVendorCnt = sendVendorCnt;
    }

    public int getTaskPersonalFinishX() {
        return taskPersonalFinishX;
    }

    public void setTaskPersonalFinishX(int taskPersonalFinishX) {
        this.taskPersonalFinishX = taskPersonalFinishX;
    }

    public String getDownChannelType() {
        return downChannelType;
    }

    public void setDownChannelType(String downChannelType) {
        this.downChannelType = downChannelType;
    }

    public int getMemberFamilyId() {
        return memberFamilyId;
    }

    public void setMemberFamilyId(int memberFamilyId) {
        this.memberFamilyId = memberFamilyId;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
