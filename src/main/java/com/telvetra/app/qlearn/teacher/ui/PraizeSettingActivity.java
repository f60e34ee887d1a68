/*
 * Lists the teacher's prizes with paging and lets them be added, viewed or deleted. Opening the
 * screen loads page 1; a long press asks for confirmation and then deletes the prize by id. A tap
 * opens NewPraizeActivity showing that prize, and the new button opens it for result. After a
 * delete or a successful add, the list reloads from page 1.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.MyAsyncHttp.AsyncCallBackListener;
import com.telvetra.app.network.http.MyAsyncHttp.RESULTCODE;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.adapter.PriazeListAdapter;
import com.telvetra.app.qlearn.modles.PriazeListInfo;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.pulltorefresh.XListView.IXListViewListener;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 奖项
 * 
 */
public class PraizeSettingActivity extends BaseFragmentActivity implements
		OnItemLongClickListener, IXListViewListener, OnItemClickListener {

	private TextView tv_new;
	private XListView lv;
	private PriazeListAdapter adapter;
	private ArrayList<PriazeListInfo> infos;
	/**
	 * Next page to request, starting at 1; advanced only after a full page is received.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praize_setting);
	}

	@Override
	protected void onInit() {
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewPraizeActivity.class);
				// A RESULT_OK for request 102 reloads the list in onActivityResult.
				startActivityForResult(intent, 102);
			}
		});
		lv = (XListView) findViewById(R.id.lv);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		lv.setOnItemLongClickListener(this);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onData() {
		getPraizeList();
	}

	private void getPraizeList() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("page", page);
		String requestUrl = ParamsUtils.buildParams(
				"common/prize/listPrizeForTeacher/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(RESULTCODE resuleCode, String request,
					String result) {
				// Both pull indicators are stopped on every response, success or not.
				lv.stopRefresh();
				lv.stopLoadMore();
				lv.setPullLoadEnable(false);
				if (resuleCode == RESULTCODE.SUCCESS) {

					ArrayList<PriazeListInfo> temp = ResponseUtils
							.getPriazeListInfos(mContext, result);
					if (temp != null) {
						// Later pages are appended; page 1 replaces the whole list and sets a
						// fresh adapter.
						if (page != 1) {
							for (PriazeListInfo priazeListInfo : temp) {
								infos.add(priazeListInfo);
							}
							adapter.notifyDataSetChanged();
						} else {
							infos = temp;
							if (adapter != null) {
								adapter = null;
							}
							adapter = new PriazeListAdapter(mContext, infos);
							lv.setAdapter(adapter);
						}
						// Ten items counts as a full page: page 1 returning 10 sets page to 2 and
						// enables load-more; fewer than 10 leaves page as it is and disables
						// load-more.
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

	public void onBack(View v) {
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Nothing is deleted until the user confirms; cancel only closes the dialog.
		new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
				.setTitleText("是否删除该奖项？")
				.setCancelText("取消")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog mDialog) {
						mDialog.dismissWithAnimation();
					}
				})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog mDialog) {
								mDialog.dismissWithAnimation();
								// Subtracting one maps the list row to its index in infos, the
								// same offset onItemClick uses.
								deletePriaze(position - 1);
							}
						}).show();
		return true;
	}

	private void deletePriaze(int position) {
		Log.e("===", page + "page");
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		// The server record is chosen by the id of the item at that index, not by its position.
		sendMap.put("id", infos.get(position).id);
		String requestUrl = ParamsUtils.buildParams(
				"common/prize/delPrizeForTeacher/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(RESULTCODE resuleCode, String request,
					String result) {
				if (resuleCode == RESULTCODE.SUCCESS) {
					showToast("删除成功");
					// After a delete the list is rebuilt from page 1, so pages loaded earlier are
					// dropped and fetched again only on load-more.
					page = 1;
					getPraizeList();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		getPraizeList();
	}

	@Override
	public void onLoadMore() {
		// Requests the page value left by the last full page; it is not reset here.
		getPraizeList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102 && resultCode == RESULT_OK) {
			page = 1;
			getPraizeList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, NewPraizeActivity.class);
		// The detail screen hides submit for an existing prize, so it is opened with startActivity
		// and no result is awaited.
		intent.putExtra("prize", infos.get(position - 1));
		startActivity(intent);
	}
}
