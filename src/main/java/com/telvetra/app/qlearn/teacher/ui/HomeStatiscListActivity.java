/*
 * Shows a pull-to-refresh list of homework statistics for one of two kinds, chosen by the
 * launching intent: homework time spent when "typeList" is 0, parent accompaniment otherwise. The
 * "typeTime" extra is sent as the request's type filter. onInit reads the extras and binds an
 * empty list to the view, and onData starts the first fetch through getData. getData requests the
 * page number held in page. Its callback replaces the list when page is 1, appends otherwise, and
 * then advances page.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.adapter.HomeWorkStatiscListAdapter;
import com.telvetra.app.qlearn.modles.HomeworkStatistListInfo;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeStatiscListActivity extends BaseFragmentActivity implements XListView.IXListViewListener {
	private TextView tv_title;
	private XListView listView;
	private HomeWorkStatiscListAdapter adapter;
	private ArrayList<HomeworkStatistListInfo> infos;
	private int typeList;
	private String timeType;
	/**
	 * Number of the next page to request. Page 1 makes the callback replace the list, and any
	 * other value makes it append.
	 */
	private int page = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_statisc_list);

	}

	@Override
	protected void onInit() {
		Intent intent = getIntent();
		if(intent!=null){
			// Defaults to 0 when the extra is absent, which selects the homework-time endpoint and
			// title.
			typeList = intent.getIntExtra("typeList", 0);
			// Null if the extra is absent, and it is then put into the request unchanged.
			timeType = intent.getStringExtra("typeTime");
		}
		Log.e("===", typeList+" "+timeType);
		listView = (XListView) findViewById(R.id.lv);
		tv_title = (TextView) findViewById(R.id.tv_title);
		infos = new ArrayList<HomeworkStatistListInfo>();
		adapter = new HomeWorkStatiscListAdapter(mContext, infos);
		// Load-more stays off until a response returns a full page.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		if(typeList == 0){
			tv_title.setText("作业耗时详情");
		}else{
			tv_title.setText("家长陪伴详情");
		}
	}

	@Override
	protected void onData() {
		getData();
	}

	private void getData(){
		//作业耗时和亲情陪伴
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("type", timeType);
		sendMap.put("page", page);
		String requestUrl = null;
		if(typeList == 0){
			//作业耗时time_spend
			requestUrl = ParamsUtils.buildParams("teacher/classjob/classJobTimeConsuming/", sendMap);
		}else{
			//亲情陪伴公益acc
			requestUrl = ParamsUtils.buildParams("teacher/classjob/listClassJobAcc/", sendMap);
		}

		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// Both indicators stop and load-more is disabled on every response. On failure or
				// a null parse result, nothing re-enables load-more and page stays unchanged.
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.setPullLoadEnable(false);
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					ArrayList<HomeworkStatistListInfo> tempList = ResponseUtils.getHomeWorkStatisticsListInfos(mContext, result, typeList);
					if(tempList != null){
						if(page != 1){
							for (HomeworkStatistListInfo homeworkStatistListInfo : tempList) {
								infos.add(homeworkStatistListInfo);
							}
							adapter.notifyDataSetChanged();
						}else{
							// On page 1, infos points at the freshly parsed list, so a new adapter
							// is bound to it; the old adapter still references the old list.
							if(adapter !=null){
								adapter = null;
							}
							infos = tempList;
							adapter = new HomeWorkStatiscListAdapter(mContext,infos);
							listView.setAdapter(adapter);
						}
						// A full page of 10 means paging continues and page moves up by one; after
						// page 1 the next page is fetched at once. Fewer turns load-more off.
						if(tempList.size()>=10){
							page ++;
							if(page == 2){
								getData();
							}else{
								listView.setPullLoadEnable(true);
							}
						}else{
							listView.setPullLoadEnable(false);
						}
					} 
				}
				
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// Resetting page makes the callback replace the list instead of appending to it.
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Requests whatever page the last full-page response advanced to.
		getData();
	}
	
	// onClick事件
	public void onBack(View v) {
		finish();
	}
}
