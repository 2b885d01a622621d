/*
 * Serializable model of one activity's detail data: counts, status flags, group ids, the activity
 * record itself (ImActivityBean) and its joined members (ImActivityMemberModelListBean). Every
 * field has a plain getter and setter with no checks, and nearly every scalar is a String, so
 * callers compare or parse values themselves. The nested types are Serializable too, because Java
 * serialization needs the whole object graph to be serializable.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field makes instances serialized earlier unreadable.
 */
public class ActivityDetailsInfo implements Serializable {
    /**
     * The count is kept as text; convert it, for example with Integer.parseInt, before doing
     * arithmetic, and non-numeric text then throws NumberFormatException.
     */
    private String activityMemberCount;
    /**
     * The status and type codes are strings that this class never checks; compare them with
     * equals, not ==.
     */
    private String activityStatus;
    private String activityType;
    private String addrStatus;
    private String groupId;
    private String groupJid;
    /**
     * hasVerify and isVerify are separate string fields, and neither is derived from the other
     * here.
     */
    private String hasVerify;
    /**
     * Stays null until it is set or parsed, so callers reading the activity must check for null.
     */
    private ImActivityBean imActivity;
    /**
     * The getter returns this same list, not a copy, so changes made through it show in this
     * object; it is null if never set.
     */
    private List<ImActivityMemberModelListBean> imActivityMemberModelList;
    private String isVerify;
    private String personalStatus;
    private String qrCodeInfo;
    private String shareUrl;

    public String getActivityMemberCount() {
        return activityMemberCount;
    }

    public void setActivityMemberCount(String activityMemberCount) {
        this.activityMemberCount = activityMemberCount;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getAddrStatus() {
        return addrStatus;
    }

    public void setAddrStatus(String addrStatus) {
        this.addrStatus = addrStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getHasVerify() {
        return hasVerify;
    }

    public void setHasVerify(String hasVerify) {
        this.hasVerify = hasVerify;
    }

    public ImActivityBean getImActivity() {
        return imActivity;
    }

    public void setImActivity(ImActivityBean imActivity) {
        this.imActivity = imActivity;
    }

    public List<ImActivityMemberModelListBean> getImActivityMemberModelList() {
        return imActivityMemberModelList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show here.
     */
    public void setImActivityMemberModelList(List<ImActivityMemberModelListBean> imActivityMemberModelList) {
        this.imActivityMemberModelList = imActivityMemberModelList;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The activity record: its place, time window, member limits, fee and up to four pictures.
     * Like the outer class, it declares no serialVersionUID.
     */
    public static class ImActivityBean implements Serializable {
        private String id;
        private String title;
        private String content;
        private String addr;
        private String addrDtl;
        /**
         * Coordinates are strings; parse them, for example with Double.parseDouble, before use,
         * since empty or malformed text throws.
         */
        private String addrLatitude;
        private String addrLongitude;
        /**
         * The times are primitive longs, so an absent value reads as 0 rather than null; this
         * class fixes no unit.
         */
        private long bgnTime;
        private long endTime;
        /**
         * Unlike bgnTime and endTime, stopSellTime is a boxed Long and may be null; unboxing it
         * into a long without a check throws NullPointerException.
         */
        private Long stopSellTime;
        /**
         * The upper member limit is an int that reads 0 when absent, while the lower limit below
         * is a String, so comparing the two needs the String parsed first.
         */
        private int memberCntLmt;
        private String memberCntMinLmt;
        private String needVerific;
        private String operatingStatus;
        /**
         * The fee is kept as unparsed text; no rounding or currency handling happens here.
         */
        private String payFee;
        private String payType;
        /**
         * Four fixed picture slots instead of a list; a slot with no picture is left null unless
         * something sets it.
         */
        private String picPath0;
        private String picPath1;
        private String picPath2;
        private String picPath3;
        private String reviewStatus;
        private String tel;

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

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAddrDtl() {
            return addrDtl;
        }

        public void setAddrDtl(String addrDtl) {
            this.addrDtl = addrDtl;
        }

        public String getAddrLatitude() {
            return addrLatitude;
        }

        public void setAddrLatitude(String addrLatitude) {
            this.addrLatitude = addrLatitude;
        }

        public String getAddrLongitude() {
            return addrLongitude;
        }

        public void setAddrLongitude(String addrLongitude) {
            this.addrLongitude = addrLongitude;
        }

        public long getBgnTime() {
            return bgnTime;
        }

        public void setBgnTime(long bgnTime) {
            this.bgnTime = bgnTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Returns the boxed value as it is, which may be null.
         */
        public Long getStopSellTime() {
            return stopSellTime;
        }

        public void setStopSellTime(Long stopSellTime) {
            this.stopSellTime = stopSellTime;
        }

        public int getMemberCntLmt() {
            return memberCntLmt;
        }

        public void setMemberCntLmt(int memberCntLmt) {
            this.memberCntLmt = memberCntLmt;
        }

        public String getMemberCntMinLmt() {
            return memberCntMinLmt;
        }

        public void setMemberCntMinLmt(String memberCntMinLmt) {
            this.memberCntMinLmt = memberCntMinLmt;
        }

        public String getNeedVerific() {
            return needVerific;
        }

        public void setNeedVerific(String needVerific) {
            this.needVerific = needVerific;
        }

        public String getOperatingStatus() {
            return operatingStatus;
        }

        public void setOperatingStatus(String operatingStatus) {
            this.operatingStatus = operatingStatus;
        }

        public String getPayFee() {
            return payFee;
        }

        public void setPayFee(String payFee) {
            this.payFee = payFee;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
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

        public String getReviewStatus() {
            return reviewStatus;
        }

        public void setReviewStatus(String reviewStatus) {
            this.reviewStatus = reviewStatus;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /**
     * One joined member as shown in the list: name, sex and avatar path, all strings with no
     * validation.
     */
    public static class ImActivityMemberModelListBean implements Serializable {
        private String realname;
        private String sex;
        private String avatarPath;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }
    }
}
