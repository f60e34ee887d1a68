package com.telvetra.app.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file: the session ("userLogin") or the remembered log-in form ("loginpwd"). */
public class SharePreferenceUtil {

	private final SharedPreferences sp;

	public SharePreferenceUtil(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return sp.getString(key, "");
	}

	private void set(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getToken() { return get("token"); }
	public void setToken(String token) { set("token", token); }
	public String getUserId() { return get("user_id"); }
	public void setUserId(String userId) { set("user_id", userId); }
	public String getUserName() { return get("user_name"); }
	public void setUserName(String userName) { set("user_name", userName); }
	public String getPassword() { return get("password"); }
	public void setPassword(String password) { set("password", password); }
	public void setUserType(String userType) { set("user_type", userType); }
	public void setUserImId(String imId) { set("user_im_id", imId); }
	public String getSchoolName() { return get("school_name"); }
	public void setSchoolName(String schoolName) { set("school_name", schoolName); }
	public String getClassName() { return get("class_name"); }
	public void setClassName(String className) { set("class_name", className); }

	public void clearSharedPreferences() {
		sp.edit().clear().commit();
	}
}
