/*
 * Holds a type, taskName, point value and two status values as five Strings behind plain getters
 * and setters.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class PersonalHomePageModel implements Serializable {
    private String type;
    private String taskName;
    /**
     * point is text, so adding points needs parsing and a rule for null.
     */
    private String point;
    /**
     * signInStatus and addrStatus are Strings, not booleans; checks must compare their exact text,
     * and an unset status reads as null.
     */
    private String signInStatus;
    private String addrStatus;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSignInStatus() {
        return signInStatus;
    }

    public void setSignInStatus(String signInStatus) {
        this.signInStatus = signInStatus;
    }

    public String getAddrStatus() {
        return addrStatus;
    }

    public void setAddrStatus(String addrStatus) {
        this.addrStatus = addrStatus;
    }
}
