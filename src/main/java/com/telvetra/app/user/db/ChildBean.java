package com.telvetra.app.user.db;

import java.io.Serializable;

/**
 * 某场合作教育下的所有小孩的信息
 */
public class ChildBean implements Serializable {
	/**
	 * Cupboard uses _id as the row key. Leave it null on insert so SQLite assigns one.
	 */
	public Long _id;
	/**
	 * Column names are the field names, so renaming a field adds a new column on upgrade and
	 * leaves the old data behind.
	 */
	public String child_id; // 小孩id
	public String id_code; // 小孩识别码
	public String name; // 孩子姓名
	public String nickname; // 昵称
	public String mobile; // 孩子手机号
	public String avatar_00; // 小图头像
	public String avatar_01; // 中图头像
	public String avatar_02; // 大图头像
	public String avatar_03; // 原图头像
	public String class_id; // 所在班级id
	public String class_name; // 所在班级名称
	public String grade_id; // 年级id
	public String grade_name; // 年级名称
	public String school_id; // 学校ID
	public String school_name; // 学校名称
	public String im_user_id; // IM用户名称
	public String parent_id; // 小孩中关联的家长id（一个小孩多家长的情况下）
}
