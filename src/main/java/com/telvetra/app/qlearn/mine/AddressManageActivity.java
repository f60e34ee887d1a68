/*
 * Lists the user's saved shipping addresses and lets them add, edit or delete one, or, in select
 * mode, pick one. The list comes from a GET through AsyncCacheHttpForGet into onOverResult, which
 * rebuilds the adapter. Adding and editing open AddressNewActivity and reload the list when it
 * returns OK. Deleting goes through a confirm dialog that turns into a progress dialog until the
 * server answers, then updates dataList locally. Picking an address hands it back to the caller as
 * an activity result.
 */
package com.telvetra.app.qlearn.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvetra.app.network.http.AsyncCacheHttpForGet;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.AddressAdapter;
import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.List;

public class AddressManageActivity extends BaseFragmentActivity implements AsyncCacheHttpForGet.LoadOverListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AddressAdapter.onCheckListener {

	/**
	 * Intent extra key that chooses the mode: if it is absent, manage_address is kept;
	 * select_address also reads checkedId to pre-mark an entry.
	 */
	public static final String ADDRESSTYPE = "address_type";
	
	private String addressType = "manage_address";
	/**
	 * Read only in select_address mode; when non-empty it is passed to the adapter to pre-mark
	 * that address.
	 */
	private String checkedId;		//选择收货地址是传过来的

	private ListView mListview;
	private AddressAdapter mAdapter;

	/**
	 * Positions from the list callbacks index into this list directly.
	 */
	private List<AddressBean> dataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_address_manage);
	}

	@Override
	protected void onInit() {
		mListview = (ListView) findViewById(R.id.listview);

		mListview.setOnItemClickListener(this);
		mListview.setOnItemLongClickListener(this);
		findViewById(R.id.addAddress).setOnClickListener(this);
		
	}

	@Override
	protected void onData() {
		if (getIntent().hasExtra(ADDRESSTYPE))
			addressType = getIntent().getStringExtra(ADDRESSTYPE);
		
		if(addressType!=null && addressType.equals("select_address")){
			checkedId = getIntent().getStringExtra("checkedId");
		}
		
		loadingData();
	}

	/**
	 * 加载数据
	 */
	private void loadingData() {
		HashMap<String, Object> getMap = new HashMap<String, Object>();
		// The list request is a GET whose URL carries the stored token; the reply arrives
		// asynchronously in onOverResult.
		getMap.put("token", mSpUtil.getToken());
		
		final String requestUrl = ParamsUtils.buildParams("goods/dizhi/list_dizhi/",getMap);

		// The instance returned here is not kept; the static getCacheHttp call that follows issues
		// the request with this activity as listener.
		AsyncCacheHttpForGet.getInstance(this);
		AsyncCacheHttpForGet.getCacheHttp(requestUrl, this);
	}

	public void finish(View view) {
		finish();
	}

	@Override
	public void onOverResult(String request, String result) {
		Log.e("===", request+" result"+result);
		// dataList is replaced on every reply; when it comes back null or empty, showList is
		// skipped and the adapter already set stays on screen.
		dataList = ResponseUtils.getAddressList(this, result);
		if (dataList != null && dataList.size() > 0) {
			showList();
		}
	}

	/**
	 * 显示数据
	 */
	private void showList() {
		// A new adapter is built for each result instead of refreshing the old one, so the check
		// mark and the listener are set again each time.
		if (mAdapter != null) {
			mAdapter = null;
		}
		mAdapter = new AddressAdapter(this, dataList,addressType);
		if(addressType!=null && addressType.equals("select_address") && !TextUtils.isEmpty(checkedId)){
			mAdapter.setCheckId(checkedId);
		}
		mAdapter.setCheckListener(this);
		mListview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addAddress:		//添加新收货地址
			Intent intent = new Intent(this, AddressNewActivity.class);
			// Request codes 100 (add) and 200 (edit) are not told apart in onActivityResult.
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result that carries an Intent triggers a full reload, whichever screen produced
		// it; a cancel or a null Intent keeps the current list.
		if (resultCode == RESULT_OK && data != null) {
			loadingData();// 重新从网络加载最新地址
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
		.setTitleText("是否要删除条目")
		.setCancelText("取消")
		.setConfirmText("确定")
		.showCancelButton(true)
		.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog mDialog) {
				mDialog.dismissWithAnimation();
			}
		}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog mDialog) {
				// reuse previous dialog instance
				mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
				// The same dialog is switched into a progress state and handed to loadingDelete,
				// which dismisses it when the request ends, on success or failure.
				mDialog.setTitleText("正在删除记录").showCancelButton(false).setCancelable(false);
				mDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
				loadingDelete(position,mDialog);
			}
		}).show();
		// Returning true consumes the long press, so onItemClick does not also open the editor.
		return true;
	}

	/**
	 * 删除地址
	 * 
	 * @param position
	 */
	protected void loadingDelete(final int position, final SweetAlertDialog mDialog) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> voteMap = new HashMap<String, Object>();
			voteMap.put("token", mSpUtil.getToken());
			// position is the index captured at long-press time; it selects the address id to
			// delete and later the entry to remove.
			voteMap.put("dizhi_id", dataList.get(position).getDizhi_id());
			final String requestApi = ParamsUtils.buildParams("goods/dizhi/delete_dizhi/", voteMap);

			MyAsyncHttp.get(this, requestApi,
					new MyAsyncHttp.AsyncCallBackListener() {
						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
							mDialog.dismissWithAnimation();
							if(resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS){
								// On success the entry is removed from dataList and the adapter
								// notified, without reloading from the server.
								dataList.remove(position);// 直接改变改变数据
								if (mAdapter != null)
									mAdapter.notifyDataSetChanged();
							}
						}
					});
		} else {
			ShowToast.showShort(this, R.string.net_break);
			mDialog.dismissWithAnimation();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AddressNewActivity.class);
		// The whole AddressBean is passed to the editor under address_bean; putExtra only accepts
		// it because it is Serializable or Parcelable.
		intent.putExtra("address_bean", dataList.get(position));
		startActivityForResult(intent, 200);
	}

	@Override
	public void onCheck(int position) {
		// Called back from the adapter with a row index. The row is marked as checked, then its
		// AddressBean is put into the launching Intent under AddressInfo and returned with
		// RESULT_OK. The caller therefore also gets its original extras back.
		mAdapter.setCheckId(dataList.get(position).getDizhi_id());
		mAdapter.notifyDataSetChanged();
		Intent intent = getIntent();
		intent.putExtra("AddressInfo", dataList.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

}
