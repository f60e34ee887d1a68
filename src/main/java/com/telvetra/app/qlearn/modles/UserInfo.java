/*
 * User profile with token, avatar and class links, built from JSON in two ways. fromGsonJson maps
 * every key that matches a field name through Gson. fromJson reads a fixed set of keys by hand and
 * collects only class id strings into classLists, leaving classInfo, classTeacherOwnClass and the
 * count fields null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String im_user_id;
	public String id_code;
	public String name;
	public String nickname;

	public String mobile;
	public String user_type;
	public String sex;
	public AvatarInfo avatarInfo;
	public ArrayList<ClassList> classInfo;
	public List<String> classLists;
	//班主任老师
	public ArrayList<ClassList> classTeacherOwnClass;
	public String total_comment;
	public String like_count;
	public String share_count;
	public String token;

	public static UserInfo fromGsonJson(JSONObject obj) {
		UserInfo userInfo = null;
		if (obj != null) {
			Gson gson = new Gson();
			userInfo = gson.fromJson(obj.toString(), UserInfo.class);
		}
		return userInfo;
	}

	/**
	 * getString and getJSONObject throw JSONException when a key is missing, which is caught
	 * below, so one absent required key makes the whole result null.
	 */
	public static UserInfo fromJson(JSONObject obj) {
		try {
			if (obj != null) {
				List<String> classLists = null;
				JSONArray jsoncalss = null;
				UserInfo info = new UserInfo();
				info.token = obj.getString("token");
				info.id = obj.getString("id");
				info.im_user_id = obj.getString("im_user_id");
				info.id_code=obj.getString("id_code");
				info.name=obj.getString("name");
				info.nickname=obj.getString("nickname");
				info.mobile=obj.getString("mobile");
				info.user_type = obj.getString("user_type");
				info.sex=obj.getString("sex");
				info.avatarInfo=AvatarInfo.fromJson(obj.getJSONObject("avatarInfo"));
				classLists=new ArrayList<String>();
				// For a teacher the ids come from classInfo, for a classteacher from
				// classTeacherOwnClass; any other user_type leaves classLists null, so a student
				// type gives null, not an empty list.
				if (obj.getString("user_type").equals("teacher")) {
					jsoncalss = obj.getJSONArray("classInfo");
					for (int i = 0; i < jsoncalss.length(); i++) {
						classLists.add(jsoncalss.optJSONObject(i).getString("id"));
					}
					info.classLists=classLists;
				}else if(obj.getString("user_type").equals("classteacher")){
					jsoncalss = obj.getJSONArray("classTeacherOwnClass");
					for (int i = 0; i < jsoncalss.length(); i++) {
						classLists.add(jsoncalss.optJSONObject(i).getString("id"));
					}
					info.classLists=classLists;
				}

				return info;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
