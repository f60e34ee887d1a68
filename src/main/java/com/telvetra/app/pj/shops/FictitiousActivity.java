/*
 * Shows a pull-to-refresh grid of goods loaded page by page from goods/shangpin/list_chaoshi/.
 * onInit places the grid inside an XScrollView and gives it an empty adapter, and onData requests
 * page 1. A refresh resets page to 1, and the reply replaces both the list and the adapter. A
 * load-more requests the current page and appends to the list. The callback advances page and
 * enables load-more only when a reply holds more than 10 items. Tapping an item opens
 * ShopDetialActivity with its shangpin_id and type 1.
 */
package com.telvetra.app.pj.shops;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.widget.pulltorefresh2.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FictitiousActivity extends BaseFragmentActivity implements XScrollView.IXScrollViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private XScrollView mScrollView;
	private MyGridView gv_xuni;

	private List<ShopBannerBean> prizeInfos;
	private FictitiousAdapter adapter;
	/**
	 * Page requested next; the value 1 makes the reply replace the list instead of extending it.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fictitious);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {
		mScrollView = (XScrollView) findViewById(R.id.xMyScrollView);
		mScrollView.setPullRefreshEnable(true);
		// Load-more stays off until a reply holds more than 10 items.
		mScrollView.setPullLoadEnable(false);
		mScrollView.setAutoLoadEnable(true);
		mScrollView.setIXScrollViewListener(this);
		mScrollView.setRefreshTime("刚刚");

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_fic_content, null);
		// The grid lives in an inflated content view handed to the scroll view, so it must be
		// looked up on view, not on the activity.
		mScrollView.setView(view);

		gv_xuni = (MyGridView) view.findViewById(R.id.shop_gv_xuni);
		gv_xuni.setOnItemClickListener(this);
		// An empty list and adapter let the grid exist before any data arrives; the first page-1
		// reply replaces both.
		prizeInfos = new ArrayList<ShopBannerBean>();
		adapter = new FictitiousAdapter(prizeInfos, mContext);
		gv_xuni.setAdapter(adapter);

	}

	@Override
	protected void onData() {
		loadingFictitious();
	}

	/*
	 * 加载虚拟物品
	 */
	private void loadingFictitious() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("page", page);// 页码

		String requestUrl = ParamsUtils.buildParams("goods/shangpin/list_chaoshi/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// Every reply, failed or not, stops both indicators and turns load-more off; only
				// a successful reply with more than 10 items turns it back on.
				mScrollView.stopLoadMore();
				mScrollView.stopRefresh();
				mScrollView.setPullLoadEnable(false);
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					List<ShopBannerBean> temp = ResponseUtils.getShopGoods(mContext, result);
					if (prizeInfos == null)
						return;
					// Later pages are added to the list the current adapter already holds, so
					// notifyDataSetChanged is enough.
					if (page != 1) {
						for (ShopBannerBean item : temp) {
							prizeInfos.add(item);
						}
						adapter.notifyDataSetChanged();
					} else {
						if (adapter != null){
							adapter=null;
						}
						// prizeInfos must stay the same list the adapter holds, because
						// onItemClick looks up positions in it.
						prizeInfos = temp;
						adapter = new FictitiousAdapter(prizeInfos, mContext);
						gv_xuni.setAdapter(adapter);
					}
					// With 12 items, page goes from 1 to 2 and load-more is enabled; with 10 or
					// fewer, page stays and load-more is off.
					if (temp.size() > 10) {
						page++;
						mScrollView.setPullLoadEnable(true);
					} else {
						mScrollView.setPullLoadEnable(false);
					}
				}
			}
		});
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		LogUtil.e("刷新");
		page = 1;
		loadingFictitious();
	}

	@Override
	public void onLoadMore() {
		LogUtil.e("加载更多");
		// page is not changed here; the previous reply's callback has already advanced it.
		loadingFictitious();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position indexes prizeInfos directly, since that list backs the adapter.
		ShopBannerBean bean = prizeInfos.get(position);
		if (bean != null) {
			Intent intent = new Intent(mContext, ShopDetialActivity.class);
			intent.putExtra("shop_id", bean.shangpin_id);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
