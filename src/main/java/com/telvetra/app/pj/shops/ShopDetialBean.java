/*
 * Holds the detail record for one shop item as parsed by Gson. It has the list item's fields plus
 * a stock count and tupian, the list of banner images. It is Serializable so the whole record can
 * be passed as an Intent extra to the purchase screen, and kucun is kept as text that callers
 * parse as an integer.
 */
package com.telvetra.app.pj.shops;

import com.google.gson.Gson;
import com.telvetra.app.qlearn.modles.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShopDetialBean  implements Serializable {
	/**
	 * @category <商品详情>
	 */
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
	 (兑换价格)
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
	/**
	 * 商品的库存
	 */
	public String kucun;
	
	/**
	 * <轮播图>
	 */
	public ArrayList<Tupian> tupian;

	
	
	public static ShopDetialBean fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			Gson gson = new Gson();
			return gson.fromJson(jsonObject.toString(),
					ShopDetialBean.class);
		} else {
			return null;
		}
	}
	
	
	/**
	 * One banner image: the owning item's id and a MediaInfo whose fileurl_02 supplies the slide
	 * URL.
	 */
	public class Tupian implements Serializable {
		/**
		 * @category <修饰轮播图>
		 */
		public String shangpin_id;
		public MediaInfo fileurl;
	}
}
