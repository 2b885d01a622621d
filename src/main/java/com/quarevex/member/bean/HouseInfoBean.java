/*
 * Holds one listing's fifteen properties, all as Strings, through paired getters and setters that
 * store and return values unchanged. No field is parsed, validated or given a default, so each
 * getter returns the exact text that was set, and any field never set reads as null.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class HouseInfoBean implements Serializable {
    private String aid;
    private String subject;
    private String area;
    private String lpmc;
    /**
     * mj, szlc, zlc, shi, ting, wei, zj and dj are all Strings; if they hold numbers, parse them
     * before sorting or comparing, since as text "10" sorts before "9". Each can be null on its
     * own, so parsing must allow for that.
     */
    private String mj;
    private String szlc;
    private String zlc;
    private String shi;
    private String ting;
    private String wei;
    private String zj;
    private String dj;
    private String fkfs;
    private String zlfs;
    /**
     * thumb is kept as given; the bean neither checks its format nor loads anything from it.
     */
    private String thumb;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLpmc() {
        return lpmc;
    }

    public void setLpmc(String lpmc) {
        this.lpmc = lpmc;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getSzlc() {
        return szlc;
    }

    public void setSzlc(String szlc) {
        this.szlc = szlc;
    }

    public String getZlc() {
        return zlc;
    }

    public void setZlc(String zlc) {
        this.zlc = zlc;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getTing() {
        return ting;
    }

    public void setTing(String ting) {
        this.ting = ting;
    }

    public String getWei() {
        return wei;
    }

    public void setWei(String wei) {
        this.wei = wei;
    }

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public String getFkfs() {
        return fkfs;
    }

    public void setFkfs(String fkfs) {
        this.fkfs = fkfs;
    }

    public String getZlfs() {
        return zlfs;
    }

    public void setZlfs(String zlfs) {
        this.zlfs = zlfs;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
