/*
 * Shows a pull-to-refresh list for the praise (点赞) permission setting. onInit makes this activity
 * the XListView's listener, with pull-to-refresh on and load-more off, and onData attaches a
 * MinePraizeSettingAdapter built with no data. onData uses mListView, so onInit must run before
 * it.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.view.View;

import com.telvetra.app.im.adapter.MinePraizeSettingAdapter;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.widget.pulltorefresh.XListView;

// 修改点赞权限
public class MinePraizeSettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private XListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_praizesetting);
	}

	@Override
	protected void onInit() {
		mListView = (XListView) findViewById(R.id.list_mine_praizesetting);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);

	}

	@Override
	protected void onData() {
		MinePraizeSettingAdapter minePraizeSettingAdapter = new MinePraizeSettingAdapter(
				this, null);
		mListView.setAdapter(minePraizeSettingAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh is enabled, so this fires on each pull, but it changes nothing in the list.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
}
