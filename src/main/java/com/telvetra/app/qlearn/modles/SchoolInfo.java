/*
 * School id and name, built from a JSONObject through Gson by matching key names; a null input
 * returns null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class SchoolInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
	
	public static SchoolInfo fromJson(JSONObject obj) {
		SchoolInfo info=null;
		if(obj!=null){
			Gson gson=new Gson();
			info=gson.fromJson(obj.toString(), SchoolInfo.class);
		}
		return info;
	}
}
