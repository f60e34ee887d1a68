/*
 * Record of one leaf date for a child, with a shown flag.
 */
package com.telvetra.app.user.db;

/**
 * 成长树领取树叶信息
 * 
 *
 */
public class TreeLeaf {
	public Long _id;

	public String leaf_date;

	public String child_id;

	public boolean hasShow;

}
