/*
 * Logs errors under the single tag qlearn, only in debug builds; a null message logs as the text
 * null.
 */
package com.telvetra.app.project.utils;

import android.util.Log;

import com.telvetra.app.qlearn.teacher.BuildConfig;

public class LogUtil {

	private static final String TAG = "qlearn";

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
