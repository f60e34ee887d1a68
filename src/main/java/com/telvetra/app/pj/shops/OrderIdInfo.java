/*
 * Holds an order's number, user ID and grand total, all as strings.
 */
package com.telvetra.app.pj.shops;

public class OrderIdInfo {
	public String dingdanhao;
	public String user_id;
	public String zongji;
}
