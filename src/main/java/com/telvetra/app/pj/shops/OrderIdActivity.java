/*
 * Shows the ID and amount of a freshly created order, both passed in the launching Intent, and
 * pays the order when the pay button is tapped. Payment is a GET to goods/dingdan/credits_zhifu/
 * carrying the token, order ID, amount and an empty password. On success the app opens
 * MenuActivity and closes this screen, and on any other result code nothing happens here. The
 * activity registers with ActivitiesManager in onInit and leaves it in onDestroy.
 */
package com.telvetra.app.pj.shops;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.application.ActivitiesManager;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

/**
 * 支付，生成订单成功后跳转这个页面
 * 
 */
public class OrderIdActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String mOrderIdStr;
	private String mPayMoneyStr;
	public static final String ORDER_NUMBER = "";

	private TextView mOrderId;
	private TextView mPayMoney;
	private Button mRealPay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_order_id);
	}
	
	@Override
	protected void onDestroy() {
		ActivitiesManager.getInstance().pop(this);
		super.onDestroy();
	}

	@Override
	protected void onInit() {
		// Pushed here and popped in onDestroy, so ActivitiesManager tracks the screen while it is
		// alive.
		ActivitiesManager.getInstance().push(this);
		mOrderId = (TextView) findViewById(R.id.course_order_id);
		mPayMoney = (TextView) findViewById(R.id.buy_course_money);
		mRealPay = (Button) findViewById(R.id.real_pay);
		mRealPay.setOnClickListener(this);
	}

	@Override
	protected void onData() {
		Intent i = getIntent();
		// Both extras are read as strings and are null if the launching Intent did not set them;
		// the same values are later sent in the payment request.
		mOrderIdStr = i.getStringExtra("orderId");
		mPayMoneyStr = i.getStringExtra("payMoney");

		mOrderId.setText(mOrderIdStr);
		mPayMoney.setText(mPayMoneyStr);
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_pay:
			// This screen always passes an empty password.
			payWithGoodsOrder(mOrderIdStr, "");
			break;
		default:
			break;
		}
	}

	/**
	 * Without a network only a toast is shown and no request is made.
	 */
	private void payWithGoodsOrder(String orderNo, String password) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			Log.e("===", orderNo);
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			// The value sent as dingdan_id is the orderId extra, and jine is the payMoney extra
			// exactly as given.
			sendMap.put("dingdan_id", orderNo);
			sendMap.put("jine", mPayMoneyStr);
			sendMap.put("zhifutixianpass", password);
			String requestUrl = ParamsUtils.buildParams("goods/dingdan/credits_zhifu/", sendMap);
			MyAsyncHttp.get(this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {

						@Override
						public void onAsyncCallBack(
								MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							// Only SUCCESS moves on; any other result leaves the user on this
							// screen with no message from this code.
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								startActivity(MenuActivity.class);
								finish();
							}
						}
					});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	protected void payOrder(SweetAlertDialog mDialog) {
		showLoading();

	}
}
