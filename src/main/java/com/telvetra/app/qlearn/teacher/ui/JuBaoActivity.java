/*
 * Report screen for a growth-tree record. The user types a reason and taps send. The text is
 * posted with the record id taken from the intent's "recordId" extra. On success a toast is shown
 * and the screen closes; the cancel button behaves like the back key.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.HashMap;

public class JuBaoActivity extends BaseFragmentActivity {

	private TextView pinlun_quxiao, ping_lun_fa_song;
	private EditText ping_lun_shu_ru;
	private String content; // 输入框内的内容
	/**
	 * Read in onData from the "recordId" extra, and null if that extra is absent.
	 */
	private String recordId;// 成长树ID

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ju_bao);

	}

	public void PostevaluateHttp() {
		content = ping_lun_shu_ru.getText().toString();
		// Blocks only empty input; text made only of spaces still passes and is sent.
		if (content != null && content.length() > 0) {
			jubao(content);
		} else {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		}
	}

	protected void jubao(String content) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", recordId);
		sendMap.put("content", content);

		String requestUrl = ParamsUtils.buildParams("teacher/growtree/reportGrowTreeForTeacher/", sendMap);

		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				Log.e("===", result);
				// On failure no message is shown and the screen stays open with the typed text, so
				// the user can tap send again.
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Toast.makeText(JuBaoActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

	@Override
	protected void onInit() {
		pinlun_quxiao = (TextView) findViewById(R.id.pinlun_quxiao);
		ping_lun_fa_song = (TextView) findViewById(R.id.ping_lun_fa_song_post);
		ping_lun_shu_ru = (EditText) findViewById(R.id.ping_lun_shu_ru);
		pinlun_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel goes through onBackPressed, so it behaves exactly like the system back
				// key.
				onBackPressed();

			}
		});
		ping_lun_fa_song.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostevaluateHttp();

			}
		});
	}

	@Override
	protected void onData() {
		recordId = getIntent().getStringExtra("recordId");
	}
}
