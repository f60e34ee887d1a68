/*
 * Signs a teacher in in two stages: the app server checks the mobile number and password, then the
 * returned IM account is logged into the chat SDK. The typed credentials are written to the
 * loginpwd preferences on every login press and prefilled on the next launch. On server success,
 * student and parent accounts and accounts without classes are refused. Otherwise the token, ids
 * and full UserInfo are stored and the chat login starts. A chat success either opens MenuActivity
 * or broadcasts update_user_info to an existing one, then finishes this screen.
 */
package com.telvetra.app.qlearn.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.loopj.android.http.RequestParams;
import com.telvetra.app.im.qmain.EMApplication;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.application.ExitApplication;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.sharepreference.SharePreferenceUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText username;
	private EditText password;
	private Button btn_login;
	private String loginName, loginPassword;
	private SharePreferenceUtil loginSpUtil;
	private ImageButton clear_number, clear_pwd;
	/**
	 * Static handle to the current login screen, set in onInit.
	 */
	public static LoginActivity instance;

	/**
	 * Timestamp compared against in onKeyDown to choose between finishing and exiting the app.
	 */
	long mExitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_login);
		// 账号在别处登录按返回键时取消对话框
		if (EMHelper.getInstance().isLoggedIn()) {
			EMHelper.getInstance().logout(false, null);
			ShowToast.showShort(mContext, com.easemob.easeui.R.string.connect_conflict);
		}

	}

	@Override
	protected void onInit() {
		instance = this;
		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		clear_number = (ImageButton) findViewById(R.id.clear_number);
		clear_pwd = (ImageButton) findViewById(R.id.clear_pwd);
		clear_number.setOnClickListener(this);
		clear_pwd.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	@Override
	protected void onData() {
		// Prefill happens only when both a saved name and a saved password exist; one field alone
		// is not restored.
		loginSpUtil = new SharePreferenceUtil(LoginActivity.this, "loginpwd");
		if (!TextUtils.isEmpty(loginSpUtil.getUserName())
				&& !TextUtils.isEmpty(loginSpUtil.getPassword())) {
			username.setText(loginSpUtil.getUserName());
			username.setSelection(loginSpUtil.getUserName().length());
			password.setText(loginSpUtil.getPassword());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_number:// 清空帐号
			username.setText("");
			break;
		case R.id.clear_pwd:// 清空密码
			password.setText("");
			break;
		case R.id.btn_login:// 登陆
			// Values are trimmed, so the cursor index from the trimmed length always fits inside
			// the field's text.
			loginName = username.getText().toString().trim();
			username.setSelection(loginName.length());
			loginPassword = password.getText().toString().trim();
			// Saved before validation, so even empty input overwrites the stored credentials.
			loginSpUtil.setUserName(loginName);
			loginSpUtil.setPassword(loginPassword);
			if (checkInput()) {
				userLogin(loginName, loginPassword);
			}
			break;
		}
	}

	// 登陆环信服务器
	private void loginEMChat(final UserInfo userInfos) {
		showProgressWithState("正在登录...");
		// The callbacks arrive off the UI thread, which is why both success and error wrap their
		// view work in runOnUiThread.
		EMChatManager.getInstance().login(userInfos.im_user_id, "IM_PASSWORD_PLACEHOLDER",
				new EMCallBack() {
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								EMHelper.getInstance().setCurrentUserName(
										userInfos.im_user_id);
								EMHelper.getInstance()
										.registerGroupAndContactListener();
								// 登录成功后，取好友和群聊的列表
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();

								// A failed nickname update is only logged and does not stop the
								// login.
								boolean updatenick = EMChatManager
										.getInstance()
										.updateCurrentUserNick(
												EMApplication.currentUserNick
														.trim());
								if (!updatenick) {
									Log.e("LoginActivity",
											"update current user nick fail");
								}
								EMHelper.getInstance()
										.getUserProfileManager()
										.asyncGetCurrentUserInfo();
								EMHelper.getInstance()
										.getUserProfileManager()
										.setCurrentUserAvatar(
												userInfos.avatarInfo.fileurl_02);
								EMHelper.getInstance()
										.getUserProfileManager()
										.setCurrentUserNick(userInfos.name);
								showSuccessWithState();
								// With no existing menu a new one is started; otherwise the
								// broadcast makes TabMine reread the freshly saved profile. This
								// screen finishes in both cases.
								if (MenuActivity.instance == null) {
									startActivity(MenuActivity.class);
								} else {// 如果activity的实例不为空则，重新加载数据
									Intent intent = new Intent();
									intent.setAction("update_user_info");
									sendBroadcast(intent);
								}
								finish();
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, final String message) {
						runOnUiThread(new Runnable() {
							public void run() {
								showErrorWithState();
								ShowToast.showShort(mContext, "EM_Login_Err:"
										+ message);
							}
						});
					}
				});
	}

	/**
	 * Without a network only a toast appears and the button stays enabled; otherwise it is
	 * disabled until the server reply is handled.
	 */
	private void userLogin(String mobile, String password) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			btn_login.setEnabled(false);
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("mobile", mobile);
			sendMap.put("password", password);
			RequestParams params = new RequestParams();
			// The whole map travels as one form field named data, built by ParamsUtils with an
			// empty path.
			params.add("data", ParamsUtils.buildParams("", sendMap));
			MyAsyncHttp.post(LoginActivity.this, params, "common/login/logined/",
					new MyAsyncHttp.AsyncCallBackListener() {

						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {// 登录成功
								Log.e("===", "登录成功返回的结果");
								// The try also covers loginSeviceOk and the chat login it starts,
								// so an exception there also ends with the parse-failure message.
								try {
									JSONObject resultAllata = new JSONObject(
											result);
									loginSeviceOk(UserInfo
											.fromJson(resultAllata
													.getJSONObject("data")));
								} catch (Exception e) {
									notLogin("抱歉,数据解析失败,请稍后再试");
								}
							} else {
								// The raw result text from the failed request is shown as the
								// toast message.
								notLogin(result);
							}
						}
					});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 应该配置烟情账号后进入下一步操作
	 * 
	 * @param getInfo
	 */
	private void loginSeviceOk(UserInfo getInfo) {
		Log.e("===", getInfo.sex + " sex");
		// The button is re-enabled before any check, so every outcome below leaves it usable
		// again.
		btn_login.setEnabled(true);
		Log.e("===", getInfo.user_type);
		if (getInfo != null) {
			// Role checks come before the class check, so a parent account with no classes gets
			// the parent message.
			if (getInfo.user_type.equals("student")) {
				showToast("学生账号不能在本应用上登录");
			} else if (getInfo.user_type.equals("parents")) {
				showToast("家长账号不能在本应用上登录");
			} else if (getInfo.classLists == null
					|| getInfo.classLists.size() == 0) {
				showToast("您的账户下还未绑定班级信息，请联系相关管理人员");
			} else {
				// 保存相关信息
				mSpUtil.setToken(getInfo.token);
				mSpUtil.setUserId(getInfo.id);
				mSpUtil.setUserName(getInfo.name);
				mSpUtil.setUserType(getInfo.user_type);
				mSpUtil.setUserImId(getInfo.im_user_id);

				CustomerUtil.saveUserInfo(this, getInfo);
				loginHxConfigs(getInfo);
			}
		} else {
			ShowToast.showShort(this, -2);
		}
	}

	/**
	 * 登陆环信
	 * 
	 * @param userInfos
	 */
	protected void loginHxConfigs(UserInfo userInfos) {
		// Without an IM user id the chat login never starts and the user stays on this screen with
		// a long toast.
		if (userInfos.im_user_id != null
				&& !TextUtils.isEmpty(userInfos.im_user_id)) {
			loginEMChat(userInfos);
			// The same trimmed credentials saved on the button press are written again here.
			loginSpUtil.setUserName(loginName);
			loginSpUtil.setPassword(loginPassword);
		} else {
			ShowToast.showLong(this, "账户信息异常,未绑定环信用户,请联系后台管理人员");
		}
	}

	public void notLogin(String msg) {
		ShowToast.showShort(this, msg);
		btn_login.setEnabled(true);
	}

	/**
	 * 检测用户输入
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// Name is checked first, so at most one field shows an error at a time.
		boolean checked = false;
		if (TextUtils.isEmpty(loginName)) {
			username.setError(getString(R.string.login_username_empty));
		} else if (TextUtils.isEmpty(loginPassword)) {
			password.setError(getString(R.string.login_password_empty));
		} else {
			checked = true;
		}
		return checked;
	}

	public void registAccount(View v) {
		startActivity(RegistActivity.class);
	}

	public void forgotPassword(View v) {
	}

	public void loginAstourist(View v) {

	}

	/**
	 * Only the first back event of a press is handled; with mExitTime at 0 the difference is
	 * always over 2000 ms, so the press finishes this activity, and the event is consumed in both
	 * branches.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				finish();
			} else {
				ExitApplication.getInstance().exit(this);
			}
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}
}
