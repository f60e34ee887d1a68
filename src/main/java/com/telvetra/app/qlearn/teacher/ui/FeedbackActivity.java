/*
 * Collects a feedback text and a contact from two fields, shows how many of 500 characters are
 * left, and sends both with the stored token in a GET request built by ParamsUtils. The commit
 * button runs checkInput first. submitIdea runs only when both fields are non-empty. A successful
 * reply opens a dialog whose confirm button closes the screen; any other result code shows a
 * failure toast. The content field's text watcher keeps the counter current or opens the limit
 * dialog.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Shows the characters left out of 500. Only the content field's watcher updates it.
	 */
	private TextView tv_remian;
	private Button bt_commit;
	private EditText et_content, et_contact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		tv_remian = (TextView) findViewById(R.id.tv_remian);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		et_content = (EditText) findViewById(R.id.content);
		et_contact = (EditText) findViewById(R.id.contact);
		tv_remian.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// This runs after each edit, so s is the text as it now is. With 120 characters
				// the counter shows 380. An edit that takes the text past 500 opens the limit
				// dialog instead; the cut to 499 characters then counts as an edit within it.
				if (s.length() <= 500) {
					tv_remian.setText(500 - s.length() + "");
				} else {
					new SweetAlertDialog(FeedbackActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("已超过最大字数")
							.setConfirmText("确定").showCancelButton(true)
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog mDialog) {
									mDialog.dismiss();
									// Keeps the first 499 characters. For example, 510 characters
									// become 499 and the counter then reads 1. Only the confirm
									// listener trims the text.
									et_content.setText(s.subSequence(0, 499));
								}
							}).show();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onInit() {

	}

	@Override
	protected void onData() {
	}

	/**
	 * 返回方法
	 * 
	 * @param view
	 */
	public void onBack(View view) {
		finish();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_commit:
			// checkInput checks the content before the contact, so when both are empty only the
			// content toast appears.
			if (checkInput()) {
				submitIdea();

			}
			break;
		default:
			break;

		}
	}

	/**
	 * 提交意见
	 */
	private void submitIdea() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		// Both fields are sent as typed, without trimming, as query parameters of a GET request.
		sendMap.put("content", et_content.getText().toString());
		sendMap.put("contact", et_contact.getText().toString());
		String url = ParamsUtils.buildParams("user_con/submit_suggestion/", sendMap);
		MyAsyncHttp.get(mContext, url, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// Only SUCCESS opens the acknowledgement. finish runs on confirm, so the screen
				// stays open until the user has seen the message.
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					// 弹出提示框
					new SweetAlertDialog(FeedbackActivity.this, SweetAlertDialog.NORMAL_TYPE).setTitleText("已收到您的宝贵意见，我们会尽快处理")
							.setConfirmText("确定").showCancelButton(true)
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog mDialog) {
									mDialog.dismiss();
									finish();
								}
							}).show();
				} else {
					showToast("提交失败");
				}
			}
		});
	}

	/**
	 * 验证输入内容
	 */
	private boolean checkInput() {
		boolean check = false;
		// TextUtils.isEmpty only checks for zero length, so input made only of spaces passes.
		if (TextUtils.isEmpty(et_content.getText())) {
			showToast("内容不能为空");
		} else if (TextUtils.isEmpty(et_contact.getText())) {
			showToast("联系方式不能为空");
		} else {
			check = true;
		}
		return check;
	}
}
