/*
 * One growth-record node for the tree: id, time, fname, score, open flag and open window, plus
 * picture addresses. The fields are private behind getters and setters, while picInfo is public
 * with none; a reflection-based mapper like Gson fills private fields directly by name, so the
 * accessors are not needed for parsing.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

//树形成长档案
public class TreeInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String is_open;
	private String open_end_date;
	private String score;
	private String fname;
	private String create_time;
	private String open_start_date;
	private String id;
	/**
	 * Accessed directly; unlike the fields above it has no getter or setter.
	 */
	public MediaInfo picInfo;



	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public String getOpen_start_date() {
		return open_start_date;
	}

	public void setOpen_start_date(String open_start_date) {
		this.open_start_date = open_start_date;
	}

	public String getOpen_end_date() {
		return open_end_date;
	}

	public void setOpen_end_date(String open_end_date) {
		this.open_end_date = open_end_date;
	}

}
