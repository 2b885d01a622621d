/*
 * Groups a list of item records under one named service type, with picture paths and a selection
 * flag for the group and a separate flag on each item. Both the outer class and the nested item
 * class are Serializable, which Java serialization requires because the outer object writes its
 * item list along with it; the list object itself must be serializable too. Items carry many of
 * the same fields as OrderModel, but nothing here converts between the two.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class ServerItemBean implements Serializable {

    private String id;
    private String serverTypeName;
    private String picPath;
    /**
     * Starts false; the accessor pair isSelect/setSelect exposes it as a property named select,
     * while the field is named isSelect.
     */
    private boolean isSelect=false;
    /**
     * Null until setItemList runs; the getter hands back the same list object, so changes made
     * through it are seen by this bean and by anyone else holding that list.
     */
    private List<ItemListBean> itemList;
    /**
     * Stored apart from picPath; nothing here chooses between the two by the selection flag, so
     * picking which path to show is up to the caller.
     */
    private String checkedPicPath;

    public String getCheckedPicPath() {
        return checkedPicPath;
    }

    public void setCheckedPicPath(String checkedPicPath) {
        this.checkedPicPath = checkedPicPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServerTypeName() {
        return serverTypeName;
    }

    public void setServerTypeName(String serverTypeName) {
        this.serverTypeName = serverTypeName;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Static, so an item can be created and serialized without an enclosing ServerItemBean; a
     * non-static inner class would also pull the outer object into serialization.
     */
    public static class ItemListBean implements Serializable {
        private String serverName;
        private String id;
        private String priceInfo;
        private String itemName;
        private String priceRef;
        private String status;
        private String itemCode;
        private String vendorServerType;
        private String serverOrderNo;
        private String selected;
        /**
         * Besides the flag, the only non-string value in an item; a primitive long reads 0 when
         * unset.
         */
        private long createTime;
        private String picPath;
        private String itemOrderNo;
        private String picDiskPath;
        /**
         * Starts false for each new item and is exposed through isMore/setMore in the same way as
         * the outer flag.
         */
        private boolean isMore=false;

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }

        public String getServerOrderNo() {
            return serverOrderNo;
        }

        public void setServerOrderNo(String serverOrderNo) {
            this.serverOrderNo = serverOrderNo;
        }

        public String getPicDiskPath() {
            return picDiskPath;
        }

        public void setPicDiskPath(String picDiskPath) {
            this.picDiskPath = picDiskPath;
        }

        public String getItemOrderNo() {
            return itemOrderNo;
        }

        public void setItemOrderNo(String itemOrderNo) {
            this.itemOrderNo = itemOrderNo;
        }

        public String getVendorServerType() {
            return vendorServerType;
        }

        public void setVendorServerType(String vendorServerType) {
            this.vendorServerType = vendorServerType;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getPriceInfo() {
            return priceInfo;
        }

        public void setPriceInfo(String priceInfo) {
            this.priceInfo = priceInfo;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getPriceRef() {
            return priceRef;
        }

        public void setPriceRef(String priceRef) {
            this.priceRef = priceRef;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
