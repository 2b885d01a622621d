/*
 * Holds a set of order, bid, price and contact fields as plain mutable properties, where each
 * getter returns exactly what its setter last stored, with no validation, conversion or
 * cross-field logic in between. Because it is Serializable, the whole object can be passed between
 * components. Unset String fields read as null and unset long fields read as 0, so callers must
 * handle both.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * Every field is private and reached only through a getter and setter pair. This follows the
 * JavaBeans naming that reflection-based mappers use to match property names such as bidPrice to
 * fields.
 */
public class CanbiaoModel implements Serializable {
    private String id;
    /**
     * createTime, callTime and bidTime are Strings, while vendorServerTime and vendorFinishTime
     * below are longs, so comparing times across these fields needs a conversion the class does
     * not perform.
     */
    private String createTime;

    //自己参标使用的属性
    private String vendorOrderId;
    private String vendorUserId;
    private String bidStatus;
    private String userMobile;
    /**
     * This amount, bidPrice and priceAdv are all kept as text, so arithmetic or ordering needs
     * parsing first; as Strings, "100" sorts before "20".
     */
    private String attendPrice;
    private String callTime;
    private String bidTime;
    private String bidPrice;
    /**
     * Kept apart from bidStatus, so setting one never changes the other.
     */
    private String bidVendorStatusTemp;
    private long vendorServerTime;
    private String vendorCompanyId;
    /**
     * priceType and priceTypeStr are stored independently, so nothing keeps the text form in step
     * with the value when only one setter is called.
     */
    private String priceType;
    private String serviceInfo;
    private String linkman;
    private String priceTypeStr;
    /**
     * Holds a reference rather than a copy. Serializing this object succeeds only if the
     * referenced NewsModel is itself serializable or the field is null; otherwise Java throws
     * NotSerializableException.
     */
    private NewsModel vendorOrderModel;


    private long vendorFinishTime;
    private String afterServerInfo;
    private String priceAdv;//预计定金
    private String warrantyUnit;
    private String companyMobile;

    /**
     * Returns the same NewsModel instance that was set, so changes made through the returned
     * object are visible through this bean too.
     */
    public NewsModel getVendorOrderModel() {
        return vendorOrderModel;
    }

    public void setVendorOrderModel(NewsModel vendorOrderModel) {
        this.vendorOrderModel = vendorOrderModel;
    }

    public String getCompanyMobile() {
        return companyMobile;
    }

    public void setCompanyMobile(String companyMobile) {
        this.companyMobile = companyMobile;
    }

    public String getWarrantyUnit() {
        return warrantyUnit;
    }

    public void setWarrantyUnit(String warrantyUnit) {
        this.warrantyUnit = warrantyUnit;
    }

    public String getPriceAdv() {
        return priceAdv;
    }

    public void setPriceAdv(String priceAdv) {
        this.priceAdv = priceAdv;
    }

    public String getAfterServerInfo() {
        return afterServerInfo;
    }

    public void setAfterServerInfo(String afterServerInfo) {
        this.afterServerInfo = afterServerInfo;
    }

    public long getVendorFinishTime() {
        return vendorFinishTime;
    }

    public void setVendorFinishTime(long vendorFinishTime) {
        this.vendorFinishTime = vendorFinishTime;
    }

    public String getPriceTypeStr() {
        return priceTypeStr;
    }

    public void setPriceTypeStr(String priceTypeStr) {
        this.priceTypeStr = priceTypeStr;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getVendorCompanyId() {
        return vendorCompanyId;
    }

    public void setVendorCompanyId(String vendorCompanyId) {
        this.vendorCompanyId = vendorCompanyId;
    }

    public String getBidVendorStatusTemp() {
        return bidVendorStatusTemp;
    }

    public void setBidVendorStatusTemp(String bidVendorStatusTemp) {
        this.bidVendorStatusTemp = bidVendorStatusTemp;
    }

    public long getVendorServerTime() {
        return vendorServerTime;
    }

    public void setVendorServerTime(long vendorServerTime) {
        this.vendorServerTime = vendorServerTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVendorOrderId() {
        return vendorOrderId;
    }

    public void setVendorOrderId(String vendorOrderId) {
        this.vendorOrderId = vendorOrderId;
    }

    public String getVendorUserId() {
        return vendorUserId;
    }

    public void setVendorUserId(String vendorUserId) {
        this.vendorUserId = vendorUserId;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public String getAttendPrice() {
        return attendPrice;
    }

    public void setAttendPrice(String attendPrice) {
        this.attendPrice = attendPrice;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getBidTime() {
        return bidTime;
    }

    public void setBidTime(String bidTime) {
        this.bidTime = bidTime;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
