/*
 * Represents one selectable option with a keyword, id and type, plus a selected flag that is
 * tracked only in this object.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class HouseTypeBean implements Serializable {
    private String keyWord;
    private String id;
    private String type;
    private boolean selected;

    /**
     * Leaves all three Strings null and selected false.
     */
    public HouseTypeBean() {
    }

    /**
     * Sets the three Strings but not selected, which starts false, e.g. new HouseTypeBean(k, i,
     * t).isSelected() returns false.
     */
    public HouseTypeBean(String keyWord, String id, String type) {
        this.keyWord = keyWord;
        this.id = id;
        this.type = type;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
