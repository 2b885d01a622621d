/*
 * Carries one address record (identifiers, address text parts, latitude and longitude strings, a
 * LatLonPoint and three flags) between screens and through Java serialization. There are two
 * copying paths: Parcelable, where writeToParcel writes the fields and CREATOR calls the Parcel
 * constructor to read them back, and Serializable. The two paths treat point differently, because
 * it is transient. Java serialization drops it, while the Parcel path writes and restores it. The
 * Parcel path works only while the constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package com.quarevex.member.bean;

import com.amap.api.services.core.LatLonPoint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** Parcelable: the service address screens hand it on with putExtra and read it with getParcelableExtra. */
public class CityModel implements Parcelable, Serializable {
    private String id;
    private String addr;
    private String areaAddress;
    private String addrLatitude;
    private String addrLongitude;
    private String buildNum;
    private String buildingNo;
    private String buildingUnit;
    private String buildingUnitName;
    private String cityName;
    private String communityName;
    private String districtName;
    private String streetName;
    private String doorplate;
    private String label;
    private String mapUid;
    /**
     * Transient, so Java serialization skips it and the copy comes back with point null, while the
     * Parcel path keeps it; code reading point after a Serializable hand-off must allow for null.
     */
    private transient LatLonPoint point;
    private boolean add;
    private boolean family;
    private boolean select;

    /**
     * Leaves every string and point null and all three flags false.
     */
    public CityModel() {
    }

    /**
     * Reads sixteen strings, then point, then three bytes, matching writeToParcel step for step; a
     * Parcel carries no field names, so adding, removing or moving a field on one side only shifts
     * every later read and fills fields with the wrong values.
     */
    protected CityModel(Parcel in) {
        id = in.readString();
        addr = in.readString();
        areaAddress = in.readString();
        addrLatitude = in.readString();
        addrLongitude = in.readString();
        buildNum = in.readString();
        buildingNo = in.readString();
        buildingUnit = in.readString();
        buildingUnitName = in.readString();
        cityName = in.readString();
        communityName = in.readString();
        districtName = in.readString();
        streetName = in.readString();
        doorplate = in.readString();
        label = in.readString();
        mapUid = in.readString();
        // Supplies LatLonPoint's class loader so the Parcel can instantiate that class; a point
        // written as null reads back as null.
        point = in.readParcelable(LatLonPoint.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // as true; add=true, family=false, select=true goes out as 1,0,1 and comes back unchanged.
        add = in.readByte() != 0;
        family = in.readByte() != 0;
        select = in.readByte() != 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them, so the two methods must
     * always be changed together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(addr);
        dest.writeString(areaAddress);
        dest.writeString(addrLatitude);
        dest.writeString(addrLongitude);
        dest.writeString(buildNum);
        dest.writeString(buildingNo);
        dest.writeString(buildingUnit);
        dest.writeString(buildingUnitName);
        dest.writeString(cityName);
        dest.writeString(communityName);
        dest.writeString(districtName);
        dest.writeString(streetName);
        dest.writeString(doorplate);
        dest.writeString(label);
        dest.writeString(mapUid);
        // Passes the caller's flags on, so the point is written with the same options as this
        // object.
        dest.writeParcelable(point, flags);
        dest.writeByte((byte) (add ? 1 : 0));
        dest.writeByte((byte) (family ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
    }

    /**
     * Returns 0, declaring that the written contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild CityModel objects from a Parcel;
     * createFromParcel just delegates to the protected Parcel constructor.
     */
    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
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

    public String getBuildNum() {
        return buildNum;
    }

    public void setBuildNum(String buildNum) {
        this.buildNum = buildNum;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public String getBuildingUnit() {
        return buildingUnit;
    }

    public void setBuildingUnit(String buildingUnit) {
        this.buildingUnit = buildingUnit;
    }

    public String getBuildingUnitName() {
        return buildingUnitName;
    }

    public void setBuildingUnitName(String buildingUnitName) {
        this.buildingUnitName = buildingUnitName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getDoorplate() {
        return doorplate;
    }

    public void setDoorplate(String doorplate) {
        this.doorplate = doorplate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMapUid() {
        return mapUid;
    }

    public void setMapUid(String mapUid) {
        this.mapUid = mapUid;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /**
     * Stores only the point object; addrLatitude and addrLongitude are separate strings and are
     * not updated here, so the two can disagree.
     */
    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isFamily() {
        return family;
    }

    public void setFamily(boolean family) {
        this.family = family;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
