// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client without a positioning engine. The device position is whatever was last given
 * to {@link #setLastLocation}; at first it is read from the system property
 * {@code baidu.location} ("lat,lng" or "lat,lng,address"), and without it there is no fix.
 *
 * <p>{@link #start()} delivers the current fix (if any) to the registered listeners on the main
 * looper; while started, every later {@link #setLastLocation} is delivered too. With no fix
 * nothing is delivered. The address is left out unless the option asks for it. A fix that has
 * an address also becomes a known place of the GeoCoder, so reverse geocoding around it works.
 * Coordinates are taken to be in the requested coordinate type as given (no conversion).
 */
public class LocationClient {

    public static final String LOCATION_PROPERTY = "baidu.location";

    private static final Object LOCK = new Object();
    private static final List<LocationClient> STARTED = new ArrayList<LocationClient>();
    private static BDLocation sLastLocation;
    private static boolean sPropertyRead;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /** Starts the client (again) and delivers the current fix, if there is one. */
    public void start() {
        synchronized (LOCK) {
            if (!STARTED.contains(this)) {
                STARTED.add(this);
            }
            started = true;
        }
        BDLocation fix = getLastKnownLocation();
        if (fix != null) {
            deliver(fix);
        }
    }

    public void stop() {
        synchronized (LOCK) {
            STARTED.remove(this);
            started = false;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        synchronized (LOCK) {
            return started;
        }
    }

    /** The device's current fix (with its address), or null when there is none. */
    public static BDLocation getLastKnownLocation() {
        synchronized (LOCK) {
            readPropertyOnce();
            return sLastLocation == null ? null : new BDLocation(sLastLocation);
        }
    }

    public static void setLastLocation(double latitude, double longitude, String address) {
        BDLocation fix = new BDLocation();
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setRadius(30f);
        fix.setAddrStr(address);
        setLastLocation(fix);
    }

    /** Sets the device position (null: no fix) and delivers it to every started client. */
    public static void setLastLocation(BDLocation location) {
        List<LocationClient> targets;
        synchronized (LOCK) {
            sPropertyRead = true;
            sLastLocation = location == null ? null : new BDLocation(location);
            targets = new ArrayList<LocationClient>(STARTED);
        }
        if (location == null) {
            return;
        }
        rememberPlace(location);
        for (LocationClient client : targets) {
            client.deliver(location);
        }
    }

    private void deliver(BDLocation fix) {
        final BDLocation copy = new BDLocation(fix);
        if (!option.isNeedAddress()) {
            copy.setAddrStr(null);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(new BDLocation(copy));
                }
            }
        });
    }

    private static void rememberPlace(BDLocation location) {
        String addr = location.getAddrStr();
        if (addr != null && !addr.trim().isEmpty()) {
            GeoCoder.addPlace(addr, new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    private static void readPropertyOnce() {
        if (sPropertyRead) {
            return;
        }
        sPropertyRead = true;
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        String[] parts = value.split(",", 3);
        try {
            BDLocation fix = new BDLocation();
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
            fix.setRadius(30f);
            if (parts.length > 2) {
                fix.setAddrStr(parts[2].trim());
            }
            sLastLocation = fix;
            rememberPlace(fix);
        } catch (RuntimeException e) {
            // a malformed property means no fix
        }
    }
}
