/*
 * Registers a teacher account by mobile number: the user requests an SMS code, fills in the code
 * and the password twice, and submits. onClick copies the trimmed inputs into fields, checkInput
 * validates them in a fixed order, and registerAccount posts them. A successful reply stores the
 * token, user id and user type through mSpUtil and closes the screen. Requesting a code starts a
 * shared 60-second timer that keeps the request control disabled until it ends.
 */
package com.telvetra.app.qlearn.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.AppUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 *
 */
public class RegistActivity extends BaseFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Trimmed snapshots of the EditTexts, refreshed on each button click; checkInput and the
	 * request builders read these fields rather than the views.
	 */
	private String strPhone_number;

	private String strCheckcode;

	private String strPassword;

	private String strRePassword;

	private EditText phone_number, check_code, password,
			repassword;

	private CheckBox checkbox;

	protected boolean isShowpwd = true;

	private TextView get_check_code,look_protocal;

	/**
	 * Selects the rule set in checkInput: 1 checks a phone number, 2 checks an email in the same
	 * field. Nothing in this class changes it, so registration always takes the phone path.
	 */
	private int type = 1;

	private Button btn_register;
	/**
	 * Starts true and changes only when the checkbox fires onCheckedChanged; checkInput tests both
	 * this flag and checkbox.isChecked().
	 */
	private boolean isAgree = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_register);
	}

	/**
	 * The countdown runs for 60 s with 1 s ticks. The label shows whole seconds left by integer
	 * division, e.g. 42500 ms left displays 42. There is one instance, so each start() reuses the
	 * same countdown.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {// 开启计时器，60秒后，进行回调

		@Override
		public void onTick(long millisUntilFinished) {
			get_check_code.setEnabled(false);
			get_check_code.setText(millisUntilFinished / 1000 + "秒后重发");
		}

		@Override
		public void onFinish() {
			// Re-enabling the view lets clicks reach onClick again; while it is disabled the
			// get_check_code case cannot fire.
			get_check_code.setEnabled(true);
			get_check_code.setText("重新获取");
		}
	};

	@Override
	protected void onInit() {
		// Every clickable view routes to this activity's onClick, which switches on the view id.
		phone_number = (EditText) findViewById(R.id.phone_number);
		check_code = (EditText) findViewById(R.id.check_code_input);
		password = (EditText) findViewById(R.id.password_input);
		repassword = (EditText) findViewById(R.id.confirm_input);
		checkbox = (CheckBox) findViewById(R.id.agrre_deal);
		look_protocal = (TextView) findViewById(R.id.look_protocal);
		look_protocal.setOnClickListener(this);
		btn_register = (Button) findViewById(R.id.btn_register_now);
		btn_register.setOnClickListener(this);
		get_check_code = (TextView) findViewById(R.id.get_check_code);
		get_check_code.setOnClickListener(this);
		checkbox.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_check_code:
			// Only the phone number is needed to request a code; an empty one sets an inline error
			// and sends nothing.
			strPhone_number = phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(strPhone_number)) {
				phone_number.setError(getString(R.string.phone_empty));
				break;
			}
			getCheckcode();
			break;
		case R.id.btn_register_now:
			// All four fields are re-read here so that checkInput validates what is on screen at
			// the moment of the tap.
			strPhone_number = phone_number.getText().toString().trim();
			strPassword = password.getText().toString().trim();
			strRePassword = repassword.getText().toString().trim();
			strCheckcode = check_code.getText().toString().trim();
			if (checkInput(type)) {
				registerAccount();
			}
			break;
		default:
			break;
		}
	}

	public void registerAccount() {
		// Without a connection only a toast is shown and no progress state is entered.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			showProgressWithState("正在注册...");
			HashMap<String, Object> register = new HashMap<String, Object>();
			register.put("code", strCheckcode);
			register.put("mobile", strPhone_number);
			register.put("password", strPassword);
			RequestParams params = new RequestParams();
			// The credentials travel as a single form field named data, holding whatever
			// ParamsUtils.buildParams returns for the map with an empty path.
			params.add("data", ParamsUtils.buildParams("", register));
			MyAsyncHttp.post(this, params, "app/register/regist_user/",
					new MyAsyncHttp.AsyncCallBackListener() {
						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								showSuccessWithState();
								try {
									// Success expects a data object with token and id. They are
									// saved in that order, so a missing id throws after the token
									// is already stored, and the screen shows the error state
									// instead of closing.
									JSONObject dataJson = new JSONObject(result).getJSONObject("data");
									mSpUtil.setToken(dataJson.getString("token"));
									mSpUtil.setUserId(dataJson.getString("id"));
									mSpUtil.setUserType("teacher");
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
									showErrorWithState();
								}
							}else {
								showErrorWithState();
							}
						}
					});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void getCheckcode() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// The countdown starts as soon as the request is queued, before any reply, so the
			// control stays locked even if sending the code fails.
			timer.start();
			HashMap<String, Object> register = new HashMap<String, Object>();
			register.put("mobile", strPhone_number);
			final String requestUrl = ParamsUtils.buildParams(
					"app/register/send_roundstr/", register);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					// 验证码由短信发到手机，用户填写后随注册请求提交，由服务器核对
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	private boolean checkInput(int type) {
		// Validation stops at the first failing rule and reports it on the matching field or as a
		// toast; result becomes true only when every rule passes.
		boolean result = false;
		switch (type) {
		case 1:
			if (TextUtils.isEmpty(strPhone_number)) {
				phone_number.setError(getString(R.string.phone_empty));
				return result;
			}
			if(!AppUtils.checkPhone(strPhone_number)){
				phone_number.setError("手机号输入不正确");
				return result;
			}
			if (TextUtils.isEmpty(strCheckcode)) {
				check_code.setError(getString(R.string.checkcode_empty));
				return result;
			}
			if(!isAgree){
				showToast("请先同意示例平台的注册协议");
				return result;
			}
			break;
		case 2:
			if (TextUtils.isEmpty(strPhone_number)) {
				phone_number.setError("邮箱不能为空");
				return result;
			}
			if (!AppUtils.checkEmail(strPhone_number)) {
				phone_number.setError("邮箱输入不正确");
				return result;
			}
		}

		// The passwords were trimmed on read, so e.g. "12345 " counts as 5 characters and is
		// rejected, and the two entries must match exactly after trimming.
		if (TextUtils.isEmpty(strPassword)) {
			password.setError(getString(R.string.login_password_empty));
		} else if (strPassword.trim().length() < 6) {
			password.setError(getString(R.string.password_length_alert));
		} else if (TextUtils.isEmpty(strRePassword)) {
			repassword.setError(getString(R.string.register_repassword_empty));
		} else if (!checkbox.isChecked()) {
			ShowToast.showShort(this, R.string.agree_protocol);
		} else if (!strPassword.equals(strRePassword)) {
			repassword.setError(getString(R.string.password_different));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Takes a View parameter, matching the signature Android requires for a handler named in a
	 * layout's onClick attribute.
	 */
	public void onBack(View view) {
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.isAgree = isChecked;
	}
}
