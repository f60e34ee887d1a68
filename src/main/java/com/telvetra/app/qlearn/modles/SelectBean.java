/*
 * Generic id and name pair; ClassList reads its grade into one. fromJson maps keys through Gson
 * and returns null for null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class SelectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public static SelectBean fromJson(JSONObject obj) {
		SelectBean info=null;
		if(obj!=null){
			Gson gson=new Gson();
			info=gson.fromJson(obj.toString(), SelectBean.class);
		}
		return info;
	}
}
