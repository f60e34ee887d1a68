/*
 * Holds one shop item from the list endpoints. Gson fills the public fields from JSON keys with
 * the same names, and Serializable lets instances travel in an Intent.
 */
package com.telvetra.app.pj.shops;

import com.google.gson.Gson;
import com.telvetra.app.qlearn.modles.MediaInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopBannerBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	(商品id)
	 */
	public String shangpin_id;
	public String fenlei;
	/**
	 (商品名称)
	 */
	public String mingcheng;
	/**
	 (商品单价)
	 */
	public String danjia;
	/**
	(主图地址)
	 */
	public MediaInfo fileurl;
	
	/**
	 (是否自营品牌）
	 */
	public int ziyoupinpai;
	/**
	 (运费)
	 */
	public String yunfei;
	
	/**
	 (购买数)
	 */
	public int goumaishu;
	/**
	 (评价数)
	 */
	public int pingjiashu;
	
	public String kucun;

	/**
	 * Returns null for null input; otherwise the object is rendered to text and parsed by Gson.
	 */
	public static ShopBannerBean fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			Gson gson = new Gson();
			return gson.fromJson(jsonObject.toString(),
					ShopBannerBean.class);
		} else {
			return null;
		}
	}
}
