/*
 * Plain record holding a row id, a name and an image URI.
 */
package com.telvetra.app.user.db;

public class ChatImages {
	
	public Long _id;
	
	public String name;
	
	public String imageUri;

}
