/*
 * Builds QR card text as a qlearn URI, with the type as the authority and id, name and extra
 * appended as encoded query parameters.
 */
package com.telvetra.app.project.utils;

import android.net.Uri;

/** The text of the app's QR cards: qlearn://type?id=…&name=…&extra=… */
public class QrCodeUtils {

	public static String buildQrCode(String type, String id, String name, String extra) {
		return new Uri.Builder().scheme("qlearn").authority(type).appendQueryParameter("id", id)
				.appendQueryParameter("name", name).appendQueryParameter("extra", extra).build().toString();
	}
}
