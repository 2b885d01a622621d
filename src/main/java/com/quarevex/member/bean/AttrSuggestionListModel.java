/*
 * Serializable list item for one suggestion entry: its title, content, status, update time, up to
 * four pictures and the messages posted on it (ImAttrItemMsgListBean). It implements
 * MultiItemEntity, so a com.chad.library multi-type adapter can pick a row layout from
 * getItemType; that value is whatever setItemType last stored, 0 by default.
 */
package com.quarevex.member.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the derived one changes whenever the class shape changes.
 */
public class AttrSuggestionListModel implements Serializable, MultiItemEntity {
    private String id;
    private String title;
    private String content;
    private String status;
    /**
     * updateTime is a String here but a long in ImAttrItemMsgListBean, so the two cannot be
     * compared without converting one.
     */
    private String updateTime;
    private String picPath0;
    private String picPath1;
    private String picPath2;
    private String picPath3;
    /**
     * The getter and setter pass this list reference through unchanged; it is null when no
     * messages were set.
     */
    private List<ImAttrItemMsgListBean> imAttrItemMsgList;
    /**
     * Not part of the suggestion data itself; set it before the item reaches a multi-type adapter,
     * or every item maps to type 0.
     */
    private int itemType;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPicPath0() {
        return picPath0;
    }

    public void setPicPath0(String picPath0) {
        this.picPath0 = picPath0;
    }

    public String getPicPath1() {
        return picPath1;
    }

    public void setPicPath1(String picPath1) {
        this.picPath1 = picPath1;
    }

    public String getPicPath2() {
        return picPath2;
    }

    public void setPicPath2(String picPath2) {
        this.picPath2 = picPath2;
    }

    public String getPicPath3() {
        return picPath3;
    }

    public void setPicPath3(String picPath3) {
        this.picPath3 = picPath3;
    }

    public List<ImAttrItemMsgListBean> getImAttrItemMsgList() {
        return imAttrItemMsgList;
    }

    public void setImAttrItemMsgList(List<ImAttrItemMsgListBean> imAttrItemMsgList) {
        this.imAttrItemMsgList = imAttrItemMsgList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * One message on the entry: who posted it, their avatar, the text and its update time as a
     * long.
     */
    public static class ImAttrItemMsgListBean implements Serializable {
        private String nickName;
        private String avatarPath;
        private String post;
        private long updateTime;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
