/*
 * A name and value pair for one comment-statistics entry; the only constructor takes both values.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

/***
 * 班级评论统计实体类
 */
public class ClassRoomCommentStatisticsEntity implements Serializable{
	
	
	private static final long serialVersionUID = 1L;
	
	public String name;
	public String value;
	
	
	public ClassRoomCommentStatisticsEntity(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

}
