package com.telvetra.app.qlearn.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.adapter.AvatarNormalAdapter;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：未读人员. Lists (avatar + name) who has not read a notice or a homework yet. The list comes
 * in "unread_lists"; without it, it is asked from the server for "unread_notice_id", by
 * "unread_notice_type" (TYPE_NOTICE or TYPE_HOMEWORK).
 */
public class NoticeUnreadActivity extends BaseFragmentActivity {

	public static final String EXTRA_ID = "unread_notice_id";
	public static final String EXTRA_LISTS = "unread_lists";
	public static final String EXTRA_TYPE = "unread_notice_type";
	/** A homework (MyHomeWkDetailsActivity). */
	public static final int TYPE_HOMEWORK = 1;
	/** A notice (NoticeDetailsActivity). */
	public static final int TYPE_NOTICE = 2;

	private String objId;
	private int type;
	private List<PersonBean> unreadLists = new ArrayList<PersonBean>();
	private AvatarNormalAdapter mAdapter;
	private TextView titleView;
	private TextView emptyView;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		objId = getIntent().getStringExtra(EXTRA_ID);
		type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_NOTICE);
		Object given = getIntent().getSerializableExtra(EXTRA_LISTS);
		if (given instanceof List) {
			unreadLists.addAll((List<PersonBean>) given);
		}
		setContentView(R.layout.aty_notice_unread);
	}

	@Override
	protected void onInit() {
		titleView = (TextView) findViewById(R.id.detail_title);
		emptyView = (TextView) findViewById(R.id.message);
		GridView gridView = (GridView) findViewById(R.id.myGridView);
		mAdapter = new AvatarNormalAdapter(this, unreadLists);
		gridView.setAdapter(mAdapter);
	}

	@Override
	protected void onData() {
		showUnreads();
		if (unreadLists.isEmpty() && objId != null && objId.length() > 0) {
			loadingUnreads();
		}
	}

	private void showUnreads() {
		titleView.setText("未读人员(" + unreadLists.size() + "人)");
		emptyView.setVisibility(unreadLists.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	/** Asks the server who has not read the notice or homework yet. */
	private void loadingUnreads() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		String path;
		if (type == TYPE_HOMEWORK) {
			sendMap.put("id", objId);
			path = "teacher/classjob/listUnReadClassJob/";
		} else {
			sendMap.put("message_id", objId);
			path = "teacher/message/listReadAndunReadUsers/";
		}
		showLoading();
		MyAsyncHttp.get(this, ParamsUtils.buildParams(path, sendMap), new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				hideLoading();
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					List<PersonBean> got = type == TYPE_HOMEWORK
							? ResponseUtils.getUnReadMembers(mContext, result)
							: ResponseUtils.getReadedMembers(mContext, result, false);
					if (got != null) {
						unreadLists.clear();
						unreadLists.addAll(got);
						showUnreads();
					}
				}
			}
		});
	}

	public void onBack(View v) {
		finish();
	}
}
