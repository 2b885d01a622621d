/*
 * Holds one record of flat, independently settable properties, almost all text, plus a score,
 * three long timestamps and one flag, so it can be filled field by field and passed around or
 * written out whole through Java serialization. Each method reads or writes only its own field, so
 * no setter validates, converts or derives anything, and fields can be set in any order. Unset
 * text fields stay null, the score and the three times stay 0 and the flag stays false, so readers
 * must handle those defaults themselves.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so Java serialization derives one from the class shape;
 * adding, removing or retyping a field makes instances written before the change unreadable
 * afterwards.
 */
public class NewsModel implements Serializable {

    /**
     * Kept as text rather than a number, so comparisons must use equals, and leading zeros or
     * non-digit characters survive unchanged.
     */
    private String id;
    private String itemName;
    private String serverName;
    /**
     * Stored separately from serverName; neither setter fills or updates the other, so whoever
     * builds the record must set both when both are needed.
     */
    private String serverNameStr;

    /**
     * status and statusDesc are independent strings; changing one through its setter leaves the
     * other as it was, so they can disagree unless the caller sets them together.
     */
    private String status;
    private String statusDesc;
    private String orderNo;
    /**
     * A count-like value held as a string, so a caller needing arithmetic must parse it and handle
     * null or non-numeric text; the same holds for bidVendorListSize.
     */
    private String cntFinish;
    private String availStatus;
    /**
     * Primitive int, so an unset score reads as 0 and cannot be told apart from a real score of 0.
     */
    private int score;
    private String remark;
    private String vendorServerId;
    private String orderType;
    private String maskOrPrior;
    private String companyName;
    private String vendorCompanyId;
    private String companyMobile;
    private String bidVendorListSize;
    /**
     * Coordinates are kept as strings exactly as supplied; nothing here checks their range or
     * format, so a caller must parse them before any distance or map use.
     */
    private String addrLongitude;
    private String addrLatitude;
    /**
     * oldAddrInfo, addrInfo and addr are three unrelated slots as far as this class goes;
     * setAddrInfo does not move the previous value into oldAddrInfo, so the caller has to copy it
     * first if the earlier value is to be kept.
     */
    private String oldAddrInfo;
    private String addrInfo;
    private String addr;
    private String warranty;
    private String bidStatus;
    private String realname;
    private String suspend;
    /**
     * The three times are primitive longs, so an unset time reads as 0; their unit and epoch are
     * whatever the supplier used, since nothing here converts them.
     */
    private long createTime;
    private long memberServerTime;
    private long vendorServerTime;
    private String cancelReason;
    /**
     * amntStr is already text, so no rounding or currency formatting happens here; the value comes
     * back exactly as it was set.
     */
    private String amntStr;
    private String warrantyUnitStr;
    private String priceServerStatus;
    /**
     * The only boolean field; its accessor is isAppliedAfterSales, so bean-style tools see a
     * property named appliedAfterSales.
     */
    private boolean appliedAfterSales;
    private String afterServerInfo;
    private String priceType;
    private String placeOrderType;
    private String aftersalesNo;

    /**
     * These four are strings rather than booleans, so callers compare them against whatever text
     * the supplier uses and must treat null as its own case.
     */
    private String hasCome;
    private String hasConclusion;
    private String hasDeal;
    private String couldComplaint;

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPlaceOrderType() {
        return placeOrderType;
    }

    public void setPlaceOrderType(String placeOrderType) {
        this.placeOrderType = placeOrderType;
    }

    public String getAftersalesNo() {
        return aftersalesNo;
    }

    public void setAftersalesNo(String aftersalesNo) {
        this.aftersalesNo = aftersalesNo;
    }

    public String getHasCome() {
        return hasCome;
    }

    public void setHasCome(String hasCome) {
        this.hasCome = hasCome;
    }

    public String getHasConclusion() {
        return hasConclusion;
    }

    public void setHasConclusion(String hasConclusion) {
        this.hasConclusion = hasConclusion;
    }

    public String getHasDeal() {
        return hasDeal;
    }

    public void setHasDeal(String hasDeal) {
        this.hasDeal = hasDeal;
    }

    public String getCouldComplaint() {
        return couldComplaint;
    }

    public void setCouldComplaint(String couldComplaint) {
        this.couldComplaint = couldComplaint;
    }

    public String getPriceServerStatus() {
        return priceServerStatus;
    }

    public void setPriceServerStatus(String priceServerStatus) {
        this.priceServerStatus = priceServerStatus;
    }

    /**
     * Returns false until setAppliedAfterSales(true) is called, because a boolean field starts
     * false.
     */
    public boolean isAppliedAfterSales() {
        return appliedAfterSales;
    }

    public void setAppliedAfterSales(boolean appliedAfterSales) {
        this.appliedAfterSales = appliedAfterSales;
    }

    public String getAfterServerInfo() {
        return afterServerInfo;
    }

    public void setAfterServerInfo(String afterServerInfo) {
        this.afterServerInfo = afterServerInfo;
    }

    public long getVendorServerTime() {
        return vendorServerTime;
    }

    public void setVendorServerTime(long vendorServerTime) {
        this.vendorServerTime = vendorServerTime;
    }

    public String getWarrantyUnitStr() {
        return warrantyUnitStr;
    }

    public void setWarrantyUnitStr(String warrantyUnitStr) {
        this.warrantyUnitStr = warrantyUnitStr;
    }

    public String getSuspend() {
        return suspend;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public String getAmntStr() {
        return amntStr;
    }

    public void setAmntStr(String amntStr) {
        this.amntStr = amntStr;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    /**
     * Returns 0 when never set, which sorting or date-formatting code has to treat as an unset
     * value.
     */
    public long getMemberServerTime() {
        return memberServerTime;
    }

    public void setMemberServerTime(long memberServerTime) {
        this.memberServerTime = memberServerTime;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getBidVendorListSize() {
        return bidVendorListSize;
    }

    public void setBidVendorListSize(String bidVendorListSize) {
        this.bidVendorListSize = bidVendorListSize;
    }

    public String getAddrLongitude() {
        return addrLongitude;
    }

    public void setAddrLongitude(String addrLongitude) {
        this.addrLongitude = addrLongitude;
    }

    public String getAddrLatitude() {
        return addrLatitude;
    }

    public void setAddrLatitude(String addrLatitude) {
        this.addrLatitude = addrLatitude;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getOldAddrInfo() {
        return oldAddrInfo;
    }

    public void setOldAddrInfo(String oldAddrInfo) {
        this.oldAddrInfo = oldAddrInfo;
    }

    public String getAddrInfo() {
        return addrInfo;
    }

    public void setAddrInfo(String addrInfo) {
        this.addrInfo = addrInfo;
    }

    public String getCntFinish() {
        return cntFinish;
    }

    public void setCntFinish(String cntFinish) {
        this.cntFinish = cntFinish;
    }

    public String getAvailStatus() {
        return availStatus;
    }

    public void setAvailStatus(String availStatus) {
        this.availStatus = availStatus;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVendorServerId() {
        return vendorServerId;
    }

    public void setVendorServerId(String vendorServerId) {
        this.vendorServerId = vendorServerId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getMaskOrPrior() {
        return maskOrPrior;
    }

    public void setMaskOrPrior(String maskOrPrior) {
        this.maskOrPrior = maskOrPrior;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyMobile() {
        return companyMobile;
    }

    public void setCompanyMobile(String companyMobile) {
        this.companyMobile = companyMobile;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerNameStr() {
        return serverNameStr;
    }

    public void setServerNameStr(String serverNameStr) {
        this.serverNameStr = serverNameStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVendorCompanyId() {
        return vendorCompanyId;
    }

    public void setVendorCompanyId(String vendorCompanyId) {
        this.vendorCompanyId = vendorCompanyId;
    }


}
