/*
 * Holds one member's account data, earnings, counters and community address as a mutable
 * serializable record. Each private field has a plain getter and setter that store and return the
 * value exactly as given, with no validation, defaults or derived values, so the code that fills
 * the bean decides what the fields mean and keeps them consistent. Fields that are never set keep
 * Java defaults: null for strings, 0 for int and long, 0.0 for double.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * Uses default Java serialization with no transient fields, so every field, pwd and mobile
 * included, is written when an instance is serialized. No serialVersionUID is declared, so the
 * runtime computes one from the class shape, and adding or removing a field changes it.
 */
public class MemberAddrBean implements Serializable {

	/**
	 * Integer key of the member; it stays 0 until set, so this field alone does not tell an unset
	 * bean from one whose id is 0.
	 */
	private int id;
	/**
	 * Stored as raw long values; nothing here fills them on creation or change, so the caller
	 * supplies both.
	 */
	private long createTime;
	private long updateTime;
	private String loginName;
	private String nickname;
	/**
	 * Held and serialized exactly as passed to setPwd; this class does no hashing or masking.
	 */
	private String pwd;
	private String mobile;
	private String reviewStatus;
	private String avatarPath;
	private int totalPoint;
	/**
	 * Today's money and point earnings sit beside todayEarnedDate as separate fields. The bean
	 * never compares that date or resets these two, so any reset on a new day happens outside this
	 * class.
	 */
	private double todayEarnedAmnt;
	private int todayEarnedPoint;
	private String todayEarnedDate;// 获得当前日期和获得的零钱
	/**
	 * Balances are double, so decimal sums can carry binary rounding error; for example, 0.1 + 0.2
	 * gives 0.30000000000000004. The bean stores whatever double it is handed.
	 */
	private double amntRest;
	private double amntAccum;
	private int grade;
	private int communityAddCnt;
	private int loginCnt;
	private int careerChangeCnt;
	private String invateCode;
	// 轻松帮助次数
	private int helpCurMonthCnt;
	/**
	 * Plain counter; the bean neither increments, resets nor caps it, so any such rule lives in
	 * the calling code.
	 */
	private int loginPwdErrorCnt;
	private long 		memberFamilyJoinTime;    	// 家属加入时间
	private int 		occupationChangeCnt;    	// 职业变更次数
	private int 		sendVendorCnt;    			// 发送量体商机次数
	private double 		taskPersonalFinish;    		// 个人累计任务完成度
	private String 		downChannelType;    		// 获客渠道
	private int 		memberFamilyId;    			// 亲属id号 
    private long 		lastLoginTime;     			// 当前登录时间
	
 	/**
 	 * Structured address ids, each 0 until set. The string fields below hold the community name
 	 * and the building, unit and door parts, and the bean does not check that the ids and names
 	 * belong together.
 	 */
 	private int 		provinceId;              	// 省ID
    private int 		cityId;                    	// 市ID
    private int 		districtId;                	// 区ID
    private int 		communityId;               	// 社区ID
    private String 		communityName;             	// 社区名
    private String 		buildingNo;                	// 楼号
    private String 		buildingUnit;              	// 单元
    private String 		doorplate;                 	// 门牌号
	
    /**
     * Personal-data review status is a separate string from reviewStatus and addrReviewStatus, and
     * reviewRejectTimes is a bare counter beside it; setting one does not touch the others.
     */
    private String 		infoReviewStatus;     		// 个人资料审核状态
    
    private int 		reviewRejectTimes;  		// 驳回次数
    
    /**
     * Free-text address kept apart from the structured fields above; nothing in this class builds
     * it from them or keeps the two in step.
     */
    private String 		addr;//地址
    /**
     * Confirmation state and review status are independent strings, so any allowed values and the
     * order in which they change are enforced outside this bean.
     */
    private String 		addrConfirmState;// 社区地址确认状态
    private String 		addrReviewStatus;//社区地址审核状态
    

	/**
	 * Accessors for the two address-state fields come first; the rest follow the field order from
	 * id onward.
	 */
	public String getAddrConfirmState() {
		return addrConfirmState;
	}

	public void setAddrConfirmState(String addrConfirmState) {
		this.addrConfirmState = addrConfirmState;
	}

	public String getAddrReviewStatus() {
		return addrReviewStatus;
	}

	public void setAddrReviewStatus(String addrReviewStatus) {
		this.addrReviewStatus = addrReviewStatus;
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

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}

	public double getTodayEarnedAmnt() {
		return todayEarnedAmnt;
	}

	public void setTodayEarnedAmnt(double todayEarnedAmnt) {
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

	public double getAmntRest() {
		return amntRest;
	}

	public void setAmntRest(double amntRest) {
		this.amntRest = amntRest;
	}

	public double getAmntAccum() {
		return amntAccum;
	}

	public void setAmntAccum(double amntAccum) {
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

	public int getCareerChangeCnt() {
		return careerChangeCnt;
	}

	public void setCareerChangeCnt(int careerChangeCnt) {
		this.careerChangeCnt = careerChangeCnt;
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

	public long getMemberFamilyJoinTime() {
		return memberFamilyJoinTime;
	}

	public void setMemberFamilyJoinTime(long memberFamilyJoinTime) {
		this.memberFamilyJoinTime = memberFamilyJoinTime;
	}

	public int getOccupationChangeCnt() {
		return occupationChangeCnt;
	}

	public void setOccupationChangeCnt(int occupationChangeCnt) {
		this.occupationChangeCnt = occupationChangeCnt;
	}

	public int getSendVendorCnt() {
		return sendVendorCnt;
	}

	public void setSendVendorCnt(int sendVendorCnt) {
		this.sendVendorCnt = sendVendorCnt;
	}

	public double getTaskPersonalFinish() {
		return taskPersonalFinish;
	}

	public void setTaskPersonalFinish(double taskPersonalFinish) {
		this.taskPersonalFinish = taskPersonalFinish;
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

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getBuildingUnit() {
		return buildingUnit;
	}

	public void setBuildingUnit(String buildingUnit) {
		this.buildingUnit = buildingUnit;
	}

	public String getDoorplate() {
		return doorplate;
	}

	public void setDoorplate(String doorplate) {
		this.doorplate = doorplate;
	}

	public String getInfoReviewStatus() {
		return infoReviewStatus;
	}

	public void setInfoReviewStatus(String infoReviewStatus) {
		this.infoReviewStatus = infoReviewStatus;
	}

	public int getReviewRejectTimes() {
		return reviewRejectTimes;
	}

	public void setReviewRejectTimes(int reviewRejectTimes) {
		this.reviewRejectTimes = reviewRejectTimes;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	
    

}
