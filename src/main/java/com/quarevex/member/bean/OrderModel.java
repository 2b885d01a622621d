/*
 * Holds one ordered item's properties, settable one at a time or mostly at once through the full
 * constructor, and writable whole through Java serialization. No method derives one field from
 * another; the two picture paths are set only through their setters. The flag behind isUse starts
 * false on both construction paths unless the full constructor is given true.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list changes the derived serial version
 * and stops older serialized instances from being read.
 */
public class OrderModel implements Serializable {

    private String id;
    private long createTime;
    private String serverName;
    private String itemName;
    private String priceInfo;
    private String priceRef;
    private String status;
    private String itemCode;
    private String serverOrderNo;
    private String itemOrderNo;
    private String selected;
    private String picPath;
    private String picDiskPath;
    private boolean isUse;

    /**
     * Sets the flag explicitly to false; every other field stays null or 0 until its setter runs.
     */
    public OrderModel() {
        isUse = false;
    }

    /**
     * Argument order differs from field order: priceRef comes before priceInfo, and both are
     * strings, so swapping them compiles without error and silently stores each in the other's
     * field. picPath and picDiskPath are not taken here and remain null.
     */
    public OrderModel(String id, long creatTime, String serverName, String itemName, String priceRef, String priceInfo, String status, String itemCode, String serverOrderNo, String itemOrderNo, String selected,boolean isUse) {
        this.id = id;
        this.createTime = creatTime;
        this.serverName = serverName;
        this.itemName = itemName;
        this.priceRef = priceRef;
        this.priceInfo = priceInfo;
        this.status = status;
        this.itemCode = itemCode;
        this.serverOrderNo = serverOrderNo;
        this.itemOrderNo = itemOrderNo;
        this.selected = selected;
        this.isUse = isUse;
    }

    public String getPicDiskPath() {
        return picDiskPath;
    }

    public void setPicDiskPath(String picDiskPath) {
        this.picDiskPath = picDiskPath;
    }
    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * Named isUse with the setter setUse, so bean introspection reports a property named use,
     * while the field itself is named isUse.
     */
    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getServerOrderNo() {
        return serverOrderNo;
    }

    public void setServerOrderNo(String serverOrderNo) {
        this.serverOrderNo = serverOrderNo;
    }

    public String getItemOrderNo() {
        return itemOrderNo;
    }

    public void setItemOrderNo(String itemOrderNo) {
        this.itemOrderNo = itemOrderNo;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
