/*
 * Loads the list of prize types from the server into a plain ListView. Tapping a row returns that
 * PrizeInfo to the caller under "info" with RESULT_OK and closes the screen; NewPraizeActivity
 * reads it for request code 102.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.MyAsyncHttp.AsyncCallBackListener;
import com.telvetra.app.network.http.MyAsyncHttp.RESULTCODE;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.adapter.PriazeTypeAdapter;
import com.telvetra.app.qlearn.modles.PrizeInfo;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;

/**
 * 选择奖项类型
 *
 */
public class SelectPraizeTypeActivity extends BaseFragmentActivity implements
		OnItemClickListener {

	private ListView lv;
	private PriazeTypeAdapter adapter;
	private ArrayList<PrizeInfo> infos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_praize_type);
	}

	@Override
	protected void onInit() {
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onData() {
		getTypeList();
	}

	private void getTypeList() {
		// A fixed path with no token or paging parameters, so the whole type list arrives in one
		// response.
		MyAsyncHttp.get(mContext, "common/prize/list_prizeType",
				new AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(RESULTCODE resuleCode,
							String request, String result) {
						if (resuleCode == RESULTCODE.SUCCESS) {
							ArrayList<PrizeInfo> temp = ResponseUtils
									.getPriazeInfos(mContext, result);
							// A failed parse leaves the list and adapter as they were, empty on
							// the first load.
							if (temp != null) {
								infos = temp;
								if (adapter != null) {
									adapter = null;
								}
								adapter = new PriazeTypeAdapter(mContext, infos);
								lv.setAdapter(adapter);
							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// A plain ListView has no header row here, so position indexes infos directly.
		intent.putExtra("info", infos.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onBack(View v) {
		finish();
	}
}
