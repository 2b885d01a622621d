/*
 * Plain data object for a member account record: identity and login details, balances, points,
 * review states, daily earnings and timestamps, each behind a getter and setter. It inherits
 * seqFlag from BaseReturn and implements Serializable, but BaseReturn does not. Java serialization
 * therefore skips seqFlag, and deserializing runs BaseReturn's no-arg constructor, which stamps a
 * new value. Amounts, counts and points are Strings, so callers must parse them before doing
 * arithmetic.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class AccountMyReturn extends BaseReturn implements Serializable {
	/**
	 * These five fields are not set by the long constructor and stay null until their setters are
	 * called.
	 */
	private String memberFamilyId;
	private String sex;
	private String realname;
	private String infoReviewStatus;
	private String groupIds;
	/**
	 * The only boolean field; it defaults to false and is exposed as isCityStart.
	 */
	private boolean cityStart;
	/**
	 * Money amounts are kept as text with no parsing or validation in this class, so an empty or
	 * null value passes through unchanged.
	 */
	private String amntAccum;
	private String amntRest;
	private String avatarPath;
	private String communityAddCnt;
	/**
	 * Timestamps are longs that default to 0 when never set; this class does not define their
	 * unit.
	 */
	private long createTime;
	private String downChannelType;
	private String grade;
	private String helpCurMonthCnt;
	private String id;
	private String invateCode;
	private String isCommunity;
	private long lastLoginTime;
	/**
	 * loginCnt and loginPwdErrorCnt are ints defaulting to 0, unlike the other counts here, which
	 * are Strings.
	 */
	private int loginCnt;
	private String loginName;
	private int loginPwdErrorCnt;
	private String mobile;
	private String nickname;
	private String pwd;
	private String reviewStatus;
	private String sendVendorCnt;
	private String signInCnt;
	private String taskPersonalFinish;
	/**
	 * todayEarnedAmnt, todayEarnedDate and todayEarnedPoint are independent Strings; nothing here
	 * ties the amount and point to the date.
	 */
	private String todayEarnedAmnt;
	private String todayEarnedDate;
	private String todayEarnedPoint;
	private String token;
	private String totalPoint;
	private long updateTime;

	/**
	 * Leaves every field at its Java default; only the inherited seqFlag gets a value, from
	 * BaseReturn's field initializer.
	 */
	public AccountMyReturn() {
	}

	/**
	 * Assigns each argument to the same-named field. With many adjacent String parameters, a
	 * swapped argument still compiles, so callers must keep this exact order.
	 */
	public AccountMyReturn(String amntAccum, String amntRest, String avatarPath, boolean cityStart, String communityAddCnt, long createTime, String downChannelType, String grade, String helpCurMonthCnt, String id, String invateCode, String isCommunity, long lastLoginTime, int loginCnt, String loginName, int loginPwdErrorCnt, String mobile, String nickname, String pwd, String reviewStatus, String sendVendorCnt, String signInCnt, String taskPersonalFinish, String todayEarnedAmnt, String todayEarnedDate, String todayEarnedPoint, String token, String totalPoint, long updateTime) {
		this.amntAccum = amntAccum;
		this.amntRest = amntRest;
		this.avatarPath = avatarPath;
		this.cityStart = cityStart;
		this.communityAddCnt = communityAddCnt;
		this.createTime = createTime;
		this.downChannelType = downChannelType;
		this.grade = grade;
		this.helpCurMonthCnt = helpCurMonthCnt;
		this.id = id;
		this.invateCode = invateCode;
		this.isCommunity = isCommunity;
		this.lastLoginTime = lastLoginTime;
		this.loginCnt = loginCnt;
		this.loginName = loginName;
		this.loginPwdErrorCnt = loginPwdErrorCnt;
		this.mobile = mobile;
		this.nickname = nickname;
		this.pwd = pwd;
		this.reviewStatus = reviewStatus;
		this.sendVendorCnt = sendVendorCnt;
		this.signInCnt = signInCnt;
		this.taskPersonalFinish = taskPersonalFinish;
		this.todayEarnedAmnt = todayEarnedAmnt;
		this.todayEarnedDate = todayEarnedDate;
		this.todayEarnedPoint = todayEarnedPoint;
		this.token = token;
		this.totalPoint = totalPoint;
		this.updateTime = updateTime;
	}

	public String getMemberFamilyId() {
		return memberFamilyId;
	}

	public void setMemberFamilyId(String memberFamilyId) {
		this.memberFamilyId = memberFamilyId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getInfoReviewStatus() {
		return infoReviewStatus;
	}

	public void setInfoReviewStatus(String infoReviewStatus) {
		this.infoReviewStatus = infoReviewStatus;
	}

	public String getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}

	/**
	 * This boolean getter follows the is-prefix convention, so bean tools see the property as
	 * cityStart.
	 */
	public boolean isCityStart() {
		return cityStart;
	}

	public void setCityStart(boolean cityStart) {
		this.cityStart = cityStart;
	}

	public String getAmntAccum() {
		return amntAccum;
	}

	public void setAmntAccum(String amntAccum) {
		this.amntAccum = amntAccum;
	}

	public String getAmntRest() {
		return amntRest;
	}

	public void setAmntRest(String amntRest) {
		this.amntRest = amntRest;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getCommunityAddCnt() {
		return communityAddCnt;
	}

	public void setCommunityAddCnt(String communityAddCnt) {
		this.communityAddCnt = communityAddCnt;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDownChannelType() {
		return downChannelType;
	}

	public void setDownChannelType(String downChannelType) {
		this.downChannelType = downChannelType;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getHelpCurMonthCnt() {
		return helpCurMonthCnt;
	}

	public void setHelpCurMonthCnt(String helpCurMonthCnt) {
		this.helpCurMonthCnt = helpCurMonthCnt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInvateCode() {
		return invateCode;
	}

	public void setInvateCode(String invateCode) {
		this.invateCode = invateCode;
	}

	/**
	 * Despite the is-prefix name, this returns a String, so callers compare text rather than test
	 * a boolean.
	 */
	public String getIsCommunity() {
		return isCommunity;
	}

	public void setIsCommunity(String isCommunity) {
		this.isCommunity = isCommunity;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * Returns 0 when the count was never set, since the field is a primitive int.
	 */
	public int getLoginCnt() {
		return loginCnt;
	}

	public void setLoginCnt(int loginCnt) {
		this.loginCnt = loginCnt;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getLoginPwdErrorCnt() {
		return loginPwdErrorCnt;
	}

	public void setLoginPwdErrorCnt(int loginPwdErrorCnt) {
		this.loginPwdErrorCnt = loginPwdErrorCnt;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public String getSendVendorCnt() {
		return sendVendorCnt;
	}

	public void setSendVendorCnt(String sendVendorCnt) {
		this.sendVendorCnt = sendVendorCnt;
	}

	public String getSignInCnt() {
		return signInCnt;
	}

	public void setSignInCnt(String signInCnt) {
		this.signInCnt = signInCnt;
	}

	public String getTaskPersonalFinish() {
		return taskPersonalFinish;
	}

	public void setTaskPersonalFinish(String taskPersonalFinish) {
		this.taskPersonalFinish = taskPersonalFinish;
	}

	public String getTodayEarnedAmnt() {
		return todayEarnedAmnt;
	}

	public void setTodayEarnedAmnt(String todayEarnedAmnt) {
		this.todayEarnedAmnt = todayEarnedAmnt;
	}

	/**
	 * The date is held as a String, separate from the long timestamps, and no format is enforced
	 * here.
	 */
	public String getTodayEarnedDate() {
		return todayEarnedDate;
	}

	public void setTodayEarnedDate(String todayEarnedDate) {
		this.todayEarnedDate = todayEarnedDate;
	}

	public String getTodayEarnedPoint() {
		return todayEarnedPoint;
	}

	public void setTodayEarnedPoint(String todayEarnedPoint) {
		this.todayEarnedPoint = todayEarnedPoint;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Total points are text, like the other point fields; null means the value was never set.
	 */
	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	/**
	 * Returns 0 when unset, as do createTime and lastLoginTime.
	 */
	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
