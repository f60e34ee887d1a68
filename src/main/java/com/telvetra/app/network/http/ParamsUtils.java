/*
 * Builds a request's parameters in one of two forms, chosen by whether the API path is empty.
 */
package com.telvetra.app.network.http;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: with an API path, the path and a URL-encoded query; with an empty path, the
 * JSON object of the parameters (sent as the form field "data").
 */
public class ParamsUtils {

	public static String buildParams(String apiPath, Map<String, Object> params) {
		// This branch needs non-null params; the LinkedHashMap keeps the entry order.
		if (apiPath == null || apiPath.length() == 0) {
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				Object v = e.getValue();
				// CharSequence values become String so Gson writes them as JSON strings.
				json.put(e.getKey(), v instanceof CharSequence ? v.toString() : v);
			}
			return new Gson().toJson(json);
		}
		StringBuilder url = new StringBuilder(apiPath);
		String sep = "?";
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				Object v = e.getValue();
				// null becomes empty text and a collection becomes JSON text: path user/get with
				// id 5 and tags [a, b] gives user/get?id=5&tags=%5B%22a%22%2C%22b%22%5D. Keys are
				// not encoded.
				String text = v == null ? "" : v instanceof Collection ? new Gson().toJson(v) : String.valueOf(v);
				url.append(sep).append(e.getKey()).append('=').append(encode(text));
				sep = "&";
			}
		}
		return url.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
