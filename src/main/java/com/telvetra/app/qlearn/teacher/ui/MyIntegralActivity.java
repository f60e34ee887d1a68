/*
 * Shows the user's credit balance and a paged history of credit records. onInit puts a header view
 * with the balance fields above an XListView bound to infos. Each onResume, refresh or load-more
 * fires two independent GET requests: one fills the balance and used-credit text, and one loads a
 * page of CreditInfo records. The shared page counter decides whether a history response replaces
 * the list or is appended to it, and it moves forward only after a full page arrives.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.MyAsyncHttp.AsyncCallBackListener;
import com.telvetra.app.network.http.MyAsyncHttp.RESULTCODE;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.pj.shops.ShopActivity;
import com.telvetra.app.qlearn.adapter.MyIntegeralAdapter;
import com.telvetra.app.qlearn.modles.CreditInfo;
import com.telvetra.app.qlearn.teacher.BaseClassActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseClassActivity implements
		XListView.IXListViewListener, OnClickListener {

	/**
	 * Rebuilt, not updated, when page 1 arrives; later pages call notifyDataSetChanged on the
	 * current instance.
	 */
	private MyIntegeralAdapter adapter;
	/**
	 * The list the adapter shows; a page-1 response swaps in the newly parsed list, so after the
	 * first load this is no longer the list created in onInit.
	 */
	private ArrayList<CreditInfo> infos;
	/**
	 * Next history page to request, starting at 1; getCreditsDetail sends it and advances it only
	 * after a full page.
	 */
	private int page = 1;
	private XListView lv;
	private TextView tv_remian, tv_exchange,tv_home,tv_rule,tv_goExcahnge,tv_class,tv_takein;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
	}

	@Override
	protected void onInit() {
		super.onInit();
		View head = getLayoutInflater().inflate(R.layout.header_myintegeral,
				null);
		tv_class= (TextView) head.findViewById(R.id.tv_integeral_class);
		tv_exchange = (TextView) head.findViewById(R.id.tv_integeral_change);
		tv_goExcahnge= (TextView) head.findViewById(R.id.tv_integeral_goexchange);
		tv_home = (TextView) head.findViewById(R.id.tv_integeral_home);
		tv_remian = (TextView) head.findViewById(R.id.tv_integeral_remian);
		tv_takein = (TextView) head.findViewById(R.id.tv_integeral_takein);
		lv = (XListView) findViewById(R.id.integer_lv);
		tv_rule= (TextView) findViewById(R.id.tv_rule);

		// The header is added before the first setAdapter call, which older ListView versions
		// require for header views.
		lv.addHeaderView(head);
		// Both pull gestures start off; the history callback turns load-more on only once a full
		// page has arrived.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		lv.setXListViewListener(this);
		tv_rule.setOnClickListener(this);
		tv_goExcahnge.setOnClickListener(this);
		
		infos = new ArrayList<CreditInfo>();
		adapter = new MyIntegeralAdapter(infos, mContext);
		lv.setAdapter(adapter);
	}

	@Override
	protected void onData() {
		super.onData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back on the screen, the history loads again from page 1.
		page = 1;
		getCreditsInfo();
		getCreditsDetail();
	}

	private void getCreditsDetail() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("page", page);
		sendMap.put("user_id", mSpUtil.getUserId());
		String requestUrl = ParamsUtils.buildParams(
				"common/credit/userCreditsDetail/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				// The refresh indicator is stopped and load-more switched off on every response,
				// success or not, until the page size is known below.
				lv.stopRefresh();
				lv.setPullLoadEnable(false);
				if (resuleCode == RESULTCODE.SUCCESS) {
					ArrayList<CreditInfo> temp = ResponseUtils
							.getCreditInfoList(mContext, result);
					// A failed parse leaves the list, the adapter and page unchanged.
					if (temp != null) {
						// Pages after the first are appended to the existing list.
						if (page != 1) {
							for (CreditInfo creditInfo : temp) {
								infos.add(creditInfo);
							}
							adapter.notifyDataSetChanged();
						} else {
							// Page 1 replaces the whole list and sets a fresh adapter, so a
							// refresh drops any pages appended before.
							infos = temp;
							if (adapter != null) {
								adapter = null;
							}
							adapter = new MyIntegeralAdapter(infos,
									mContext);
							lv.setAdapter(adapter);
						}
						// Ten records counts as a full page: page 1 returning 10 sets page to 2
						// and enables load-more, so the next pull asks for page 2; returning 7
						// leaves page at 1 and disables load-more.
						if (temp.size() < 10) {
							lv.setPullLoadEnable(false);
						} else {
							page++;
							lv.setPullLoadEnable(true);
						}
					}
				}
			}
		});
	}

	private void getCreditsInfo() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("user_id", mSpUtil.getUserId());
		String requestUrl = ParamsUtils.buildParams(
				"common/credit/userCreditsInfo/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				if (resuleCode == RESULTCODE.SUCCESS) {
					try {
						// getJSONObject throws when "data" is missing, so that case lands in the
						// catch and both text fields keep their old values.
						JSONObject data = new JSONObject(result)
								.getJSONObject("data");
						if (data != null) {
							tv_remian.setText(data
									.getString("credits_balance"));
							tv_exchange.setText(data.getString("credits_used"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		getCreditsInfo();
		getCreditsDetail();
	}

	@Override
	public void onLoadMore() {
		// Unlike onRefresh, page is not reset, so the request uses the value left by the last full
		// page; the balance is fetched again as well.
		getCreditsInfo();
		getCreditsDetail();
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the rules link and the go-exchange text are registered with this listener.
		switch (v.getId()) {
		case R.id.tv_rule:
			startActivity(IntegralRuleActivity.class);
			break;
		case R.id.tv_integeral_goexchange:
			startActivity(ShopActivity.class);
			break;
		}
	}

	@Override
	protected void onChoiceClassResult(String mySelectId, String mySelectName,
			MyClassBean bean) {

	}
}
