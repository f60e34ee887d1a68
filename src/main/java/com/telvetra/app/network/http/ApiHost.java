/*
 * Returns the API base URL from the api.base.url system property, or a fixed fallback when that
 * property is unset.
 */
package com.telvetra.app.network.http;

/** The API address: the system property api.base.url, by default the production server. */
public class ApiHost {

	public static String baseUrl() {
		return System.getProperty("api.base.url", "http://203.0.113.10:20001/index.php/");
	}
}
