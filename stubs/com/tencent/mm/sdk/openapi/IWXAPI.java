// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no package registry serves.
// Written from the call in qlearn/teacher/wxapi/AppRegister.java.
package com.tencent.mm.sdk.openapi;

/**
 * Handle on the WeChat app. Registration is recorded in this process only; see
 * {@link WXAPIFactory#getRegisteredAppId()}.
 */
public interface IWXAPI {

    /**
     * Registers the app id with WeChat (null: the id given to the factory).
     * Returns false when there is no id to register.
     */
    boolean registerApp(String appId);

    /** The id this handle registered last, or null. */
    String getRegisteredAppId();
}
