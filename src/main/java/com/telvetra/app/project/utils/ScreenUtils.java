/*
 * Reads the screen size in pixels from the default display of an activity.
 */
package com.telvetra.app.project.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// The metrics are fetched fresh on each call, so the width and height follow rotation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getScreenW(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getScreenH(Activity activity) {
		return metrics(activity).heightPixels;
	}
}
