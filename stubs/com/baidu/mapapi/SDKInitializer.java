// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Global SDK start-up. The stand-in only records the application context; maps work without it.
 */
public final class SDKInitializer {

    private static Context sContext;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
