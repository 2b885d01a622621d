/*
 * Response envelope for address data: errorInfo carries an error code, success flag and message,
 * and respInfo carries the member's address details, change limits and timestamps. Both nested
 * types are static, so each can be created without an outer instance, and every field has a getter
 * and setter.
 */
package com.quarevex.member.bean;

public class AddressManagementBean {

	/**
	 * Both fields stay null until set, so callers check for null before reading isSuccess or any
	 * address field.
	 */
	private ErrorInfoBean errorInfo;
	private RespInfoBean respInfo;

	public ErrorInfoBean getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfoBean errorInfo) {
		this.errorInfo = errorInfo;
	}

	public RespInfoBean getRespInfo() {
		return respInfo;
	}

	public void setRespInfo(RespInfoBean respInfo) {
		this.respInfo = respInfo;
	}

	public static class ErrorInfoBean {

		/**
		 * errorCode defaults to 0 and success to false, so an ErrorInfoBean with neither set reads
		 * as a failure with code 0.
		 */
		private int errorCode;
		private boolean success;
		private String errorMessage;

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}
	}

	public static class RespInfoBean {

		/**
		 * addrPrice is a double, so binary floating point applies; for example, 0.1 is not stored
		 * exactly.
		 */
		private double addrPrice;
		/**
		 * memberAddrUpdateTime and systemTime are stored as given and default to 0; nothing here
		 * converts them.
		 */
		private long memberAddrUpdateTime;
		/**
		 * memberIsAdmin is a String flag, compared as text.
		 */
		private String memberIsAdmin;
		private String memberAddrUpdateMsg;
		private String memberAddrDetails;
		private String communityName;
		/**
		 * These three limits are ints defaulting to 0, so an unset limit cannot be told apart from
		 * a real zero.
		 */
		private int memberInfoChangeTimes;
		private int memberAddrChangeIntervalDays;
		private int memberAddrChangeMaxCnt;
		private long systemTime;

		public long getMemberAddrUpdateTime() {
			return memberAddrUpdateTime;
		}

		public void setMemberAddrUpdateTime(long memberAddrUpdateTime) {
			this.memberAddrUpdateTime = memberAddrUpdateTime;
		}

		public String getMemberIsAdmin() {
			return memberIsAdmin;
		}

		public void setMemberIsAdmin(String memberIsAdmin) {
			this.memberIsAdmin = memberIsAdmin;
		}

		public String getMemberAddrUpdateMsg() {
			return memberAddrUpdateMsg;
		}

		public void setMemberAddrUpdateMsg(String memberAddrUpdateMsg) {
			this.memberAddrUpdateMsg = memberAddrUpdateMsg;
		}

		public String getMemberAddrDetails() {
			return memberAddrDetails;
		}

		public void setMemberAddrDetails(String memberAddrDetails) {
			this.memberAddrDetails = memberAddrDetails;
		}

		public int getMemberInfoChangeTimes() {
			return memberInfoChangeTimes;
		}

		public void setMemberInfoChangeTimes(int memberInfoChangeTimes) {
			this.memberInfoChangeTimes = memberInfoChangeTimes;
		}

		public int getMemberAddrChangeIntervalDays() {
			return memberAddrChangeIntervalDays;
		}

		public void setMemberAddrChangeIntervalDays(int memberAddrChangeIntervalDays) {
			this.memberAddrChangeIntervalDays = memberAddrChangeIntervalDays;
		}

		public String getCommunityName() {
			return communityName;
		}

		public void setCommunityName(String communityName) {
			this.communityName = communityName;
		}

		public int getMemberAddrChangeMaxCnt() {
			return memberAddrChangeMaxCnt;
		}

		public void setMemberAddrChangeMaxCnt(int memberAddrChangeMaxCnt) {
			this.memberAddrChangeMaxCnt = memberAddrChangeMaxCnt;
		}

		public long getSystemTime() {
			return systemTime;
		}

		public void setSystemTime(long systemTime) {
			this.systemTime = systemTime;
		}

		/**
		 * The addrPrice accessors sit last although the field is declared first; this order does
		 * not affect behaviour.
		 */
		public double getAddrPrice() {
			return addrPrice;
		}

		public void setAddrPrice(double addrPrice) {
			this.addrPrice = addrPrice;
		}
	}
}
