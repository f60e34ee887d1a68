/*
 * One credit record: user, type, time, description and quantity, all as strings.
 */
package com.telvetra.app.qlearn.modles;

public class CreditInfo {
	public String user_id;
	public String type;
	public String create_time;
	public String description;
	public String quantity;
}
