/*
 * Holds a notification's id, title, content, orgName, read count and creation time through plain
 * getters and setters.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class NotifyModel implements Serializable {
    private String id;
    private String title;
    private String content;
    private String orgName;
    /**
     * readCnt is text; parse it before any arithmetic.
     */
    private String readCnt;
    /**
     * createTime is a boxed Long, unlike the long in NoticeBean, so it is null until set, and
     * unboxing it into a long before then throws NullPointerException.
     */
    private Long createTime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
