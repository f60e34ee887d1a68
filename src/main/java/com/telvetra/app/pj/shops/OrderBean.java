/*
 * Holds one order: identifiers, amounts, timestamps kept as strings, a status code and the list of
 * its line items. MineOrderAdapter reads the order number, creation time, status, total and items
 * to draw a row.
 */
package com.telvetra.app.pj.shops;

import java.io.Serializable;
import java.util.List;

/**
 * 	订单数据结构体
 */
public class OrderBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int dingdan_id;//	订单ID
	/**
	 * MineOrderAdapter does not read this field; it takes the goods type from the GoodsInfo of the
	 * first line item instead.
	 */
	private String obj_type;// 商品类型 0.商品，1积分商品
	private String dingdanhao;//订单号
	private int user_id;// 用户ID
	/**
	 * Shown as the order total, with two decimals for money orders or cast to a whole number for
	 * points.
	 */
	private double zongjia;// 总价
	private double yunfei;// 运费
	private double zongji;// 总计
	private String zhifulaiyuan;// 支付来源
	private String createtime;// 生成时间
	private String liuyan;// 留言
	private String endtime;// 结束时间
	/**
	 * Codes 1 to 5 get labels in MineOrderAdapter, which also parses this value as an int for
	 * OrderGoodsAdapter.
	 */
	private String zhuangtai;// 状态
	/**
	 * The first entry decides money versus points, and an empty list is shown as a points order.
	 */
	private List<OrderDetailBean> dingdan_mx;// 明细集合
	public int getDingdan_id() {
		return dingdan_id;
	}
	
	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public void setDingdan_id(int dingdan_id) {
		this.dingdan_id = dingdan_id;
	}
	public String getDingdanhao() {
		return dingdanhao;
	}
	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public double getZongjia() {
		return zongjia;
	}
	public void setZongjia(double zongjia) {
		this.zongjia = zongjia;
	}
	public double getYunfei() {
		return yunfei;
	}
	public void setYunfei(double yunfei) {
		this.yunfei = yunfei;
	}
	public double getZongji() {
		return zongji;
	}
	public void setZongji(double zongji) {
		this.zongji = zongji;
	}
	public String getZhifulaiyuan() {
		return zhifulaiyuan;
	}
	public void setZhifulaiyuan(String zhifulaiyuan) {
		this.zhifulaiyuan = zhifulaiyuan;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	public String getLiuyan() {
		return liuyan;
	}

	public void setLiuyan(String liuyan) {
		this.liuyan = liuyan;
	}

	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public List<OrderDetailBean> getDingdan_mx() {
		return dingdan_mx;
	}
	public void setDingdan_mx(List<OrderDetailBean> dingdan_mx) {
		this.dingdan_mx = dingdan_mx;
	}

}
