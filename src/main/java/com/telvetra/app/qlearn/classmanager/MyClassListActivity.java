/*
 * Activity that shows the teacher's classes in a pull-to-refresh list. The first load and each
 * pull-down both call loadingServiceDatas, which sends the stored token in a GET request and, on a
 * parsed reply, builds a fresh ClassAdapter for the list. Loading more is switched off, so only
 * pull-to-refresh triggers new requests.
 */
package com.telvetra.app.qlearn.classmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.ClassAdapter;
import com.telvetra.app.qlearn.modles.ClassList;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 我的班级
 */
public class MyClassListActivity extends BaseFragmentActivity implements XListView.IXListViewListener {
	private ClassAdapter mAdapter = null;
	private XListView mListview;
	private List<ClassList> myClassLists;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_classlists);
	}

	@Override
	protected void onInit() {
		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		// Loading more is disabled, which is why onLoadMore has nothing to do.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
	}

	@Override
	protected void onData() {

		loadingServiceDatas();
	}

	public void onBack(View v) {
		finish();
	}

	// 访问网络以获取班级数据
	private void loadingServiceDatas() {
		// When offline only a toast is shown and no request is sent.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			String requestUrl = ParamsUtils.buildParams("teacher/classmanager/list_classmanager/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					// Called before checking the result, so the refresh header stops whether the
					// request succeeded or failed.
					onLoadView();
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						myClassLists = ResponseUtils.getMyClassLists(mContext, result);
						// An unparsed reply leaves the previous adapter in place; an empty list
						// empties the screen.
						if (myClassLists != null) {
							if (mAdapter != null) {
								mAdapter = null;
							}
							// A new adapter is built for every successful load instead of updating
							// the old one's data.
							mAdapter = new ClassAdapter(mContext, myClassLists);
							mListview.setAdapter(mAdapter);
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	@Override
	public void onRefresh() {
		loadingServiceDatas();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Ends both the refresh and load-more states and labels the last refresh time with the fixed
	 * text "刚刚".
	 */
	private void onLoadView() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
