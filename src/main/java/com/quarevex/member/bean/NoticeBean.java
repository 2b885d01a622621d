/*
 * Holds one notice's id, title, content, creation time and read count through getters and setters
 * that store values unchanged.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * createTime is a primitive long that reads 0 when never set, while readCnt is a String
     * callers parse if they need a number.
     */
    private long createTime;
    private String readCnt;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }
}
