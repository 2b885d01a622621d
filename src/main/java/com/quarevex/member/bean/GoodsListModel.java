/*
 * Holds one goods entry's data as plain mutable properties: image paths, text fields, a price held
 * as text and a list of banner entries. Each getter returns exactly what its setter stored, with
 * no validation.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsListModel implements Serializable {

    private String id;

    /**
     * A primitive boolean, so it reads false until set; its getter is named isGaugeMaskGift, which
     * JavaBeans tooling maps to the property gaugeMaskGift.
     */
    private boolean gaugeMaskGift;
    private String mainPicPath0;
    private String content;
    private String prdName;
    private String lable;
    private String subTitle;
    private String isShow;
    /**
     * Because the class is Serializable, serialization succeeds only when the runtime list
     * implementation and its elements are serializable; String elements are.
     */
    private List<String> bannerList;
    private String mainbkgPicPath0;
    private String mainbkgPicPath1;
    private String priceMin;


    public String getMainbkgPicPath0() {
        return mainbkgPicPath0;
    }

    public void setMainbkgPicPath0(String mainbkgPicPath0) {
        this.mainbkgPicPath0 = mainbkgPicPath0;
    }

    public String getMainbkgPicPath1() {
        return mainbkgPicPath1;
    }

    public void setMainbkgPicPath1(String mainbkgPicPath1) {
        this.mainbkgPicPath1 = mainbkgPicPath1;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    /**
     * Returns the stored list itself, so callers who modify it change this bean's contents; it
     * stays null until setBannerList is called.
     */
    public List<String> getBannerList() {
        return bannerList;
    }

    public boolean isGaugeMaskGift() {
        return gaugeMaskGift;
    }

    public void setGaugeMaskGift(boolean gaugeMaskGift) {
        this.gaugeMaskGift = gaugeMaskGift;
    }

    /**
     * Keeps the given reference without copying, so later changes to the caller's list show up
     * here.
     */
    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainPicPath0() {
        return mainPicPath0;
    }

    public void setMainPicPath0(String mainPicPath0) {
        this.mainPicPath0 = mainPicPath0;
    }

    public String getPrdName() {
        return prdName;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
