// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * A reverse geocoding request: the point whose address is wanted.
 */
public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption() {
    }

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
