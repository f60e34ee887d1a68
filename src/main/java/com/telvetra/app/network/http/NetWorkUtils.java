/*
 * Two static checks: whether an active network is connected, and a shared guard against repeated
 * taps.
 */
package com.telvetra.app.network.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

	/**
	 * Shared by every caller, so taps on two different buttons within 800 ms also count as fast.
	 * Since it starts at 0, the first call is never fast.
	 */
	private static long lastClickTime;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both read as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when called again within 800 ms of the previous call. */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 800;
		lastClickTime = now;
		return fast;
	}
}
