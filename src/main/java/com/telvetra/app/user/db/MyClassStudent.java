package com.telvetra.app.user.db;

import java.io.Serializable;

/**
 * 班级中所有学生的信息
 * 
 *
 */
public class MyClassStudent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Cupboard row key; null until the row is inserted.
	 */
	public Long _id;

	public String class_id; // 班级id
	public String class_name; // 所在班级名称
	public String student_id; // 学生id
	public String student_id_code;// 学生识别码
	public String student_im_user_id; // IM用户id
	public String student_nick; // 学生昵称
	public String student_name; // 学生姓名
	public String student_sex; // 学生性别
	public String student_mobile; // 学生手机
	public String student_avatar; // 学生头像
	public String class_avtar; // 班级头像

	/**
	 * Both flags are stored as columns. ClassWithStudentsWindow sets isChecked in memory to mark
	 * the chosen row and never writes it back.
	 */
	public boolean isChecked = false; // 是否被选中，选中则显示勾选标记
	public boolean isActivate = true; // 是否激活

}
