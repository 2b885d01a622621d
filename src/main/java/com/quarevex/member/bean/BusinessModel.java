/*
 * Holds a name and a list of CareerBean entries as Serializable data; the list is stored and
 * returned as the same reference, not a copy.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessModel implements Serializable {
    private String name;
    private List<CareerBean> career;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CareerBean> getCareer() {
        return career;
    }

    public void setCareer(List<CareerBean> career) {
        this.career = career;
    }
}
