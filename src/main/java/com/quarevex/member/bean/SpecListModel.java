/*
 * Serializable holder for one selectable entry: id, name, picture path, a double price, two counts
 * and a select flag. Every member only stores or returns a field, with no checks.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class SpecListModel implements Serializable {
    private String id;
    private String specName;
    private String picPath;
    private double price;
    /**
     * num is kept as text and myNum as an int. Nothing here converts between them or keeps them in
     * step, so each caller picks which one it reads.
     */
    private String num;
    private int myNum;
    /**
     * A new instance starts with select false until setSelect(true) is called.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getMyNum() {
        return myNum;
    }

    public void setMyNum(int myNum) {
        this.myNum = myNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
