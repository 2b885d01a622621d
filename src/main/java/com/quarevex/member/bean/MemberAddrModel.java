/*
 * Holds one member address split into city, district, community, street text, coordinates and
 * building details, all as Strings with plain getters and setters. Nothing links the parts, so
 * setting one field never updates another, and any field can be null on its own.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class MemberAddrModel implements Serializable {
    private String id;
    private String cityName;
    private String districtName;
    private String communityName;
    private String addr;
    /**
     * Latitude and longitude are Strings here while PositionBean keeps them as doubles, so moving
     * a value between the two needs parsing or formatting by the caller.
     */
    private String addrLatitude;
    private String addrLongitude;
    /**
     * bulidingNo2nd and buildingUnit2nd form a pair separate from bulidingNo and buildingUnit;
     * each of the four is set on its own, so any mix of them can be null.
     */
    private String bulidingNo;
    private String buildingUnit;
    private String bulidingNo2nd;
    private String buildingUnit2nd;
    /**
     * doorplateNo is text, so leading zeros or letters in it keep their exact form.
     */
    private String doorplateNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddrLatitude() {
        return addrLatitude;
    }

    public void setAddrLatitude(String addrLatitude) {
        this.addrLatitude = addrLatitude;
    }

    public String getAddrLongitude() {
        return addrLongitude;
    }

    public void setAddrLongitude(String addrLongitude) {
        this.addrLongitude = addrLongitude;
    }

    public String getBulidingNo() {
        return bulidingNo;
    }

    public void setBulidingNo(String bulidingNo) {
        this.bulidingNo = bulidingNo;
    }

    public String getBuildingUnit() {
        return buildingUnit;
    }

    public void setBuildingUnit(String buildingUnit) {
        this.buildingUnit = buildingUnit;
    }

    public String getBulidingNo2nd() {
        return bulidingNo2nd;
    }

    public void setBulidingNo2nd(String bulidingNo2nd) {
        this.bulidingNo2nd = bulidingNo2nd;
    }

    public String getBuildingUnit2nd() {
        return buildingUnit2nd;
    }

    public void setBuildingUnit2nd(String buildingUnit2nd) {
        this.buildingUnit2nd = buildingUnit2nd;
    }

    public String getDoorplateNo() {
        return doorplateNo;
    }

    public void setDoorplateNo(String doorplateNo) {
        this.doorplateNo = doorplateNo;
    }
}
