// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

/**
 * The map controller of a {@link MapView}: camera (centre and zoom), the location layer and the
 * touch listener. It has no tiles and no overlays.
 */
public class BaiduMap {

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final Point centre = new Point();
    private final Projection projection = new Projection(this);
    private LatLng target = new LatLng(0.0, 0.0);
    private float zoom = 12f;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        redraw();
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return myLocationConfiguration;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** The stand-in has no animation: the camera moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, centre, zoom);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /** Removes the overlays; the stand-in draws none, so only the view is redrawn. */
    public void clear() {
        redraw();
    }

    // ---- used by MapView and Projection ----

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    Point screenCentre() {
        return centre;
    }

    /**
     * The same degrees per pixel serves latitude and longitude at every latitude, so dragging
     * north or south moves latitude linearly; the real Baidu map uses a Mercator projection, where
     * the two differ away from the equator.
     */
    double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2.0, zoom));
    }

    void setScreenSize(int width, int height) {
        centre.set(width / 2, height / 2);
    }

    /** Moves the map content by (dx, dy) pixels, as a finger drag does. */
    void panBy(float dx, float dy) {
        double dpp = degreesPerPixel();
        target = new LatLng(Projection.clampLat(target.latitude + dy * dpp),
                Projection.wrapLng(target.longitude - dx * dpp));
        redraw();
    }

    void dispatchTouch(MotionEvent event) {
        OnMapTouchListener listener = touchListener;
        if (listener != null) {
            listener.onTouch(event);
        }
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom.floatValue()));
        }
        if (update.target != null) {
            target = update.target;
        }
        redraw();
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
