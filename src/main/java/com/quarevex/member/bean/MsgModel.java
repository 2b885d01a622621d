/*
 * Represents one message with its text, read state and optional links to an activity or an order,
 * stored as String fields behind plain getters and setters. Which link fields are filled is not
 * enforced, so a message can carry activity fields, order fields, both or neither. show is the
 * only boolean field and starts false.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class MsgModel implements Serializable {
    private String id;
    private String title;
    private String msg;
    /**
     * createTime is a String here, unlike the long times in other beans of this package, so
     * sorting by it compares text.
     */
    private String createTime;
    /**
     * isRead is a String rather than a boolean, so a read check has to compare its text and treat
     * null as a case of its own.
     */
    private String isRead;
    private String gotoPage;
    private String activityId;
    private String activityStatus;
    private String activityCancelReason;
    private String orderId;
    private String orderStatus;
    private String orderAftersalesId;
    /**
     * show lives only in this object, starts false and changes only through setShow.
     */
    private boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(String gotoPage) {
        this.gotoPage = gotoPage;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getActivityCancelReason() {
        return activityCancelReason;
    }

    public void setActivityCancelReason(String activityCancelReason) {
        this.activityCancelReason = activityCancelReason;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderAftersalesId() {
        return orderAftersalesId;
    }

    public void setOrderAftersalesId(String orderAftersalesId) {
        this.orderAftersalesId = orderAftersalesId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
