// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between screen pixels and map coordinates. The stand-in uses a flat projection: the
 * map target sits at the view centre and one pixel is 360 / (256 * 2^zoom) degrees both ways.
 */
public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double dpp = map.degreesPerPixel();
        Point centre = map.screenCentre();
        LatLng target = map.target();
        double lat = target.latitude - (point.y - centre.y) * dpp;
        double lng = target.longitude + (point.x - centre.x) * dpp;
        return new LatLng(clampLat(lat), wrapLng(lng));
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double dpp = map.degreesPerPixel();
        Point centre = map.screenCentre();
        LatLng target = map.target();
        int x = (int) Math.round(centre.x + (latLng.longitude - target.longitude) / dpp);
        int y = (int) Math.round(centre.y - (latLng.latitude - target.latitude) / dpp);
        return new Point(x, y);
    }

    static double clampLat(double lat) {
        return Math.max(-85.0, Math.min(85.0, lat));
    }

    static double wrapLng(double lng) {
        while (lng > 180.0) {
            lng -= 360.0;
        }
        while (lng < -180.0) {
            lng += 360.0;
        }
        return lng;
    }
}
