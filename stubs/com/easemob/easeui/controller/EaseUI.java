/*
 * Stand-in for the EaseUI library (com.easemob.easeui.controller.EaseUI): EaseUI set-up and
 * the provider EaseUI screens ask for a user's nick and avatar.
 */
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;

public class EaseUI {

    /** Gives EaseUI the profile (nick, avatar) of a user name; may return null. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private Context appContext;
    private EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Remembers the application context; returns true. */
    public boolean init(Context context) {
        // Only keeps the application context here; the library's init also sets up the chat SDK
        // before returning.
        appContext = context == null ? null : context.getApplicationContext();
        return true;
    }

    public Context getContext() {
        return appContext;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        this.userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
