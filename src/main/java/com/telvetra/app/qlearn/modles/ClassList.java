/*
 * Describes one class with its school, grade and avatar; fromJson hands the whole object to Gson,
 * which fills the nested AvatarInfo, SelectBean and SchoolInfo from same-named JSON sub-objects.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class ClassList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String school_id;
	public String grade_id;
	public String name;
	public String class_no;
	public AvatarInfo fileurlInfo;
	public SelectBean get_gradeInof;
	public SchoolInfo schoolInfo;

	/**
	 * Returns null for a null input rather than throwing.
	 */
	public static ClassList fromJson(JSONObject obj) {
		ClassList info = null;
		if (obj != null) {
			Gson gson = new Gson();
			info = gson.fromJson(obj.toString(), ClassList.class);
		}
		return info;
	}

}
