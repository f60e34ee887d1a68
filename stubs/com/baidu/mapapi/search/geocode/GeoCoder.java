// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Geocoder that answers from the places it has been given, with no network.
 *
 * <p>The place book is process-wide. It is filled by {@link #addPlace(String, LatLng)} and by
 * every location fix that carries an address (see com.baidu.location.LocationClient).
 * <ul>
 * <li>{@link #geocode}: an exact address match, else the known address that contains the query or
 * is contained in it (the longest such); within the city when one is given and matches.</li>
 * <li>{@link #reverseGeoCode}: the address of the nearest known place within
 * {@link #REVERSE_RADIUS_METERS}; the result's location is the point asked about.</li>
 * </ul>
 * Nothing found gives {@code SearchResult.ERRORNO.RESULT_NOT_FOUND}. Answers are delivered to
 * the listener on the main looper, after the call returns, like the real asynchronous search.
 */
public class GeoCoder {

    public static final double REVERSE_RADIUS_METERS = 1000.0;

    private static final Map<String, LatLng> PLACES = new LinkedHashMap<String, LatLng>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** Adds or moves a known place. Empty addresses and null points are ignored. */
    public static void addPlace(String address, LatLng location) {
        if (address == null || location == null) {
            return;
        }
        String key = address.trim();
        if (key.isEmpty()) {
            return;
        }
        synchronized (PLACES) {
            PLACES.remove(key);
            PLACES.put(key, location);
        }
    }

    public static void clearPlaces() {
        synchronized (PLACES) {
            PLACES.clear();
        }
    }

    /** A copy of the place book, address to point, oldest first. */
    public static Map<String, LatLng> getPlaces() {
        synchronized (PLACES) {
            return new LinkedHashMap<String, LatLng>(PLACES);
        }
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null || option.address.trim().isEmpty()) {
            return false;
        }
        final GeoCodeResult result = findAddress(option.city.trim(), option.address.trim());
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = findNearest(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static GeoCodeResult findAddress(String city, String query) {
        Map<String, LatLng> places = getPlaces();
        List<String> candidates = new ArrayList<String>(places.keySet());
        if (!city.isEmpty()) {
            List<String> inCity = new ArrayList<String>();
            for (String a : candidates) {
                if (a.contains(city)) {
                    inCity.add(a);
                }
            }
            if (!inCity.isEmpty()) {
                candidates = inCity;
            }
        }
        if (candidates.contains(query)) {
            return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, places.get(query), query);
        }
        String best = null;
        for (String a : candidates) {
            if (a.contains(query) || query.contains(a)) {
                if (best == null || a.length() > best.length()) {
                    best = a;
                }
            }
        }
        if (best == null) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, query);
        }
        return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, places.get(best), best);
    }

    private static ReverseGeoCodeResult findNearest(LatLng point) {
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<String, LatLng> e : getPlaces().entrySet()) {
            double d = distanceMeters(point, e.getValue());
            if (d <= bestDistance) {
                bestDistance = d;
                best = e.getKey();
            }
        }
        if (best == null || bestDistance > REVERSE_RADIUS_METERS) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null);
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, best);
    }

    /** Great-circle distance in metres. */
    static double distanceMeters(LatLng a, LatLng b) {
        double r = 6371000.0;
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
