/*
 * Lets the user type a group chat name and hands it back to the calling activity as the
 * "groupName" extra with RESULT_OK. An empty entry only shows a prompt, and the cancel control
 * leaves without setting a result here.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

public class SetGroupInfoActivity extends BaseFragmentActivity {

	private TextView pinlun_quxiao;
	private TextView ping_lun_fa_song;
	private EditText ping_lun_shu_ru;
	private String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tap outside the window does not close this screen; it closes through send, cancel or
		// back.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_set_group_info);

	}

	// 提交群聊名称并返回
	public void PostevaluateHttp() {
		content = this.ping_lun_shu_ru.getText().toString();
		// Checked before returning so the caller never receives an empty name; after the toast the
		// screen stays open for another try.
		if (content == null || content.length() <= 0) {
			Toast.makeText(this, "请输入群聊的名称", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("groupName", content);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	@Override
	protected void onInit() {
		pinlun_quxiao = (TextView) this.findViewById(R.id.pinlun_quxiao);
		ping_lun_fa_song = (TextView) this.findViewById(R.id.ping_lun_fa_song_post);
		ping_lun_shu_ru = (EditText) this.findViewById(R.id.ping_lun_shu_ru);
		pinlun_quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		

	}
}
