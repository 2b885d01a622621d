/*
 * Carries a member's data outward, with most values held as strings, including counts, points and
 * money. Most getters return the stored value unchanged. However, getAmntAccum, getAmntRest,
 * getPrice and getPriceLog pass the stored string to the project's BigDecimal and return its
 * getBigDecimalString(2), so reading one of these gives reformatted text rather than the stored
 * value. A caller fills the object through setters, since only the default constructor exists.
 */
package com.quarevex.member.bean;

import com.quarevex.member.util.util.BigDecimal;

import java.io.Serializable;

/**
 * Outbound view of a member. Counts, points and ids are strings, while createTime, updateTime and
 * lastLoginTime stay long. BigDecimal here is the project's own com.quarevex.member.util.util class,
 * not java.math.BigDecimal.
 */
public class MemberReturn implements Serializable {

	/**
	 * Ids are strings here, while MemberAddrBean holds id and memberFamilyId as int, so copying
	 * between the two needs an explicit conversion.
	 */
	private String id;
	private String memberFamilyId;
	private long createTime;
	private long updateTime;
	private String loginName;
	private String nickname;
	private String pwd;
	private String mobile;
	private String reviewStatus;
	private String avatarPath;
	/**
	 * Point and amount fields are all strings, but only the amount getters below reformat them. As
	 * a result, point and pointLog come back exactly as set, while price and priceLog do not.
	 */
	private String totalPoint;
	private String amntRest;
	private String amntAccum;
	private String grade;
	private String communityAddCnt;
	private String loginCnt;
	private String invateCode;
	private String taskPersonalFinish;   // 个人任务完成度
    private long lastLoginTime;                      // 当前登录时间
	private String downChannelType;  //下载渠道
	private String point;   //为用户增加积分记录好记录日志
	private String price;  //增减零钱记录
	private String signInCnt;// 签到次数
	private String pointLog;
	private String priceLog;
	private String groupIds;
	private String sysMsgCount;// 系统消息未读的个数
	private String isMsg;// 是否显示角标
	private String bizOrgTel;// 个人组织公司电话
	private String orgName;// 个人组织公司名称
	private String orgAddr;// 个人组织公司地址
	/** 
	 * @return memberFamilyId 
	 */
	public String getMemberFamilyId() {
		return memberFamilyId;
	}
	/** 
	 * @param memberFamilyId 要设置的 memberFamilyId 
	 */
	public void setMemberFamilyId(String memberFamilyId) {
		this.memberFamilyId = memberFamilyId;
	}
	/** 
	 * @return groupIds 
	 */
	public String getGroupIds() {
		return groupIds;
	}
	/** 
	 * @param groupIds 要设置的 groupIds 
	 */
	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	} 
	/**
	 * Builds a new BigDecimal from the stored amntAccum on every call and returns
	 * getBigDecimalString(2). The stored string is never changed, so calling setAmntAccum and then
	 * getAmntAccum can return different text. How null or non-numeric input behaves depends on
	 * that constructor.
	 */
	public String getAmntAccum() {
        return new BigDecimal(amntAccum).getBigDecimalString(2);  
	}
	/** 
	 * @return isMsg 
	 */
	public String getIsMsg() {
		return isMsg;
	}
	/** 
	 * @param isMsg 要设置的 isMsg 
	 */
	public void setIsMsg(String isMsg) {
		this.isMsg = isMsg;
	}
	/**
	 * Stores the raw string without parsing; conversion happens only when getAmntAccum runs.
	 */
	public void setAmntAccum(String amntAccum) {
		this.amntAccum = amntAccum;
	}
	/**
	 * Same conversion as getAmntAccum, applied to amntRest.
	 */
	public String getAmntRest() {
        return new BigDecimal(amntRest).getBigDecimalString(2);  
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
	public String getBizOrgTel() {
		return bizOrgTel;
	}
	public void setBizOrgTel(String bizOrgTel) {
		this.bizOrgTel = bizOrgTel;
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
	public long getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public String getLoginCnt() {
		return loginCnt;
	}
	public void setLoginCnt(String loginCnt) {
		this.loginCnt = loginCnt;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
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
	public String getOrgAddr() {
		return orgAddr;
	}
	public void setOrgAddr(String orgAddr) {
		this.orgAddr = orgAddr;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getPointLog() {
		return pointLog;
	}
	public void setPointLog(String pointLog) {
		this.pointLog = pointLog;
	}
	/**
	 * Formats price through the project's BigDecimal with argument 2, like the amount getters,
	 * whereas getPoint returns its field untouched.
	 */
	public String getPrice() {
        return new BigDecimal(price).getBigDecimalString(2);  
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * priceLog is formatted the same way as price, while getPointLog returns pointLog as set. A
	 * serializer that reads through getters therefore sees the formatted text for these two.
	 */
	public String getPriceLog() {
        return new BigDecimal(priceLog).getBigDecimalString(2);  
	}
	public void setPriceLog(String priceLog) {
		this.priceLog = priceLog;
	}
	/**
	 * Returns the stored pwd as-is. Because the field is not transient, it is also part of this
	 * object's Java serialized form.
	 */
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
	public String getSignInCnt() {
		return signInCnt;
	}
	public void setSignInCnt(String signInCnt) {
		this.signInCnt = signInCnt;
	}
	/**
	 * sysMsgCount and isMsg are independent strings; the bean does not derive one from the other.
	 */
	public String getSysMsgCount() {
		return sysMsgCount;
	}
	public void setSysMsgCount(String sysMsgCount) {
		this.sysMsgCount = sysMsgCount;
	}
	public String getTaskPersonalFinish() {
		return taskPersonalFinish;
	}
	public void setTaskPersonalFinish(String taskPersonalFinish) {
		this.taskPersonalFinish = taskPersonalFinish;
	}
	public String getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}


	

}
