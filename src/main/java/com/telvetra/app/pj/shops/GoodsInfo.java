package com.telvetra.app.pj.shops;

import com.google.gson.Gson;
import com.telvetra.app.qlearn.modles.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 	商品详情数据结构体
 */
public class GoodsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String  shangpin_id;//	商品ID
	public String  mingcheng;//	名称
	/**
	 * The adapters test this against "0" to choose money or points display.
	 */
	public String obj_type;// 是否是积分商品 1积分 0人民币
	public float danjia;// 	单价
	public float yunfei;// 	运费
	public String  tuihuoguize;	//退货规则
	public String  shoucangbiaoshi;	//收藏标识
	public String  zhichituihuo;	//支持退货
	public int  ziyoupinpai;	//自由品牌
	public String fenlei;//商品分类
	public String zhuangtai;//商品状态
	public int  goumaishu;	//购买数
	public int  pingjiashu;	//评价数
	public int  kucun;	//库存
	public ArrayList<String> tupian;//图片
	public MediaInfo fileurl; // 媒体信息
	
	public int selectedCount;//已经选择的数量
	
	/**
	 * Gson maps JSON keys to these field names exactly, so renaming a field drops its value. A
	 * null object returns null, not an empty instance.
	 */
	public static GoodsInfo fromJson(JSONObject json) {
		if (null != json) {
			return new Gson().fromJson(json.toString(), GoodsInfo.class);
		}
		return null;
	}

}
