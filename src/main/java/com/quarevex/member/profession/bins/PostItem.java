/*
 * Holds one node of a tree list, extending BaseItemData from the treerecyclerview library. Each
 * node has an id and name, a parId string, an int muneGrade and an occupations list of further
 * PostItem nodes, so nodes can nest to any depth. Every field is read and written only through
 * plain getters and setters.
 */
package com.quarevex.member.profession.bins;

import com.baozi.treerecyclerview.base.BaseItemData;

import java.util.List;

//例如职业类的实体
public class PostItem extends BaseItemData {
    private String occupationId;
    private String occupationName;
    private String parId;
    private int muneGrade;

    public int getMuneGrade() {
        return muneGrade;
    }

    public void setMuneGrade(int muneGrade) {
        this.muneGrade = muneGrade;
    }

    public String getParId() {
        return parId;
    }

    public void setParId(String parId) {
        this.parId = parId;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public void setOccupations(List<PostItem> occupations) {
        this.occupations = occupations;
    }

    public List<PostItem> getOccupations() {
        return occupations;
    }

    private List<PostItem> occupations;

    public String getOccupationId() {
        return occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public PostItem() {
    }

    /**
     * Leaves parId and occupations null and muneGrade at 0, so code that walks the children must
     * check occupations for null.
     */
    public PostItem(String id, String name) {
        occupationId = id;
        occupationName = name;
    }


}
