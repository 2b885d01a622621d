/*
 * Serializable model of a whole bill response: errorInfo holds the code and message, and respInfo
 * holds the price, the address texts, the member's location and the ordered items. It mirrors
 * LzyResponse's envelope with concrete types instead of a type parameter. OrderInfoListBean is
 * also Parcelable, so single items can travel in an Intent or Bundle without Java serialization.
 */
package com.quarevex.member.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default derived id applies to this class and to each
 * nested one.
 */
public class BillBean implements Serializable {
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

    /**
     * Same shape as LzyResponse.ErrorInfoBean but a separate class, so the two are not
     * interchangeable; errorCode reads 0 unless it is set.
     */
    public static class ErrorInfoBean implements Serializable {
        private int errorCode;
        private String errorMessage;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    public static class RespInfoBean implements Serializable {
        /**
         * The price and address parts are preformatted strings; nothing here parses or joins them.
         */
        private String priceInfo;
        private List<OrderInfoListBean> orderInfoList;
        private String addrInfo;
        private String addrCommunityInfo;
        private String memberAddrDetails;
        private MemberInfoBean memberInfo;

        public String getPriceInfo() {
            return priceInfo;
        }

        public void setPriceInfo(String priceInfo) {
            this.priceInfo = priceInfo;
        }

        public List<OrderInfoListBean> getOrderInfoList() {
            return orderInfoList;
        }

        public void setOrderInfoList(List<OrderInfoListBean> orderInfoList) {
            this.orderInfoList = orderInfoList;
        }

        public String getAddrInfo() {
            return addrInfo;
        }

        public void setAddrInfo(String addrInfo) {
            this.addrInfo = addrInfo;
        }

        public String getAddrCommunityInfo() {
            return addrCommunityInfo;
        }

        public void setAddrCommunityInfo(String addrCommunityInfo) {
            this.addrCommunityInfo = addrCommunityInfo;
        }

        public String getMemberAddrDetails() {
            return memberAddrDetails;
        }

        public void setMemberAddrDetails(String memberAddrDetails) {
            this.memberAddrDetails = memberAddrDetails;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(MemberInfoBean memberInfo) {
            this.memberInfo = memberInfo;
        }

        /**
         * Implements both Serializable and Parcelable; the Parcelable path writes only itemName
         * and mobile, the same two fields the class holds.
         */
        public static class OrderInfoListBean implements Serializable, Parcelable {
            private String itemName;
            private String mobile;

            /**
             * No-arg constructor for parsers and for callers that fill the item through setters.
             */
            public OrderInfoListBean() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them; a Parcel has no
             * field names, so reordering one side without the other swaps itemName and mobile.
             */
            protected OrderInfoListBean(Parcel in) {
                itemName = in.readString();
                mobile = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order here must match the Parcel constructor: itemName first, then mobile.
                dest.writeString(itemName);
                dest.writeString(mobile);
            }

            @Override
            public int describeContents() {
                // 0 means the parcel holds no special objects such as file descriptors.
                return 0;
            }

            /**
             * Android looks up this public static CREATOR field by name to rebuild items from a
             * Parcel, so renaming it breaks unparcelling.
             */
            public static final Creator<OrderInfoListBean> CREATOR = new Creator<OrderInfoListBean>() {
                @Override
                public OrderInfoListBean createFromParcel(Parcel in) {
                    return new OrderInfoListBean(in);
                }

                @Override
                public OrderInfoListBean[] newArray(int size) {
                    // Returns a typed array of nulls for the framework to fill when it reads
                    // arrays of this type.
                    return new OrderInfoListBean[size];
                }
            };

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * The member's location is kept as strings; parse the latitude and longitude before using
         * them as numbers.
         */
        public static class MemberInfoBean implements Serializable {
            private String communityName;
            private String addrLongitude;
            private String addrLatitude;

            public String getCommunityName() {
                return communityName;
            }

            public void setCommunityName(String communityName) {
                this.communityName = communityName;
            }

            public String getAddrLongitude() {
                return addrLongitude;
            }

            public void setAddrLongitude(String addrLongitude) {
                this.addrLongitude = addrLongitude;
            }

            public String getAddrLatitude() {
                return addrLatitude;
            }

            public void setAddrLatitude(String addrLatitude) {
                this.addrLatitude = addrLatitude;
            }
        }
    }
}
