/*
 * Shows the teacher's notices in a pull-to-refresh list and pages server results into
 * myNoticeLists, which backs the adapter. onData and onRefresh fetch page 1, and onLoadMore
 * fetches the current page value, which the callback moves forward only after a page of at least
 * 10 items. Tapping a row opens the details screen for a result and remembers the row's index, so
 * the bean that comes back replaces that entry. A result from the publish screen reloads from page
 * 1. The row menu either deletes the notice on the server and then removes it locally, or copies
 * its content.
 */
package com.telvetra.app.qlearn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetra.app.im.widget.HomeWkDialog;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.AppUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.NoticeAdapter;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统通知.
 * 
 */
public class SystemNoticeActivity extends BaseFragmentActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		HomeWkDialog.OnClickMenuListener ,NoticeAdapter.OnHomeWorkListener{
	private XListView mListview;
	public static final int REQUEST_REFRESH_CODE = 10010;
	public static final int REQUEST_DETIAL = 10011;
	private HomeWkDialog myDialog = null;
	/**
	 * Next page to request: reset to 1 by onRefresh, and incremented in the load callback only
	 * when a page returns at least 10 items.
	 */
	private int page = 1;
	/**
	 * Page 1 replaces this reference with the parsed list and later pages append to it, so the
	 * adapter built on page 1 always shows this list.
	 */
	private List<NoticeBean> myNoticeLists = new ArrayList<NoticeBean>();
	private NoticeAdapter mAdapter = null;
	/**
	 * 点击的索引.
	 */
	private int lastClickposition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_homework);
	}

	@Override
	protected void onInit() {
		((TextView) findViewById(R.id.myHome_title)).setText("通知");
		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		// Load-more starts off; the load callback turns it on only after a page of at least 10
		// items.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
		mListview.setOnItemClickListener(this);
	}

	@Override
	protected void onData() {
		showLoading();
		loadingServiceDatas();
	}

	public void onBack(View v) {
		finish();
	}

	public void publishMyHomeWork(View v) {
		Intent intent = new Intent(this, NoticePublishActivity.class);
		startActivityForResult(intent, REQUEST_REFRESH_CODE);
	}

	/**
	 * Only one request per call. When there is no network, the loading views stop, a toast is
	 * shown and page stays as it is.
	 */
	private void loadingServiceDatas() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("page", page);
			String requestUrl = ParamsUtils.buildParams(
					"teacher/message/listMessageForTeacher/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
						String request, String result) {
					// The refresh and load-more indicators stop before the result is checked, so
					// they end on failure as well as on success.
					onLoadView();
					hideLoading();
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						List<NoticeBean> getLists = ResponseUtils
								.getMyNoticeLists(mContext, result);
						// An unparsable page, or an empty page after the first, changes nothing:
						// the list, the adapter and page stay as they were. An empty page 1
						// clears the list.
						if (getLists != null && (getLists.size() > 0 || page == 1)) {
							if (page != 1) {
								for (NoticeBean item : getLists) {
									myNoticeLists.add(item);
								}
								// Reached only after page 1 has created mAdapter, because page
								// moves past 1 only after a full page 1 has been handled.
								mAdapter.notifyDataSetChanged();
							} else {
								myNoticeLists.clear();
								// A new adapter is built over the parsed list, so the old adapter
								// and its list are dropped together.
								myNoticeLists = getLists;
								if (mAdapter != null) {
									mAdapter = null;
								}
								mAdapter = new NoticeAdapter(mContext,
										myNoticeLists,SystemNoticeActivity.this);
								mListview.setAdapter(mAdapter);
							}
							// Example: 10 items on page 1 enable load-more and set page to 2; 7
							// items turn it off and leave page at 1.
							if (getLists.size() < 10) {
								mListview.setPullLoadEnable(false);
							} else {
								mListview.setPullLoadEnable(true);
								page++;
							}
						}
					}
				}
			});
		} else {
			onLoadView();
			hideLoading();
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	private void onLoadView() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// With page back at 1, the callback replaces the whole list instead of appending.
		page = 1;
		loadingServiceDatas();
	}

	@Override
	public void onLoadMore() {
		loadingServiceDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_REFRESH_CODE
				&& resultCode == RESULT_OK) {
			onRefresh();
		} else if (requestCode == REQUEST_DETIAL && intent != null) {
			if (intent != null) {
				NoticeBean bean = (NoticeBean) intent
						.getSerializableExtra("bean");
				// lastClickposition stays -1 until a row is tapped; after that, the bean from the
				// details screen overwrites that entry in place.
				if (lastClickposition != -1 && bean != null) {
					myNoticeLists.set(lastClickposition, bean);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, NoticeDetailsActivity.class);
		// List-view positions are one ahead of myNoticeLists indices, so position 1 maps to index
		// 0.
		intent.putExtra("notice_msg_id", myNoticeLists.get(position - 1).id);
		intent.putExtra("notice_msg_infos", myNoticeLists.get(position - 1));
		startActivityForResult(intent, REQUEST_DETIAL);
		// Kept so that onActivityResult knows which entry the details screen edited.
		lastClickposition = position - 1;
	}

	@Override
	public void onClickMenu(int code, int position) {
		if (code == 1) {// 删除
			deleteNotice(position);
		} else if (code == 2) {// 复制
			AppUtils.copy(myNoticeLists.get(position).content, this);
			showToast("已复制到剪贴板");
		}
	}

	@Override
	public void onClickMenu(View v, int position) {
		// One dialog is created lazily and reused for every row; the row position goes to it along
		// with the anchor view.
		if (myDialog == null) {
			myDialog = new HomeWkDialog(this, this);
		}
		myDialog.showPopupWindow(v, position);
	}

	/**
	 * 删除通知
	 */
	private void deleteNotice(final int position) {
		showLoading();
		// The index is captured now and removed only after the server confirms, so the same index
		// is used when the callback runs.
		NoticeBean bean = myNoticeLists.get(position);
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("message_id", bean.id);
		String requestUrl = ParamsUtils.buildParams(
				"teacher/message/deleteMessage/", sendMap);
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				hideLoading();
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					// The entry is removed only on success; a failed request just hides the
					// loading view.
					myNoticeLists.remove(position);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


}
