/*
 * Shows the teacher's homework list, fetched ten at a time from teacher/classjob/listClassJob/
 * into homewks and displayed through HomeWorkAdapter in a pull-to-refresh XListView. The page
 * field drives paging: a response for page 1 replaces the list and the adapter, later pages are
 * appended, and page only advances when a full page arrives. Tapping a row opens the details
 * screen and remembers the row's index, so a bean returned in onActivityResult can replace that
 * entry. Returning from the publish screen triggers a full refresh, and a per-row menu dispatches
 * to delete, copy or share by code.
 */
package com.telvetra.app.quser.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.telvetra.app.project.utils.ShareDialog;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.HomeWorkAdapter;
import com.telvetra.app.qlearn.modles.HomeWorkBean;
import com.telvetra.app.qlearn.modles.HomeWorkFile;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.HomeWorkStatisticActivity;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyHomeWorkActivity extends BaseFragmentActivity implements
		XListView.IXListViewListener, HomeWorkAdapter.OnHomeWorkListener, AdapterView.OnItemClickListener, HomeWkDialog.OnClickMenuListener {

	/**
	 * Built anew on each page-1 response. Page rises above 1 only after such a response, so the
	 * append path can call notifyDataSetChanged on it.
	 */
	private HomeWorkAdapter mAdapter = null;
	private List<HomeWorkBean> homewks = new ArrayList<HomeWorkBean>();
	
	private XListView mListview;
	public static final int REQUEST_REFRESH_CODE = 10010;
	public static final int UPDATE_HOMEWORK_BEANS = 10005;

	private HomeWkDialog myDialog = null;
	
	private ShareDialog shareDialog;

	/**
	 * Next page to request. It starts at 1 and onRefresh resets it to 1.
	 */
	private int page = 1;
	
	//最后一次点击那条作业
	private int lastClickposition = -1;

	public boolean isShare = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_homework);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {
		TextView titleTextView = (TextView)findViewById(R.id.myHome_title);
		titleTextView.setText("我的作业");
		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
		mListview.setOnItemClickListener(this);

		// Inflated with a null parent and added as a list header, so it takes a list position
		// ahead of the homework rows; onItemClick offsets for this.
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_homework, null);
		mListview.addHeaderView(headerView);
	
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(HomeWorkStatisticActivity.class);
			}
		});
	}

	@Override
	protected void onData() {
		// The loading overlay is hidden in the response callback or, without network, right after
		// the network check.
		showLoading();
		loadingServiceDatas();
	}

	public void onBack(View v) {
		finish();
	}


	public void publishMyHomeWork(View v) {
		Intent intent = new Intent(MyHomeWorkActivity.this,PublishHomeWorkActivity.class);
		startActivityForResult(intent, REQUEST_REFRESH_CODE);
	}

	private void loadingServiceDatas() {
		if (NetWorkUtils.isNetworkAvailable(MyHomeWorkActivity.this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("page", page);
			String requestUrl = ParamsUtils.buildParams(
					"teacher/classjob/listClassJob/", sendMap);
			MyAsyncHttp.get(MyHomeWorkActivity.this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {
						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							// Both outcomes stop the refresh and load-more indicators first, so a
							// failed or empty response still ends the pull gesture.
							onLoadView();
							hideLoading();
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								List<HomeWorkBean> getLists = ResponseUtils
										.getMyHomeworkLists(mContext, result);
								// A null or empty result returns here and leaves homewks, the
								// adapter, page and the load-more state as they were.
								if (getLists == null || getLists.size() <= 0) {
									return;
								}
								if (page != 1) {
									for (HomeWorkBean item : getLists) {
										homewks.add(item);
									}
									mAdapter.notifyDataSetChanged();
								} else {
									// Page 1 adopts the parsed list as homewks and binds a fresh
									// adapter to it, so later appends go into that same list.
									homewks.clear();
									homewks = getLists;
									if (mAdapter != null) {
										mAdapter = null;
									}
									mAdapter = new HomeWorkAdapter(mContext,homewks,MyHomeWorkActivity.this);
									mListview.setAdapter(mAdapter);
								}
								// Ten items counts as a full page. Example: page 1 returns 10, so
								// load-more is enabled and page becomes 2. onLoadMore then asks
								// for page 2, which returns 4; these are appended, load-more is
								// turned off and page stays 2.
								if (getLists.size() < 10) {
									mListview.setPullLoadEnable(false);
								} else {
									mListview.setPullLoadEnable(true);
									page++;
								}
							}
						}
					});
		} else {
			onLoadView();
			hideLoading();
			ShowToast.showShort(MyHomeWorkActivity.this, R.string.net_break);
		}
	}

	private void onLoadView() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the next response replace the list instead of appending to it.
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
		// The publish screen sets RESULT_OK after a successful post.
		if (requestCode == REQUEST_REFRESH_CODE && resultCode == RESULT_OK) {
			 onRefresh();
		}else if(requestCode == UPDATE_HOMEWORK_BEANS && resultCode == RESULT_OK){
			
			if(intent != null){
				HomeWorkBean bean = (HomeWorkBean)intent.getSerializableExtra("homework_confirm_type");
				if(lastClickposition != -1 && bean != null){
					
					// The details screen returns its updated bean under homework_confirm_type, and
					// that bean overwrites the row remembered in onItemClick.
					homewks.set(lastClickposition, bean);
					
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onClickPhoto(int parentPosition, int sonPosition) {
		List<String> bigUrls = new ArrayList<String>();
		// Collects the fileurl_03 address of each file of the tapped homework and opens the
		// picture viewer at sonPosition within that list. A homework without files opens nothing.
		for (HomeWorkFile info : homewks.get(parentPosition).classJobFiles) {
			bigUrls.add(info.fileurlInfo.fileurl_03);
		}
		if(bigUrls.size()>0){
			Intent intent = new Intent(this,ScanPictureActivity.class);
			intent.putExtra("image_urls", (ArrayList<String>)bigUrls);
			intent.putExtra("image_index", sonPosition);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MyHomeWorkActivity.this,MyHomeWkDetailsActivity.class);
		// List rows are offset by two from homewks, so the first homework row, position 2, maps to
		// index 0. The index is stored so the bean returned for UPDATE_HOMEWORK_BEANS lands on the
		// same entry.
		intent.putExtra("homework_id",homewks.get(position-2).class_job_id);
		intent.putExtra("homework_details",homewks.get(position-2));
		startActivityForResult(intent, UPDATE_HOMEWORK_BEANS);
		lastClickposition = position-2;
	}
	
	@Override
	public void onClickMenu(View v, int position) {
		if(myDialog == null){
			// The popup is created once and reused. The row position is handed to it and comes
			// back in onClickMenu(int, int).
			myDialog = new HomeWkDialog(this,this);
		}
		isShare = true;
		myDialog.showPopupWindow(v, position);
	}
	
	@Override
	public void onClickMenu(int code, int position) {
		// Code 1 deletes the row, 2 copies its content to the clipboard and 3 shares it; any other
		// code does nothing.
		if(code == 1){
			deleteHomeWork(position);
		}else if(code == 2){
			AppUtils.copy(homewks.get(position).content, this);
			showToast("已复制到剪贴板");
		}else if(code == 3){
			if(shareDialog == null){
				// The share dialog is built once, with the content of the first row shared. Later
				// shares only replace its title with the current row's content.
				shareDialog = new ShareDialog(this, homewks.get(position).content, "http://www.homework-share.example");
			}
			shareDialog.setTitle(homewks.get(position).content);
			shareDialog.showShareDialog();
		}
	}

	private void deleteHomeWork(final int position) {
		showLoading();
		final HomeWorkBean bean = homewks.get(position);
		
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", bean.class_job_id);
		
		String requestUrl = ParamsUtils.buildParams("teacher/classjob/deleteClassJob/", sendMap);
		
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				Log.e("===", result);
				// The server is asked to delete by class_job_id, and the list only changes on
				// success. On failure the overlay is hidden and no message is shown.
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					// Removes the entry that was deleted, wherever it now stands.
					homewks.remove(bean);
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
					hideLoading();
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					hideLoading();
				}
			}
		});
	}
}
