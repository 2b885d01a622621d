/*
 * Holds one grade level's settings as eight String properties. The bean is built either empty and
 * filled through setters, or all at once through the full constructor, and toString produces a
 * readable dump for logging. Unlike most sibling beans it is not Serializable.
 */
package com.quarevex.member.bean;

/**
 * 等级信息
 */
public class GradeModel {
    private String adTaskLmt;

    private String grade;

    private String gradeName;

    private String id;

    private String imGroupCntLmt;

    private String imGroupCrateCntLmt;

    /**
     * pointBgn and pointEnd are text, and nothing checks that either is numeric or that the start
     * lies below the end.
     */
    private String pointBgn;

    private String pointEnd;

    /**
     * Needed by code that creates the bean before setting fields, such as reflection-based
     * mappers; every field starts as null.
     */
    public GradeModel(){}
    /**
     * Arguments are assigned in declaration order. Since all eight are Strings, the compiler
     * cannot catch two swapped arguments, for example pointEnd passed before pointBgn.
     */
    public GradeModel(String adTaskLmt, String grade, String gradeName, String id, String imGroupCntLmt, String imGroupCrateCntLmt, String pointBgn, String pointEnd) {
        this.adTaskLmt = adTaskLmt;
        this.grade = grade;
        this.gradeName = gradeName;
        this.id = id;
        this.imGroupCntLmt = imGroupCntLmt;
        this.imGroupCrateCntLmt = imGroupCrateCntLmt;
        this.pointBgn = pointBgn;
        this.pointEnd = pointEnd;
    }

    public String getAdTaskLmt() {
        return adTaskLmt;
    }

    public void setAdTaskLmt(String adTaskLmt) {
        this.adTaskLmt = adTaskLmt;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImGroupCntLmt() {
        return imGroupCntLmt;
    }

    public void setImGroupCntLmt(String imGroupCntLmt) {
        this.imGroupCntLmt = imGroupCntLmt;
    }

    public String getImGroupCrateCntLmt() {
        return imGroupCrateCntLmt;
    }

    public void setImGroupCrateCntLmt(String imGroupCrateCntLmt) {
        this.imGroupCrateCntLmt = imGroupCrateCntLmt;
    }

    public String getPointBgn() {
        return pointBgn;
    }

    public void setPointBgn(String pointBgn) {
        this.pointBgn = pointBgn;
    }

    public String getPointEnd() {
        return pointEnd;
    }

    public void setPointEnd(String pointEnd) {
        this.pointEnd = pointEnd;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field prints as the word null inside
        // the quotes, for example grade='null'.
        return "GradeModel{" +
                "adTaskLmt='" + adTaskLmt + '\'' +
                ", grade='" + grade + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", id='" + id + '\'' +
                ", imGroupCntLmt='" + imGroupCntLmt + '\'' +
                ", imGroupCrateCntLmt='" + imGroupCrateCntLmt + '\'' +
                ", pointBgn='" + pointBgn + '\'' +
                ", pointEnd='" + pointEnd + '\'' +
                '}';
    }
}
