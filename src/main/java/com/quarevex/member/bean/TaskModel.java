package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * Serializable holder of five strings: taskName, type, memberTaskStatus, point and price. Each has
 * a plain getter and setter.
 */
public class TaskModel implements Serializable {
    private String taskName;
    private String type;
    /**
     * Stored as raw text. No set of status values is defined or checked in this type.
     */
    private String memberTaskStatus;
    /**
     * point and price are strings, so any arithmetic on them needs parsing by the caller. A
     * non-numeric value would then fail at that caller, not here.
     */
    private String point;
    private String price;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemberTaskStatus() {
        return memberTaskStatus;
    }

    public void setMemberTaskStatus(String memberTaskStatus) {
        this.memberTaskStatus = memberTaskStatus;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
