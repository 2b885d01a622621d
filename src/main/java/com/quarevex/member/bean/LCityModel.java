/*
 * Holds one listing's place, schedule, fee and attendance fields as plain mutable properties,
 * where each getter returns exactly what its setter stored. Nothing derives one field from
 * another: fullness, participant counts and status all come from the caller, and times are raw
 * longs with no unit conversion. Unset numbers read as 0 and unset text as null.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so serialization needs no extra support from callers.
 */
public class LCityModel implements Serializable {



    /**
     * 发布时间
     */
    private long createTime;

    /**
     * 所属城市id
     */
    private int cityId;

    /**
     * 聚会地点
     */
    private String addrDtl;

    /**
     * 所属省份id
     */
    private int provinceId;

    /**
     * 群名称
     */
    private String groupName;

    /**
     * 聚会人数限制
     */
    private int memberCntLmt;

    /**
     * 具体地址
     */
    private String addr;

    /**
     * 封面图片
     */
    private String picPath0;

    /**
     * 开始时间
     */
    private long bgnTime;

    /**
     * 已参加数量
     */
    private String participateCnt;

    /**
     * 活动状态
     */
    private String activityStatus;

    /**
     * 是否满员  0没满员 1已满员
     */
    private String isFull;

    /**
     * 活动纬度
     */
    private double addrLatitude;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 参加活动需要的费用
     */
    private double payFee;

    /**
     * 状态
     */
    private String status;

    /**
     * 活动的id
     */
    private int id;

    /**
     * 聚会标题
     */
    private String title;

    /**
     * 聚会描述
     */
    private String content;

    /**
     * 参加费用类型
     */
    private String payType;

    /**
     * 用户是否已经参加此活动
     */
    private int memberIsIn;

    /**
     * 参与人数
     */
    private int inCount;

    /**
     * 活动经度
     */
    private double addrLongitude;

    /**
     * Unlike the other fields it has no doc comment. It is a long like bgnTime and endTime and
     * defaults to 0, and nothing here checks its order against those two.
     */
    private long stopSellTime;

    public long getStopSellTime() {
        return stopSellTime;
    }
    public void setStopSellTime(long stopSellTime) {
        this.stopSellTime = stopSellTime;
    }






    public String getActivityStatus() {
        return activityStatus;
    }
    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }
    /**
     * isFull is not computed from inCount and memberCntLmt, so it can disagree with them if the
     * caller sets only some of these fields.
     */
    public String getIsFull() {
        return isFull;
    }
    public void setIsFull(String isFull) {
        this.isFull = isFull;
    }

    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public String getAddrDtl() {
        return addrDtl;
    }
    public void setAddrDtl(String addrDtl) {
        this.addrDtl = addrDtl;
    }

    /**
     * participateCnt is a String while inCount is an int; the two are set independently and never
     * reconciled here.
     */
    public String getParticipateCnt() {
        return participateCnt;
    }

    public void setParticipateCnt(String participateCnt) {
        this.participateCnt = participateCnt;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddrLatitude(double addrLatitude) {
        this.addrLatitude = addrLatitude;
    }

    public void setAddrLongitude(double addrLongitude) {
        this.addrLongitude = addrLongitude;
    }

    public void setBgnTime(long bgnTime) {
        this.bgnTime = bgnTime;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInCount(int inCount) {
        this.inCount = inCount;
    }

    public void setMemberCntLmt(int memberCntLmt) {
        this.memberCntLmt = memberCntLmt;
    }

    public void setMemberIsIn(int memberIsIn) {
        this.memberIsIn = memberIsIn;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPicPath0(String picPath0) {
        this.picPath0 = picPath0;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddr() {
        return addr;
    }

    /**
     * Latitude and longitude default to 0.0, so a record whose coordinates were never set reports
     * the point 0,0 rather than no location.
     */
    public double getAddrLatitude() {
        return addrLatitude;
    }

    public double getAddrLongitude() {
        return addrLongitude;
    }

    /**
     * bgnTime and endTime are returned as stored, and the class does not ensure that the start
     * comes before the end.
     */
    public long getBgnTime() {
        return bgnTime;
    }

    public int getCityId() {
        return cityId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getInCount() {
        return inCount;
    }

    public int getMemberCntLmt() {
        return memberCntLmt;
    }

    /**
     * An int flag rather than a boolean, so callers compare it with a number; the class itself
     * gives no meaning to particular values.
     */
    public int getMemberIsIn() {
        return memberIsIn;
    }

    /**
     * payFee is a double, so amounts such as 0.1 are held in binary floating point and may not be
     * exact. payType is separate text and is not checked against the fee.
     */
    public double getPayFee() {
        return payFee;
    }

    public String getPayType() {
        return payType;
    }

    public String getPicPath0() {
        return picPath0;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
