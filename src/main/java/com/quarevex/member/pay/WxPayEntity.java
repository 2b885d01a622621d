/*
 * Bean that fastjson or Gson fills from the server's WeChat order JSON; PayUtils.payByWechat
 * copies each of its seven fields into the matching PayReq field.
 */
package com.quarevex.member.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/** WeChat pay order as the server hands it over (WeChat's own field names). */
public class WxPayEntity {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key "package" is a Java keyword and cannot be a field name, so both libraries are
     * told to map it onto packageValue; without the matching annotation that library leaves the
     * field null.
     */
    @JSONField(name = "package")
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * Kept as a String because it goes straight into PayReq.timeStamp without conversion.
     */
    private String timestamp;
    /**
     * The signature is passed through as received; nothing here computes or checks it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
