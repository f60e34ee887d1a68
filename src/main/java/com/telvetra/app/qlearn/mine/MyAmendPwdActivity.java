/*
 * Lets the user change a password. onData reads the uiType extra to pick the title and, for the
 * payment password, a 6-character limit on all three fields. A tap on the confirm button runs
 * checkInput, which copies the field texts into oldPws, newPws and reNewPws. Only if they pass
 * does AmendPwdHttp post the token with the old and new passwords. On success the screen closes;
 * on failure the server's data message is shown. onInit must run before onData and before any
 * click, since both use the views it looks up.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAmendPwdActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_amend_pwd);
	}

	ImageView jinwai_fanhui_jinwai;
	EditText old_pwd;
	EditText update_pwd;
	EditText re_update_pwd;
	CheckBox mCheckBox;
	Button que_update_pwd;

	/**
	 * Filled by checkInput on each confirm tap and read by AmendPwdHttp, so they hold the texts of
	 * the last checked attempt.
	 */
	private String oldPws;
	private String newPws;
	private String reNewPws;

	private TextView tv_title;

	int uiType;

	public void AmendPwdHttp() {
		RequestParams sendMap = new RequestParams();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("oldpassword", oldPws);
		sendMap.put("newpassword", newPws);

		// The passwords go in the POST body, not in the URL.
		MyAsyncHttp.post(mContext, sendMap, "user_con/modify_password/",
				new MyAsyncHttp.AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
							String request, String result) {
						Log.e("===", result);
						// Only SUCCESS closes the screen; every other code leaves the fields
						// filled so the user can try again.
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							showToast("修改成功");
							finish();
						} else {
							try {
								JSONObject resultAllata = new JSONObject(result);
								showToast(resultAllata.getString("data"));
							} catch (JSONException e) {
								e.printStackTrace();
								// A failure with no server answer (no connection, unreadable) shows its own text;
								// the others were shown already.
								if (resuleCode == MyAsyncHttp.RESULTCODE.FAILURE || resuleCode == MyAsyncHttp.RESULTCODE.PARSEERROR) showToast(result);
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.que_update_pwd:
			if (checkInput()) {
				AmendPwdHttp();
			}
			break;
		}
	}

	/**
	 * Checks the fields in order and marks only the first problem. For example, old "a", new "123"
	 * and confirm "124" puts the mismatch error on the confirm field. Returns true only when all
	 * three are filled and new equals confirm; the old password is never compared with the new
	 * one.
	 */
	private boolean checkInput() {
		oldPws = old_pwd.getText().toString();
		newPws = update_pwd.getText().toString();
		reNewPws = re_update_pwd.getText().toString();

		if (TextUtils.isEmpty(oldPws)) {
			old_pwd.setError("请输入旧密码");
		} else if (TextUtils.isEmpty(newPws)) {
			update_pwd.setError("请输入新密码");
		} else if (TextUtils.isEmpty(reNewPws)) {
			re_update_pwd.setError("请输入确认密码");
		} else if (!newPws.equals(reNewPws)) {
			re_update_pwd.setError("两次密码不一致");
		} else {
			return true;
		}
		return false;
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onInit() {
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		update_pwd = (EditText) findViewById(R.id.update_pwd);
		re_update_pwd = (EditText) findViewById(R.id.re_update_pwd);
		que_update_pwd = (Button) findViewById(R.id.que_update_pwd);

		tv_title = (TextView) findViewById(R.id.tv_title);

		que_update_pwd.setOnClickListener(this);
	}

	@Override
	protected void onData() {
		// A missing extra defaults to 1, the login-password mode.
		uiType = getIntent().getIntExtra("uiType", 1);
		// 1.修改登陆密码，其他.修改支付密码
		if (uiType == 1) {
			tv_title.setText("修改登录密码");
		} else {
			tv_title.setText("修改支付密码");
			old_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			update_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			re_update_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
		}
	}
}
