/*
 * Holds four image address strings and builds one from a JSONObject through Gson, matching JSON
 * keys to field names; a null input yields null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class AvatarInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String fileurl_00;
	public String fileurl_01;
	public String fileurl_02;
	public String fileurl_03;
	
	public static AvatarInfo fromJson(JSONObject obj){
		AvatarInfo info=null;
		if(obj!=null){
			Gson gson=new Gson();
			info=gson.fromJson(obj.toString(), AvatarInfo.class);
		}
		return info;
	}
	
}
