package com.telvetra.app.qlearn.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.teacher.BaseSpeechActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;

import java.util.HashMap;

/**
 * 描述：发布通知. The notice goes to one of the local classes, picked in the class dialog; its text
 * is typed or dictated. On success the screen returns RESULT_OK, so the notice list refreshes.
 */
public class NoticePublishActivity extends BaseSpeechActivity implements View.OnClickListener {

	private EditText contentEdt;
	private TextView className;
	private Button confirmButton;
	/** Set only by the class dialog; publishing needs it. */
	private String selectClassId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_notice_publish);
	}

	@Override
	protected void onInit() {
		super.onInit();
		contentEdt = (EditText) findViewById(R.id.contentEditText);
		className = (TextView) findViewById(R.id.slect_class_desc);
		confirmButton = (Button) findViewById(R.id.saveContentButton);
		confirmButton.setOnClickListener(this);
	}

	public void onBack(View v) {
		finish();
	}

	public void onSelectClass(View v) {
		if (myClasses == null || myClasses.isEmpty()) {
			showToast("还没有班级");
			return;
		}
		showClassSelectDialog();
	}

	public void openVoice2Words(View v) {
		startSpeech();
	}

	@Override
	protected void onSpeech2Words(String speechWords) {
		contentEdt.setText(speechWords);
		contentEdt.setSelection(contentEdt.length());
	}

	@Override
	protected void onChoiceClassResult(String classId, String name, MyClassBean myClass) {
		selectClassId = classId;
		className.setText(name);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.saveContentButton) {
			return;
		}
		// The class is checked before the text, as on the homework screen.
		if (TextUtils.isEmpty(selectClassId)) {
			showToast("还未选择班级");
			return;
		}
		String content = contentEdt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入通知内容");
			return;
		}
		publishNotice(content);
	}

	private void publishNotice(String content) {
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			ShowToast.showShort(this, R.string.net_break);
			return;
		}
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("class_manager_id", selectClassId);
		sendMap.put("content", content);
		// Disabled until the answer, so a second tap cannot publish twice.
		confirmButton.setEnabled(false);
		showLoading();
		MyAsyncHttp.get(this, ParamsUtils.buildParams("teacher/message/publishMessage/", sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						hideLoading();
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							showToast("发布成功");
							setResult(RESULT_OK);
							finish();
						} else {
							confirmButton.setEnabled(true);
						}
					}
				});
	}
}
