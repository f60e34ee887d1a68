/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMChat): SDK set-up and the
 * logged-in check. init is optional in the stand-in (nothing needs the context).
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private Context appContext;

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** Remembers the application context (call once from Application.onCreate). */
    public void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    /** True while a user is logged in (EMChatManager.login until logout or a kick). */
    public boolean isLoggedIn() {
        return EMChatServer.currentUserOrNull() != null;
    }
}
