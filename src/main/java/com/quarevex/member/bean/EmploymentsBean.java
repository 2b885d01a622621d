/*
 * Holds one record of job, company, address, content, date, logo, pay and phone strings plus an
 * int id, as a Serializable data holder with plain accessors and no validation.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class EmploymentsBean implements Serializable {
    /**
     * A primitive int, so an instance whose id was never set reports 0 rather than null.
     */
    private int id;
    private String job;
    private String company;
    private String address;
    private String content;
    /**
     * Stored as text, not as a parsed date; any formatting or comparison is left to the caller.
     */
    private String date;
    private String logo;
    /**
     * A string, not a number, so values are shown as given and must be parsed before any
     * arithmetic.
     */
    private String pay;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
