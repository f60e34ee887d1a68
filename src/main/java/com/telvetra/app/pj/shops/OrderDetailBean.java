/*
 * Holds one line item of an order: IDs, unit price, quantity, line total and status strings, plus
 * the full GoodsInfo of the item. OrderGoodsAdapter draws one row from each line item.
 */
package com.telvetra.app.pj.shops;

import java.io.Serializable;

/**
 * 	订单明细数据结构体
 */
public class OrderDetailBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int mingxi_id;// 订单明细ID
	private int dingdan_id;// 订单ID
	/**
	 * Stored as an int, while GoodsInfo keeps its shangpin_id as a String.
	 */
	private int shangpin_id;// 商品ID
	private double danjia;// 单价
	/**
	 * Shown after the 数量 label in the item row.
	 */
	private int shuliang;// 数量
	private double heji;// 合计
	private String mingxi_zhangtai;// 明细状态
	private String tuihuo_zhuangtai;// 退货状态
	/**
	 * Both adapters read its obj_type; OrderGoodsAdapter also reads its name, unit price and media
	 * info.
	 */
	private GoodsInfo shangpin_xq;//	商品详情
	public int getMingxi_id() {
		return mingxi_id;
	}
	public void setMingxi_id(int mingxi_id) {
		this.mingxi_id = mingxi_id;
	}
	public int getDingdan_id() {
		return dingdan_id;
	}
	public void setDingdan_id(int dingdan_id) {
		this.dingdan_id = dingdan_id;
	}
	public int getShangpin_id() {
		return shangpin_id;
	}
	public void setShangpin_id(int shangpin_id) {
		this.shangpin_id = shangpin_id;
	}
	public double getDanjia() {
		return danjia;
	}
	public void setDanjia(double danjia) {
		this.danjia = danjia;
	}
	public int getShuliang() {
		return shuliang;
	}
	public void setShuliang(int shuliang) {
		this.shuliang = shuliang;
	}
	public double getHeji() {
		return heji;
	}
	public void setHeji(double heji) {
		this.heji = heji;
	}
	public String getMingxi_zhangtai() {
		return mingxi_zhangtai;
	}
	public void setMingxi_zhangtai(String mingxi_zhangtai) {
		this.mingxi_zhangtai = mingxi_zhangtai;
	}
	public String getTuihuo_zhuangtai() {
		return tuihuo_zhuangtai;
	}
	public void setTuihuo_zhuangtai(String tuihuo_zhuangtai) {
		this.tuihuo_zhuangtai = tuihuo_zhuangtai;
	}
	public GoodsInfo getShangpin_xq() {
		return shangpin_xq;
	}
	public void setShangpin_xq(GoodsInfo shangpin_xq) {
		this.shangpin_xq = shangpin_xq;
	}

}
