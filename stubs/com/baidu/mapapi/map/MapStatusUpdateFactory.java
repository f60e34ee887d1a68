// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Only zoomTo and newLatLng exist in this stub; the Baidu SDK's factory also offers others, such
 * as newLatLngZoom, zoomIn and zoomOut.
 */
public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(Float.valueOf(zoom), null);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(null, latLng);
    }
}
