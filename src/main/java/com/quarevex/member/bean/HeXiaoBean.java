/*
 * Models a nested Serializable structure: top-level qrCodeInfo, hasVerification and part strings,
 * plus a partListBean that wraps a list of instanceListBean person records. Reaching a person
 * takes getPartList().getList().get(i), and partList, list and the element can each be null until
 * set, so callers must check every step. The nested classes are static, so each level can be built
 * and serialized on its own.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class HeXiaoBean implements Serializable {
    private String qrCodeInfo;
    /**
     * A string, not a boolean; callers compare its text to decide what it means.
     */
    private String hasVerification;
    /**
     * A plain string kept next to partList; nothing here relates its value to the contents of the
     * list.
     */
    private String part;
    private partListBean partList;

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getHasVerification() {
        return hasVerification;
    }

    public void setHasVerification(String hasVerification) {
        this.hasVerification = hasVerification;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public partListBean getPartList() {
        return partList;
    }

    public void setPartList(partListBean partList) {
        this.partList = partList;
    }

    /**
     * Wraps a single list; getList returns the stored reference, so callers share it with this
     * object.
     */
    public static class partListBean implements Serializable {
        private List<instanceListBean> list;

        public List<instanceListBean> getList() {
            return list;
        }

        public void setList(List<instanceListBean> list) {
            this.list = list;
        }

        /**
         * Nested static inside partListBean, so it is reached as
         * HeXiaoBean.partListBean.instanceListBean and needs no enclosing instance.
         */
        public static class instanceListBean implements Serializable {
            private String loginName;
            private String nickname;
            private String realname;
            private String sex;
            private String avatarPath;
            /**
             * Already text, so it is displayed as given with no time parsing here.
             */
            private String verifyTimeStr;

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

            public String getVerifyTimeStr() {
                return verifyTimeStr;
            }

            public void setVerifyTimeStr(String verifyTimeStr) {
                this.verifyTimeStr = verifyTimeStr;
            }
        }
    }
}
