/*
 * Lists the user's orders from goods/dingdan/list_dingdan/ with paging, sending type 0 when uiType
 * is 0 and type 1 otherwise. A page-1 reply replaces dataList and builds a new MineOrderAdapter,
 * and later pages are appended. A receiver is registered on mActivity in onCreate and unregistered
 * in onDestroy; its "Back_Goods" broadcast sets tuihuo_zhuangtai to "1" on one line item. The
 * adapter's callbacks open OrderIdActivity for exchange when uiType is 0, or confirm a delete in a
 * SweetAlertDialog and remove the row once the server succeeds.
 */
package com.telvetra.app.pj.shops;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.teacher.BaseFragment;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener, MineOrderAdapter.onPayDeleteListener {

	private XListView mListview;
	private List<OrderBean> dataList;
	private MineOrderAdapter mAdapter;
	/**
	 * 0 selects type 0 and any other value selects type 1; it also decides whether onDuiHuan does
	 * anything.
	 */
	protected int uiType = 0;
	/**
	 * Page requested next; 1 replaces the list and larger values append to it.
	 */
	private int page = 1;
	private RefreshReceiver receiver;

	public GoodFragment() {
		// The system re-creates the fragment with this; onCreate takes uiType from the arguments.
	}

	/**
	 * The type is also stored in the arguments so that a recreated fragment gets it back in
	 * onCreate.
	 */
	public GoodFragment(int orderType) {
		this.uiType = orderType;
		Bundle args = new Bundle();
		args.putInt("uiType", orderType);
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			uiType = getArguments().getInt("uiType", uiType);
		IntentFilter intentFilter = new IntentFilter();
		receiver = new RefreshReceiver();
		intentFilter.addAction("Back_Goods");
		// Paired with the unregisterReceiver call in onDestroy; the two must stay balanced on the
		// same mActivity.
		mActivity.registerReceiver(receiver, intentFilter);
	}

	@SuppressLint("InflateParams")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return LayoutInflater.from(mActivity).inflate(R.layout.fragment_good_order, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (uiType != 0) {
		}
		mListview = (XListView) view.findViewById(R.id.listview);
		mListview.setXListViewListener(this);
		mListview.setPullRefreshEnable(true);

		// The first request runs with page 1, so dataList and mAdapter exist before any append.
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		loadingData();
	}

	/**
	 * 加载数据
	 */
	private void loadingData() {
		HashMap<String, Object> getMap = new HashMap<String, Object>();
		getMap.put("token", mSpUtil.getToken());
		getMap.put("page", page);
		if (uiType == 0) {
			getMap.put("type", 0);
		} else {
			getMap.put("type", 1);
		}
		String requestUrl = ParamsUtils.buildParams("goods/dingdan/list_dingdan/", getMap);
		MyAsyncHttp.get(mActivity, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// Both indicators stop on every reply, so a failed request does not leave a
				// spinner running.
				mListview.stopRefresh();
				mListview.stopLoadMore();
				mListview.setRefreshTime("刚刚");
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					ArrayList<OrderBean> temp = ResponseUtils.getOrderList(mActivity, result);
					Log.e("===", temp + "temp");
					// A null parse result is ignored and leaves the shown list unchanged.
					if (temp != null)
						showList(temp);
				}
			}
		});
	}

	/**
	 * 显示列表
	 */
	private void showList(List<OrderBean> getList) {
		// A page of 10 or more items enables load-more; for example 7 items disables it.
		if (getList.size() < 10) {
			mListview.setPullLoadEnable(false);
		} else {
			mListview.setPullLoadEnable(true);
		}
		// The append path needs dataList from an earlier page-1 reply.
		if (page != 1) {
			for (OrderBean item : getList) {
				dataList.add(item);
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// dataList becomes the returned list itself, and a new adapter with this fragment as
			// listener is bound to it.
			dataList = getList;
			if (mAdapter != null) {
				mAdapter=null;
			}
			mAdapter = new MineOrderAdapter(mActivity, dataList);
			mAdapter.setCheckListener(this);
			mListview.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadingData();
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request, so the reply takes showList's append path.
		page++;
		loadingData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onDestroy() {
		mActivity.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onPay(int position) {
	}

	@Override
	public void onDuiHuan(int position) {
		if (uiType == 0) {
			Intent intent = new Intent(mActivity, OrderIdActivity.class);
			intent.putExtra("orderId", dataList.get(position).getDingdanhao());
			// zongji is turned into a String because OrderIdActivity receives payMoney as text, as
			// BuyNowActivity also sends it.
			intent.putExtra("payMoney", dataList.get(position).getZongji() + "");
			startActivity(intent);
		}
	}

	@Override
	public void onDelete(final int position) {
		
		new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE).setTitleText("确定要删除该条订单吗")
				.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog mDialog) {
						mDialog.dismissWithAnimation();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog mDialog) {
						mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
						mDialog.setTitleText("正在删除").showCancelButton(false)
								.setCancelable(false);
						// The same dialog becomes a progress dialog, and is passed on so the
						// request callback can close it.
						mDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
						loadingDelete(position, mDialog);
					}
				}).show();

	}

	protected void loadingDelete(final int position, final SweetAlertDialog mDialog) {
		// With no network no request is sent; the dialog is simply closed and the row stays.
		if (NetWorkUtils.isNetworkAvailable(mActivity)) {
			HashMap<String, Object> voteMap = new HashMap<String, Object>();
			voteMap.put("token", mSpUtil.getToken());
			// The order id is read at the position captured when the dialog was confirmed.
			voteMap.put("dingdan_id", dataList.get(position).getDingdan_id());

			String requestApi = ParamsUtils.buildParams("goods/dingdan/delete_dingdan/", voteMap);
			MyAsyncHttp.get(mActivity, requestApi, new MyAsyncHttp.AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					// The row is removed locally only when the server deleted the order, at the
					// position captured when the dialog was confirmed.
					mDialog.dismissWithAnimation();
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						dataList.remove(position);
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
					}
				}
			});
		} else {
			mDialog.dismissWithAnimation();
		}
	}

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("Back_Goods")) {
					// A missing extra defaults to -1, which fails the range checks below, so
					// nothing changes.
					int position = intent.getIntExtra("position", -1);
					int parrentPos = intent.getIntExtra("parrentPos", -1);
					// Both indices are checked against the current lists before any access; an
					// out-of-range broadcast is ignored.
					if (dataList != null && parrentPos >= 0 && parrentPos < dataList.size() && position >= 0) {
						OrderBean order = dataList.get(parrentPos);
						if (order != null && order.getDingdan_mx() != null
								&& position < order.getDingdan_mx().size()) {
							// Marks the one line item and redraws the list so its new state shows.
							order.getDingdan_mx().get(position).setTuihuo_zhuangtai("1");
							if (mAdapter != null)
								mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

}
