/*
 * Bean for one class-comment type with its media and a user id array, filled from JSON by Gson;
 * keys missing from the JSON leave their fields null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 班级评论的实体bean
 */
public class ClassCommentTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String count;
	public MediaInfo fileInfo;

	public String[] userArr;
	
	

	/**
	 * Prints only userArr, so logs show none of the other fields.
	 */
	@Override
	public String toString() {
		return "ClassCommentTypeBean [userArr=" + Arrays.toString(userArr)
				+ "]";
	}

	public static ClassCommentTypeBean fromJson(JSONObject obj) {

		ClassCommentTypeBean bean = null;
		if (obj != null) {
			Gson gson = new Gson();
			bean = gson.fromJson(obj.toString(), ClassCommentTypeBean.class);
		}
		return bean;
	}

}
