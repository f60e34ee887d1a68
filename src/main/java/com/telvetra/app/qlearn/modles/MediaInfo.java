/*
 * Four file address strings plus an id for one media item, built from a JSONObject through Gson by
 * matching key names, or null when the input is null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class MediaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String fileurl_00;
	public String fileurl_01;
	public String fileurl_02;
	public String fileurl_03;

	public static MediaInfo fromJson(JSONObject obj) {

		MediaInfo bean = null;
		if (obj != null) {
			Gson gson = new Gson();
			bean = gson.fromJson(obj.toString(), MediaInfo.class);
		}

		return bean;
	}

}
