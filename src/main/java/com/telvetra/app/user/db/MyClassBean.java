/*
 * Serializable record of one class the logged-in user belongs to, keyed by login_user_id, with the
 * class's grade, school and avatar details.
 */
package com.telvetra.app.user.db;

import java.io.Serializable;

/**
 * 用户所在班级列表信息
 * 
 *
 */
public class MyClassBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public Long _id;

	public String login_user_id; // 登录用户id

	public String class_id; // 班级id
	public String class_name; // 所在班级名称
	public String grade_id; // 年级id
	public String grade_name; // 年级名称
	public String school_id; // 学校ID
	public String school_name; // 学校名称
	public String class_avatr; // 班级头像
}
