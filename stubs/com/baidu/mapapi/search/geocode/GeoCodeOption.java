// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.search.geocode;

/**
 * A forward geocoding request: an address, optionally inside a city.
 */
public class GeoCodeOption {

    String city = "";
    String address;

    public GeoCodeOption() {
    }

    public GeoCodeOption city(String city) {
        this.city = city == null ? "" : city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
