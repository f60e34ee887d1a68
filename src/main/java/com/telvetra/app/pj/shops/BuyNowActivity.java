/*
 * Runs the single-item checkout for a goods bean passed in under GOODS_DETAILS_BEAN, and closes at
 * once when that extra is missing. onData fills the views bound in onInit, so onInit must run
 * first. The address row opens AddressManageActivity with request 1002, and the returned
 * AddressBean becomes orderAddress. The stepper buttons keep quantity between 1 and kucun and
 * update totalMoney through setGoodsPriceView. The pay button sends the order request; a parsed
 * order id opens OrderIdActivity with request 0, and an OK result from that screen finishes this
 * one.
 */
package com.telvetra.app.pj.shops;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.mine.AddressManageActivity;
import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.HashMap;

public class BuyNowActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which callers must put the serialized ShopDetialBean; without it
	 * onCreate finishes before any layout is set.
	 */
	public static final String GOODS_DETAILS_BEAN = "goods_details_bean";

	private ShopDetialBean getData;
	private RelativeLayout addressBtn;
	private TextView addrName, addrTels, addrInfo;
	private ImageView goodsImg;
	private TextView goodsName, unitPrice;
	private ImageButton minusBtn, addBtn;
	private TextView quantityTv;
	private TextView totalPrice;
	private Button upThisBtn;
	/**
	 * utPrice comes from danjia in onData; totalMoney is always quantity × utPrice, recomputed in
	 * setGoodsPriceView, and is sent as both zongjia and zongji.
	 */
	private float utPrice = 0f, totalMoney = 0f;
	/**
	 * Starts at 1; the minus button never takes it below 1 and the add button never above kucun.
	 */
	private int quantity = 1;
	/**
	 * Stays null until an address comes back from AddressManageActivity; the pay button refuses to
	 * order while it is null.
	 */
	private AddressBean orderAddress = null;
	/**
	 * Read from the "type" extra with default 0.
	 */
	private int uiType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData = (ShopDetialBean) getIntent().getSerializableExtra(GOODS_DETAILS_BEAN);
		uiType = getIntent().getIntExtra("type", 0);
		// With no goods bean there is nothing to show, so the activity finishes without inflating
		// its layout.
		if (getData == null) {
			finish();
		} else {
			setContentView(R.layout.aty_buy_now);
		}
	}

	@Override
	protected void onInit() {
		addressBtn = (RelativeLayout) findViewById(R.id.buy_address_btn);
		addressBtn.setOnClickListener(this);

		addrName = (TextView) findViewById(R.id.buy_address_name);
		addrTels = (TextView) findViewById(R.id.buy_address_telphone);
		addrInfo = (TextView) findViewById(R.id.buy_address_info);

		goodsImg = (ImageView) findViewById(R.id.goods_icon);
		goodsName = (TextView) findViewById(R.id.goods_name);
		unitPrice = (TextView) findViewById(R.id.goods_price);

		minusBtn = (ImageButton) findViewById(R.id.goods_minus_btn);
		minusBtn.setOnClickListener(this);
		addBtn = (ImageButton) findViewById(R.id.goods_add_btn);
		addBtn.setOnClickListener(this);
		quantityTv = (TextView) findViewById(R.id.goods_number_tv);
		totalPrice = (TextView) findViewById(R.id.goods_total_price);
		upThisBtn = (Button) findViewById(R.id.pay_now_button);
		upThisBtn.setOnClickListener(this);
	}

	@Override
	protected void onData() {
		goodsName.setText(getData.mingcheng);
		unitPrice.setText(getData.danjia + "积分");
		// A danjia that is not a number makes parseFloat throw a NumberFormatException here.
		utPrice = Float.parseFloat(getData.danjia);// 商品单价
		if (getData.fileurl != null) {
			Glide.with(this).load(getData.fileurl.fileurl_02).dontAnimate().placeholder(R.drawable.app_logo).into(goodsImg);
		}
		// Draws the starting state: with danjia "25" and quantity 1, the total reads "25.0积分",
		// because the float is appended to the string.
		setGoodsPriceView(); // 初始化商品价格View
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_address_btn:
			Intent intent = new Intent(this, AddressManageActivity.class);
			intent.putExtra(AddressManageActivity.ADDRESSTYPE, "select_address");
			// Passes the current address id so the picker can mark it; it passes null when no
			// address has been picked yet.
			intent.putExtra("checkedId", orderAddress == null ? null : orderAddress.getDizhi_id());
			// Request code 1002 is matched in onActivityResult to read the "AddressInfo" extra.
			startActivityForResult(intent, 1002);
			break;

		case R.id.goods_minus_btn:
			if (quantity > 1) {
				quantity -= 1;
				setGoodsPriceView();
			}
			break;

		case R.id.goods_add_btn:
			// kucun is parsed again on every tap. With kucun "3" and quantity 3, the tap shows the
			// stock toast and quantity stays 3.
			if (quantity < Integer.parseInt(getData.kucun)) {
				quantity += 1;
				setGoodsPriceView();
			} else {
				ShowToast.showShort(this, "已经没那么多库存了哦");
			}
			break;

		case R.id.pay_now_button:
			if (orderAddress != null) {
				loadingGoodsOrder();
				// The button is disabled and greyed as soon as the request is sent; nothing in
				// this class enables it again.
				upThisBtn.setEnabled(false);
				upThisBtn.setBackgroundResource(R.drawable.corners_grey_bg);
			} else {
				ShowToast.showShort(this, "请设置你的收获地址");
			}
			break;

		}
	}

	/**
	 * 设置商品价格
	 */
	private void setGoodsPriceView() {
		// Appending "" passes a String; setText(int) would treat the number as a resource id.
		quantityTv.setText(quantity + "");
		// For quantity 3 and utPrice 12.5 this shows "37.5积分" and stores 37.5 in totalMoney.
		totalPrice.setText(quantity * utPrice + "积分");
		totalMoney = quantity * utPrice;
	}

	/**
	 * 下单
	 */
	private void loadingGoodsOrder() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			String cashDelivery = "";
			if (getData.yunfei != null && !"".equals(getData.yunfei)) {// 有运费
				float totalAll = totalMoney + Float.parseFloat(getData.yunfei);
				cashDelivery = totalAll + "";
			}

			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			// The token comes from mSpUtil, which is inherited from BaseFragmentActivity.
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("shangpin_id", getData.shangpin_id);
			sendMap.put("dizhi_id", orderAddress.getDizhi_id());
			sendMap.put("zhifulaiyuan", "credit");
			sendMap.put("danjia", getData.danjia);
			sendMap.put("shuliang", quantity);
			// zongjia and zongji both carry totalMoney; yunfei is sent as a separate field and is
			// not added to them.
			sendMap.put("zongjia", totalMoney);
			sendMap.put("yunfei", getData.yunfei);
			sendMap.put("zongji", totalMoney);
			sendMap.put("liuyan", "");
			sendMap.put("taitou", "");

			String requestUrl = ParamsUtils.buildParams("goods/dingdan/liji_duihuan/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					// Only a SUCCESS reply with a parsable order id moves on; every other outcome
					// leaves the screen as it is.
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						Log.e("===", result);
						OrderIdInfo orderId = ResponseUtils.getOrderId(mContext, result);
						if (orderId != null) {
							Intent intent = new Intent(BuyNowActivity.this, OrderIdActivity.class);
							intent.putExtra("orderId", orderId.dingdanhao);
							intent.putExtra("payMoney", orderId.zongji);
							// Request code 0 ties the order screen's OK result to the finish() in
							// onActivityResult.
							startActivityForResult(intent, 0);
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 检查支付密码
	 */
	protected void checkSetPassword() {
		// Sends only the token; a non-SUCCESS reply shows a toast, and a successful reply is
		// ignored.
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());

		String requestUrl = ParamsUtils.buildParams("common/common/checkTransactionPass/", sendMap);
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
					ShowToast.show(mContext, "未设置密码", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * The View parameter matches the signature Android needs for an android:onClick handler
	 * declared in a layout.
	 */
	public void onBack(View v) {
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The data null check is needed because the picker can return OK without an intent; in
		// that case the shown address stays unchanged.
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
			// 设置收件人信息
			orderAddress = (AddressBean) data.getSerializableExtra("AddressInfo");
			if (orderAddress != null) {
				addrName.setText(orderAddress.getLianxiren());
				addrTels.setText(orderAddress.getLianxidianhua());
				addrInfo.setText(orderAddress.getDizhi());
			}
		} else if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
