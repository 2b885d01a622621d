/*
 * Holds one help item summary as Serializable string data: ids, title, content, a single picture
 * path, city and community names, scope, creation time, a status string, and a review status with
 * a remark. Accessors only store and return values, with no checks or conversions.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class HelpItemListModel implements Serializable {
    private String id;
    /**
     * Kept next to id; nothing here checks its format or links it to other data.
     */
    private String memberId;
    private String itemTitle;
    private String itemContent;
    /**
     * Carries only the first picture path, where HelpDetailModel carries four, so an item built
     * from this object has at most one picture.
     */
    private String itemPicPath0;
    private String cityName;
    private String communityName;
    private String scopeType;
    private String createTime;
    /**
     * Display status text, kept apart from reviewStatus; nothing here derives one from the other.
     */
    private String statusStr;
    /**
     * reviewStatus and reviewRemark are independent strings, and the remark may be null whatever
     * the status.
     */
    private String reviewStatus;
    private String reviewRemark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getItemPicPath0() {
        return itemPicPath0;
    }

    public void setItemPicPath0(String itemPicPath0) {
        this.itemPicPath0 = itemPicPath0;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getReviewRemark() {
        return reviewRemark;
    }

    public void setReviewRemark(String reviewRemark) {
        this.reviewRemark = reviewRemark;
    }
}
