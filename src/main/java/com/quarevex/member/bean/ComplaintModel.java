/*
 * Carries one complaint record with its review outcome and refund figures as plain mutable
 * properties; every getter returns the value its setter stored, and no method checks codes or
 * amounts. The type, status and refund state are text codes and the identifiers are ints, so unset
 * ids read as 0 and unset codes as null.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * 举报
 */
public class ComplaintModel implements Serializable{
	/**
	 * Free text kept apart from the status code; neither is derived from the other.
	 */
	private String tipoffResult;
	private int id;
	/**
	 * A long, unlike the String times in CanbiaoModel, so it reads 0 when never set.
	 */
	private long createTime;
	private int memberId;
	/**
	 * Stored as a String, so matching a type code needs a string comparison such as
	 * "3".equals(tipoffType), not an int comparison.
	 */
	private String tipoffType;// 1:点争议	2:停止拍卖	3:违规营销骗局	4:资质证件造假	5:案例外观造假	6:案例口语造假	7:报价不同意	8:服务不提供
	private String picPath1;
	private int provinceId;
	private int cityId;
	private String module;
	private int reportedVendorCompanyId;
	private int reportedVendorOrderId;
	private String content;
	/**
	 * status and refundStatus are independent fields, so setting one does not update the other.
	 */
	private String status;//0:处理中	1:通过	2:驳回
	private String refundStatus;//0:等待平台到账	1:已退款	2已驳回
	/**
	 * The int counts here and in refundMoneyServer sit beside the double amounts in priceRefundAdv
	 * and priceRefundServer with no conversion between them, so the caller must set each pair.
	 */
	private int refundMoneyAdv;// 退款广告币
	private int refundMoneyServer;// 退款服务币
	private double priceRefundAdv;
	private double priceRefundServer;
	/**
	 * The getter and setter use the same spelling, so any mapper matching on property names must
	 * use refundReasong.
	 */
	private String refundReasong;
	private String suspend;
	/**
	 * An int that defaults to 0 and has no range check; suspend and hasDeal beside it are Strings
	 * whose values the class does not interpret.
	 */
	private int banDays;
	private String hasDeal;

	public String getTipoffResult() {
		return tipoffResult;
	}

	public void setTipoffResult(String tipoffResult) {
		this.tipoffResult = tipoffResult;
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

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getTipoffType() {
		return tipoffType;
	}

	public void setTipoffType(String tipoffType) {
		this.tipoffType = tipoffType;
	}

	public String getPicPath1() {
		return picPath1;
	}

	public void setPicPath1(String picPath1) {
		this.picPath1 = picPath1;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public int getReportedVendorCompanyId() {
		return reportedVendorCompanyId;
	}

	public void setReportedVendorCompanyId(int reportedVendorCompanyId) {
		this.reportedVendorCompanyId = reportedVendorCompanyId;
	}

	public int getReportedVendorOrderId() {
		return reportedVendorOrderId;
	}

	public void setReportedVendorOrderId(int reportedVendorOrderId) {
		this.reportedVendorOrderId = reportedVendorOrderId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public int getRefundMoneyAdv() {
		return refundMoneyAdv;
	}

	public void setRefundMoneyAdv(int refundMoneyAdv) {
		this.refundMoneyAdv = refundMoneyAdv;
	}

	public int getRefundMoneyServer() {
		return refundMoneyServer;
	}

	public void setRefundMoneyServer(int refundMoneyServer) {
		this.refundMoneyServer = refundMoneyServer;
	}

	public double getPriceRefundAdv() {
		return priceRefundAdv;
	}

	public void setPriceRefundAdv(double priceRefundAdv) {
		this.priceRefundAdv = priceRefundAdv;
	}

	public double getPriceRefundServer() {
		return priceRefundServer;
	}

	public void setPriceRefundServer(double priceRefundServer) {
		this.priceRefundServer = priceRefundServer;
	}

	public String getRefundReasong() {
		return refundReasong;
	}

	public void setRefundReasong(String refundReasong) {
		this.refundReasong = refundReasong;
	}

	public String getSuspend() {
		return suspend;
	}

	public void setSuspend(String suspend) {
		this.suspend = suspend;
	}

	public int getBanDays() {
		return banDays;
	}

	public void setBanDays(int banDays) {
		this.banDays = banDays;
	}

	public String getHasDeal() {
		return hasDeal;
	}

	public void setHasDeal(String hasDeal) {
		this.hasDeal = hasDeal;
	}
}
