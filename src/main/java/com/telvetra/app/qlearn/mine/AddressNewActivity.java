/*
 * Creates or edits an address. When the launching intent carries an AddressBean under ADDRESSDATA,
 * its ids and fields fill the form; otherwise every id stays empty. A province/city/district
 * picker is built from a cached JSON list, or from the asynchronous fetch that onOverResult
 * receives, and onConfirmSelect maps the picked positions back to ids. Saving validates the form,
 * then sends the ids, the trimmed fields and the default flag as one GET request; a success reply
 * closes the screen with RESULT_OK. onInit must run before onData, since onData writes into the
 * views that onInit looks up.
 */
package com.telvetra.app.qlearn.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetra.app.afinalcache.ACache;
import com.telvetra.app.network.http.AsyncCacheHttpForGet;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.AppUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.address.CitycodeUtil;
import com.telvetra.app.user.address.Cityinfo;
import com.telvetra.app.user.address.SelectAddressWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressNewActivity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SelectAddressWindow.OnConfirmSelectListener, AsyncCacheHttpForGet.LoadOverListener {
	/**
	 * Intent extra key under which a caller passes the AddressBean to edit; without it the screen
	 * creates a new address.
	 */
	public static final String ADDRESSDATA = "address_bean";
	
	private Button saveAddress;// 保存

	private EditText name, phoneNum, addrDetail, mailCode;
	private TextView address;
	private CheckBox checkBox;
	/**
	 * Each id starts empty and is sent as-is by saveAddress if nothing sets it, e.g. addressId
	 * stays empty for a new address.
	 */
	private String addressId = "";// 地址ID
	private String provinceId = "";// 省份ID
	private String cityId = "";// 城市ID
	private String districtId = "";// 县区ID
	/**
	 * Holds "1" or "0", kept in step with the checkbox by onCheckedChanged and sent as the
	 * changyong parameter.
	 */
	private String checked = "0";// 是否默认地址
	private AddressBean data;
	/**
	 * Positions from the picker's comma-separated dataId, in order province, city, district.
	 */
	private String[] ids;
	/**
	 * Static, so every instance of this activity shares the parsed list, and each load replaces it
	 * whole.
	 */
	private static List<Cityinfo> province_list = new ArrayList<Cityinfo>();
	/**
	 * Stays null until a non-empty list is loaded; a tap on the area field then retries the load
	 * instead of showing the picker.
	 */
	private SelectAddressWindow addressWindow = null;
	private ACache mcache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_create_new_address);
	}

	@Override
	protected void onInit() {
		saveAddress = (Button) findViewById(R.id.saveAddress);
		name = (EditText) findViewById(R.id.edit_addr_name_input);
		phoneNum = (EditText) findViewById(R.id.edit_addr_phone_input);
		address = (TextView) findViewById(R.id.edit_addr_area_input);
		addrDetail = (EditText) findViewById(R.id.edit_addr_detail_input);
		mailCode = (EditText) findViewById(R.id.edit_addr_mailcode_input);
		checkBox = (CheckBox) findViewById(R.id.set_default);
		address.setOnClickListener(this);
		saveAddress.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onData() {
		data = (AddressBean) getIntent().getSerializableExtra(ADDRESSDATA);
		if (data != null) {
			addressId = data.getDizhi_id();
			provinceId = data.getProvince_id();
			cityId = data.getCity_id();
			districtId = data.getDistrict_id();

			name.setText(data.getLianxiren());
			phoneNum.setText(data.getLianxidianhua());
			address.setText(data.getProvince_name() + " "
					+ data.getCity_name() + " " + data.getDistrict_name());
			addrDetail.setText(data.getDizhi());
			mailCode.setText(data.getYoubian());
			// Only "1" checks the box. setChecked(true) fires onCheckedChanged, which sets checked
			// to "1"; false leaves the initial "0".
			if (TextUtils.equals(data.getChangyong(), "1"))
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);
		}
		// Runs for both a new and an edited address, so the picker is prepared either way.
		initAddressWidow();
	}

	private void initAddressWidow() {
		mcache = ACache.get(this);
		// 以此判断是否已加载地址缓存
		String cacheJson = mcache.getAsString("goods/dizhi/get_all_province_city_district/");
		// A missing or empty cache entry under the same path that loadingCitys requests starts a
		// network load; its result arrives later in onOverResult.
		if (cacheJson == null || TextUtils.isEmpty(cacheJson)) {
			loadingCitys();
		} else {
			province_list = CitycodeUtil.getCitys(this, cacheJson);
			// A null or empty list leaves addressWindow null.
			if (province_list != null && province_list.size() > 0)
				addressWindow = new SelectAddressWindow(this, province_list,
						this, 3);
		}
	}

	/**
	 * 加载省市区列表
	 */
	private void loadingCitys() {
		// Runs before the static request, which names this activity as the LoadOverListener that
		// receives the response body.
		AsyncCacheHttpForGet.getInstance(this);
		AsyncCacheHttpForGet.getCacheHttp("goods/dizhi/get_all_province_city_district/", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveAddress:// 保存地址
			// Nothing is sent unless every check passes; checkOk shows its own message on failure.
			if (checkOk())
				saveAddress();
			break;
		case R.id.edit_addr_area_input:
			if (addressWindow != null)
				addressWindow.showAsDropDown(v);
			else
				initAddressWidow();
			break;

		default:
			break;
		}
	}

	private void saveAddress() {
		// Without a network connection only a toast is shown, and the form keeps its contents.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", mSpUtil.getToken());
			params.put("dizhi_id", addressId);
			params.put("province_id", provinceId);
			params.put("city_id", cityId);
			params.put("district_id", districtId);
			params.put("lianxiren", name.getText().toString().trim());
			params.put("lianxidianhua", phoneNum.getText().toString().trim());
			params.put("dizhi", addrDetail.getText().toString().trim());
			params.put("youbian", mailCode.getText().toString().trim());
			params.put("changyong", checked);
			String requestApi = ParamsUtils.buildParams(
					"goods/dizhi/save_dizhi/", params);
			MyAsyncHttp.get(this, requestApi, new MyAsyncHttp.AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
						String request, String result) {
					// Any other result code leaves the screen open with what the user entered.
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						showToast("保存成功");
						Intent intent = new Intent();
						AddressNewActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * Checks run in order and only the first failure is shown; e.g. with both name and phone
	 * empty, only the name message appears. The mail code is not checked, and the area text comes
	 * from onData or onConfirmSelect.
	 */
	private boolean checkOk() {
		boolean isOk = true;
		if ("".equals(name.getText().toString().trim())) {
			isOk = false;
			showToast("姓名不能为空");
		} else if ("".equals(phoneNum.getText().toString().trim())) {
			isOk = false;
			showToast("手机号不能为空");
		} else if (!AppUtils.checkPhone(phoneNum.getText().toString().trim())) {
			isOk = false;
			showToast("手机号不正确");
		} else if ("".equals(address.getText().toString().trim())) {
			isOk = false;
			showToast("所在区域不能为空");
		} else if ("".equals(addrDetail.getText().toString().trim())) {
			isOk = false;
			showToast("详细地址不能为空");
		}
		return isOk;
	}

	/**
	 * Has the signature of a View click handler and closes the screen without setting a result.
	 */
	public void finish(View view) {
		this.finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			checked = "1";
		else
			checked = "0";
	}

	@Override
	public void onConfirmSelect(String data, String dataId) {
		// A dataId of "2,0,5" picks province_list entry 2, its city 0 and that city's district 5.
		ids = dataId.split(",");
		if (province_list.get(Integer.valueOf(ids[0])) != null) {
			provinceId = province_list.get(Integer.valueOf(ids[0])).getId();
			if (province_list.get(Integer.valueOf(ids[0])).getCityInfos()
					.get(Integer.valueOf(ids[1])) != null) {
				// cityId and districtId change only when the picked city entry is non-null.
				cityId = province_list.get(Integer.valueOf(ids[0]))
						.getCityInfos().get(Integer.valueOf(ids[1])).getId();
				// districtId is the chosen district, or empty when the chosen city has none.
				if (province_list.get(Integer.valueOf(ids[0])).getCityInfos()
						.get(Integer.valueOf(ids[1])).getCityInfos() != null
						&& province_list.get(Integer.valueOf(ids[0]))
								.getCityInfos().get(Integer.valueOf(ids[1]))
								.getCityInfos().size() > 0) {
					districtId = province_list.get(Integer.valueOf(ids[0]))
							.getCityInfos().get(Integer.valueOf(ids[1]))
							.getCityInfos().get(Integer.valueOf(ids[2]))
							.getId();
				} else {
					districtId = "";
				}
			}
		}
		// The shown text comes from the picker whether or not the ids were updated above.
		address.setText(data);
	}

	@Override
	public void onOverResult(String request, String result) {
		// The fetched body replaces the shared static list. The window is built only when the list
		// is non-empty, so the next tap on the area field can open it.
		province_list = CitycodeUtil.getCitys(AddressNewActivity.this, result);
		if (province_list != null && province_list.size() > 0) {
			addressWindow = new SelectAddressWindow(this, province_list, this,
					3);
		}
	}
}
