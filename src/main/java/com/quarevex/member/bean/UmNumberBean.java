/*
 * Holds one response made of an error part and a response part, each a nested static class with
 * plain accessors. Unlike the other beans it is not Serializable, so Java serialization cannot
 * write it. Either part may be null until set, so a reader must check getErrorInfo before calling
 * isSuccess, and getRespInfo before reading its values.
 */
package com.quarevex.member.bean;

import java.util.List;

public class UmNumberBean {

    private ErrorInfoBean errorInfo;
    private RespInfoBean respInfo;

    public ErrorInfoBean getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfoBean errorInfo) {
        this.errorInfo = errorInfo;
    }

    public RespInfoBean getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(RespInfoBean respInfo) {
        this.respInfo = respInfo;
    }

    public static class ErrorInfoBean {

        private int errorCode;
        /**
         * Primitive boolean, so an unset or absent success reads false, and errorCode reads 0 in
         * the same case; 0 therefore cannot signal anything distinct from not set.
         */
        private boolean success;
        private String errorMessage;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    public static class RespInfoBean {

        /**
         * The phone number and both work-time bounds are plain strings; nothing here parses or
         * compares the start and end times, so an end earlier than the start passes through
         * untouched.
         */
        private String customerServiceTel;
        private String customerServiceWorkTimeEnd;
        private String imActivityDefaultImage;
        private String openDistrict;
        private String customerServiceWorkTimeStart;
        /**
         * Null until set; the getter returns the stored list itself, so callers that modify it
         * change this bean's contents.
         */
        private List<String> oauthLoginApiList;

        public String getCustomerServiceTel() {
            return customerServiceTel;
        }

        public void setCustomerServiceTel(String customerServiceTel) {
            this.customerServiceTel = customerServiceTel;
        }

        public String getOpenDistrict() {
            return openDistrict;
        }

        public void setOpenDistrict(String openDistrict) {
            this.openDistrict = openDistrict;
        }

        public String getCustomerServiceWorkTimeEnd() {
            return customerServiceWorkTimeEnd;
        }

        public void setCustomerServiceWorkTimeEnd(String customerServiceWorkTimeEnd) {
            this.customerServiceWorkTimeEnd = customerServiceWorkTimeEnd;
        }

        public String getImActivityDefaultImage() {
            return imActivityDefaultImage;
        }

        public void setImActivityDefaultImage(String imActivityDefaultImage) {
            this.imActivityDefaultImage = imActivityDefaultImage;
        }

        public String getCustomerServiceWorkTimeStart() {
            return customerServiceWorkTimeStart;
        }

        public void setCustomerServiceWorkTimeStart(String customerServiceWorkTimeStart) {
            this.customerServiceWorkTimeStart = customerServiceWorkTimeStart;
        }

        public List<String> getOauthLoginApiList() {
            return oauthLoginApiList;
        }

        public void setOauthLoginApiList(List<String> oauthLoginApiList) {
            this.oauthLoginApiList = oauthLoginApiList;
        }
    }
}
