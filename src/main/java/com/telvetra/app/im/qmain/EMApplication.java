/*
 * On process start, before any activity, passes the Application to EMHelper.init; currentUserNick
 * is one static value shared by all screens.
 */
package com.telvetra.app.im.qmain;

import android.app.Application;

/** The app: starts the chat SDK and its helper. */
public class EMApplication extends Application {

	/** The chat nick name of the signed-in user. */
	public static String currentUserNick = "";

	@Override
	public void onCreate() {
		super.onCreate();
		EMHelper.getInstance().init(this);
	}
}
