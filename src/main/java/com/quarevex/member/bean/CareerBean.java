/*
 * Pairs an id and a name with a boolean select flag, as a Serializable value object with plain
 * getters and setters.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class CareerBean implements Serializable {
    private String id;
    private String name;
    private boolean select;

    /**
     * Leaves id and name null and select false, for setters or a reflection-based mapper to fill
     * in.
     */
    public CareerBean() {
    }

    /**
     * Sets only id and name; select starts false like any new boolean field.
     */
    public CareerBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
