/*
 * A singleton whose exit finishes every activity tracked by ActivitiesStack and empties that list.
 */
package com.telvetra.app.project.application;

import android.content.Context;

/** Leaves the app: closes every screen. */
public class ExitApplication {

	private static final ExitApplication instance = new ExitApplication();

	public static ExitApplication getInstance() {
		return instance;
	}

	public void exit(Context context) {
		ActivitiesStack.getInstance().popAll(true);
	}
}
