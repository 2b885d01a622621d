/*
 * Serializable record of an after-sales case: identifiers for the case, order, member and vendor,
 * a status code and its display text, a reject reason, service info, timestamps, and a nested
 * vendorOrderModel, each with a getter and setter. Java serialization also writes
 * vendorOrderModel, so a non-null NewsModel there must itself be Serializable, or writing fails
 * with NotSerializableException.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class AfterSalesModel implements Serializable {

	private String id;
	/**
	 * createTime, updateTime and vendorServerTime are longs that default to 0 when unset.
	 */
	private long createTime;
	private long updateTime;
	private String createBy;
	private String vendorOrderId;
	private String aftersalesNo;
	private String memberId;
	private String vendorUserId;
	/**
	 * status and statusStr are independent Strings; setting one does not update the other.
	 */
	private String status;
	private String statusStr;
	private String orderNo;
	private String memberLoginName;
	private String vendorLoginName;
	/**
	 * Nested model object that stays null until setVendorOrderModel is called, so callers
	 * null-check before reading through it.
	 */
	private NewsModel vendorOrderModel;
	private String topStatusDesc;
	/**
	 * rejectReason and afterServerInfo are free text, stored unchanged.
	 */
	private String rejectReason;
	private String afterServerInfo;
	/**
	 * vendorServerTime is separate from createTime and updateTime and is set only through its own
	 * setter.
	 */
	private long vendorServerTime;

	public long getVendorServerTime() {
		return vendorServerTime;
	}

	public void setVendorServerTime(long vendorServerTime) {
		this.vendorServerTime = vendorServerTime;
	}

	public String getAfterServerInfo() {
		return afterServerInfo;
	}

	public void setAfterServerInfo(String afterServerInfo) {
		this.afterServerInfo = afterServerInfo;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public String getTopStatusDesc() {
		return topStatusDesc;
	}

	public void setTopStatusDesc(String topStatusDesc) {
		this.topStatusDesc = topStatusDesc;
	}

	public String getId() {
		return id;
	}

	/**
	 * id is a String, so identifiers are compared with equals, not ==.
	 */
	public void setId(String id) {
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

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getVendorOrderId() {
		return vendorOrderId;
	}

	public void setVendorOrderId(String vendorOrderId) {
		this.vendorOrderId = vendorOrderId;
	}

	public String getAftersalesNo() {
		return aftersalesNo;
	}

	public void setAftersalesNo(String aftersalesNo) {
		this.aftersalesNo = aftersalesNo;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getVendorUserId() {
		return vendorUserId;
	}

	public void setVendorUserId(String vendorUserId) {
		this.vendorUserId = vendorUserId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMemberLoginName() {
		return memberLoginName;
	}

	public void setMemberLoginName(String memberLoginName) {
		this.memberLoginName = memberLoginName;
	}

	public String getVendorLoginName() {
		return vendorLoginName;
	}

	public void setVendorLoginName(String vendorLoginName) {
		this.vendorLoginName = vendorLoginName;
	}

	public NewsModel getVendorOrderModel() {
		return vendorOrderModel;
	}

	/**
	 * Stores the reference it is given, so later changes to that NewsModel are visible through
	 * this object.
	 */
	public void setVendorOrderModel(NewsModel vendorOrderModel) {
		this.vendorOrderModel = vendorOrderModel;
	}
}
