// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no package registry serves.
// Written from the call in qlearn/teacher/wxapi/AppRegister.java.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Creates {@link IWXAPI} handles. The ids registered through any handle are kept process-wide,
 * as WeChat itself would keep them, and can be read back here.
 */
public final class WXAPIFactory {

    private static final Set<String> REGISTERED = new LinkedHashSet<String>();
    private static String sLastRegistered;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    /** The app id registered last by any handle, or null. */
    public static synchronized String getRegisteredAppId() {
        return sLastRegistered;
    }

    public static synchronized boolean isRegistered(String appId) {
        return REGISTERED.contains(appId);
    }

    public static synchronized void clearRegistrations() {
        REGISTERED.clear();
        sLastRegistered = null;
    }

    private static synchronized void record(String appId) {
        REGISTERED.add(appId);
        sLastRegistered = appId;
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private final String factoryAppId;
        private String registeredAppId;

        Api(Context context, String appId) {
            this.context = context;
            this.factoryAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            String id = appId != null ? appId : factoryAppId;
            if (id == null || id.isEmpty()) {
                return false;
            }
            registeredAppId = id;
            record(id);
            return true;
        }

        @Override
        public String getRegisteredAppId() {
            return registeredAppId;
        }
    }
}
