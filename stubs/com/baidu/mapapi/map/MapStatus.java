// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * A snapshot of the map camera. {@code targetScreen} is the map's own screen-centre point: it is
 * the same Point object for the life of the map and follows the view's size, so a caller that
 * keeps it before layout still holds the real centre afterwards.
 */
public final class MapStatus {

    public final LatLng target;
    public final Point targetScreen;
    public final float zoom;

    MapStatus(LatLng target, Point targetScreen, float zoom) {
        this.target = target;
        this.targetScreen = targetScreen;
        this.zoom = zoom;
    }
}
