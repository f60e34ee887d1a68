// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.location;

/**
 * One location fix: bd09ll latitude/longitude, accuracy radius in metres and, when the client
 * option asked for it, the street address.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.radius = other.radius;
        this.addrStr = other.addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + ", " + longitude + ", r=" + radius + ", " + addrStr + "]";
    }
}
