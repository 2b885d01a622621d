/*
 * Holds one member entry with ranking-related values, every value a string. Two groups of fields
 * coexist: the member fields from id to dakaListRemark are filled through setters, while rankings,
 * avter, name, nameTime and experience can be set together by the five-argument constructor.
 * Getters and setters store and return values unchanged.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * Serializable with default serialization of all eighteen fields and no declared serialVersionUID.
 */
public class NegghboursBigNgModel implements Serializable{

	private String id;
	private String      loginName;     		// 登录名（手机号）
    private String 		nickname;             	// 昵称
    private String 		realname;     		// 真名
    private String 		avatarPath;        		// 头像
    private String 		totalPoint; 		// 个人总分
    private String 		taskPersonalFinish;    	// 个人任务完成度
    /**
     * rownum and rankings are separate fields, and nothing here copies one into the other, so the
     * code filling the object chooses which one carries a rank.
     */
    private String 		rownum;       			// 排名
    private String      sex;               // 性别
    /**
     * sum, point and cnt are kept as strings with no parsing, so any arithmetic on them happens
     * outside this class.
     */
    private String 		sum;                // 总和
    private String 		point;              // 得分
    private String 		cnt;               // 个数
    private String 	dakaListRemark;
    
    private String rankings; //名次积分排名用的
    private String avter;
    private String name;     // 用户
    private String nameTime; //时间
    private String experience;// 积分

	/**
	 * Leaves every field null, so a caller sets only what it needs.
	 */
	public NegghboursBigNgModel() {

	}

	/**
	 * All five parameters are strings, taken in the order rankings, avter, name, nameTime,
	 * experience. Swapped arguments therefore still compile and land in the wrong fields. The
	 * member fields stay null.
	 */
	public NegghboursBigNgModel(String rankings, String avter, String name, String nameTime, String experience) {
		super();
		this.rankings = rankings;
		this.avter = avter;
		this.name = name;
		this.nameTime = nameTime;
		this.experience = experience;
	}

	public String getDakaListRemark() {
		return dakaListRemark;
	}

	public void setDakaListRemark(String dakaListRemark) {
		this.dakaListRemark = dakaListRemark;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getTaskPersonalFinish() {
		return taskPersonalFinish;
	}

	public void setTaskPersonalFinish(String taskPersonalFinish) {
		this.taskPersonalFinish = taskPersonalFinish;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRownum() {
		return rownum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

    public String getRankings() {
        return rankings;
    }

    public void setRankings(String rankings) {
        this.rankings = rankings;
    }

    public String getAvter() {
        return avter;
    }

    public void setAvter(String avter) {
        this.avter = avter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameTime() {
        return nameTime;
    }

    public void setNameTime(String nameTime) {
        this.nameTime = nameTime;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }
}
