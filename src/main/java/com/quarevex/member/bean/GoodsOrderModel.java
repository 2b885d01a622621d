package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsOrderModel implements Serializable {
    private String id;
    private String ebOrderNo;
    private String prdId;
    private String prdName;
    private String mainPicPath0;
    private String price;
    private int num;
    private double amnt;
    private String amntTtl;
    private double expressFee;
    private String expressCode;
    private String expressName;
    private String addr;
    private String contacts;
    private String contactsTel;
    private long createTime;
    private String payChannelStr;
    private String status;
    private String statusDesc;
    private String takeTimeDate;
    private String takeTimeHour;
    private boolean couldRefund;
    private boolean expressIs;
    private boolean prdIsTake;
    private List<SpecListModel> ebOrderDtlModelList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEbOrderNo() {
        return ebOrderNo;
    }

    public void setEbOrderNo(String ebOrderNo) {
        this.ebOrderNo = ebOrderNo;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public String getPrdName() {
        return prdName;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public String getMainPicPath0() {
        return mainPicPath0;
    }

    public void setMainPicPath0(String mainPicPath0) {
        this.mainPicPath0 = mainPicPath0;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getAmnt() {
        return amnt;
    }

    public void setAmnt(double amnt) {
        this.amnt = amnt;
    }

    public String getAmntTtl() {
        return amntTtl;
    }

    public void setAmntTtl(String amntTtl) {
        this.amntTtl = amntTtl;
    }

    public double getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(double expressFee) {
        this.expressFee = expressFee;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsTel() {
        return contactsTel;
    }

    public void setContactsTel(String contactsTel) {
        this.contactsTel = contactsTel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPayChannelStr() {
        return payChannelStr;
    }

    public void setPayChannelStr(String payChannelStr) {
        this.payChannelStr = payChannelStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getTakeTimeDate() {
        return takeTimeDate;
    }

    public void setTakeTimeDate(String takeTimeDate) {
        this.takeTimeDate = takeTimeDate;
    }

    public String getTakeTimeHour() {
        return takeTimeHour;
    }

    public void setTakeTimeHour(String takeTimeHour) {
        this.takeTimeHour = takeTimeHour;
    }

    public boolean isCouldRefund() {
        return couldRefund;
    }

    public void setCouldRefund(boolean couldRefund) {
        this.couldRefund = couldRefund;
    }

    public boolean isExpressIs() {
        return expressIs;
    }

    public void setExpressIs(boolean expressIs) {
        this.expressIs = expressIs;
    }

    public boolean isPrdIsTake() {
        return prdIsTake;
    }

    public void setPrdIsTake(boolean prdIsTake) {
        this.prdIsTake = prdIsTake;
    }

    public List<SpecListModel> getEbOrderDtlModelList() {
        return ebOrderDtlModelList;
    }

    public void setEbOrderDtlModelList(List<SpecListModel> ebOrderDtlModelList) {
        this.ebOrderDtlModelList = ebOrderDtlModelList;
    }
}
