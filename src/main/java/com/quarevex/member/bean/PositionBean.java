/*
 * Holds a latitude and longitude as primitive doubles; both default to 0.0, so an unset position
 * cannot be told apart from a real point at 0.0, 0.0.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class PositionBean implements Serializable {
    private double addrLatitude;
    private double addrLongitude;

    public double getAddrLatitude() {
        return addrLatitude;
    }

    public void setAddrLatitude(double addrLatitude) {
        this.addrLatitude = addrLatitude;
    }

    public double getAddrLongitude() {
        return addrLongitude;
    }

    public void setAddrLongitude(double addrLongitude) {
        this.addrLongitude = addrLongitude;
    }
}
