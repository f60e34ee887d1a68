/*
 * Shows one prize setting, either as a read-only view of an existing one or as a form for a new
 * one. With a "prize" extra, display fills the fields and hides the submit button and the chooser
 * arrows. Without it, the user picks a class through the class dialog, a prize type through
 * SelectPraizeTypeActivity (request 102), and enters credits and a count. Submit checks the input,
 * sends it with a GET request and returns RESULT_OK on success so the caller can reload.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.MyAsyncHttp.AsyncCallBackListener;
import com.telvetra.app.network.http.MyAsyncHttp.RESULTCODE;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.NumberFormatUtil;
import com.telvetra.app.qlearn.modles.PriazeListInfo;
import com.telvetra.app.qlearn.modles.PrizeInfo;
import com.telvetra.app.qlearn.teacher.BaseClassActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;

import java.util.HashMap;

/**
 * 新增 修改自定义奖项
 *
 */
public class NewPraizeActivity extends BaseClassActivity implements
		OnClickListener {

	private EditText ed_jifen, ed_num;
	private TextView ed_name;
	private Button bt_submit;
	private ImageView iv_next, mIv_next_class;
	/**
	 * Prize type returned by SelectPraizeTypeActivity; its id is sent as prize_id.
	 */
	private PrizeInfo info;

	private TextView mTv_class;
	/**
	 * An existing prize passed in under "prize"; when present, the screen is read-only.
	 */
	private PriazeListInfo prizeInfo;

	/**
	 * Set only by the class dialog callback, together with the class name text, and sent as
	 * class_manager_id.
	 */
	private String selectClassId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_praize);
	}

	@Override
	protected void onInit() {
		super.onInit();
		ed_jifen = (EditText) findViewById(R.id.et_jifen);
		ed_name = (TextView) findViewById(R.id.et_name);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		mTv_class = (TextView) findViewById(R.id.et_class_name);
		mIv_next_class = (ImageView) findViewById(R.id.iv_next_class);
		bt_submit.setOnClickListener(this);
		ed_num = (EditText) findViewById(R.id.et_num);
	}

	/**
	 * Credits and count are sent as typed text after the checks in onClick. On failure only the
	 * submit button is enabled again, so the user can retry with the same input.
	 */
	protected void submitSetting() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("class_manager_id", selectClassId);
		sendMap.put("prize_id", info.id);
		sendMap.put("credits", ed_jifen.getText().toString());
		sendMap.put("num", ed_num.getText().toString());
		String requestUrl = ParamsUtils.buildParams(
				"common/prize/modifyPrize/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(RESULTCODE resuleCode, String request,
					String result) {
				if (resuleCode == RESULTCODE.SUCCESS) {
					showToast("设置成功");
					setResult(RESULT_OK);
					finish();
				} else {
					bt_submit.setEnabled(true);
				}
			}
		});
	}

	@Override
	protected void onData() {
		super.onData();
		prizeInfo = (PriazeListInfo) getIntent()
				.getSerializableExtra("prize");
		// Without the extra, the fields stay editable for entering a new prize.
		if (prizeInfo != null)
			display();
	}

	/**
	 * Read-only mode: editing is disabled and the submit button and both chooser arrows are
	 * hidden, so nothing can be sent from here.
	 */
	private void display() {
		ed_jifen.setText(prizeInfo.credits);
		ed_jifen.setEnabled(false);
		ed_name.setText(prizeInfo.prizeInfo.title);
		mTv_class.setText(prizeInfo.name);
		bt_submit.setVisibility(View.GONE);
		iv_next.setVisibility(View.GONE);
		mIv_next_class.setVisibility(View.GONE);
		ed_num.setText(prizeInfo.num);
		ed_num.setEnabled(false);
	}

	public void onBack(View v) {
		finish();
	}

	public void nextClass(View v) {
		showClassSelectDialog();
	}

	public void nextName(View v) {
		Intent intent = new Intent(mContext, SelectPraizeTypeActivity.class);
		// Request code 102 is matched in onActivityResult to pick up the chosen type.
		startActivityForResult(intent, 102);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// In the editable form, the name and class fields only get text from the type and
			// class choices, so these checks also make sure info and selectClassId are set before
			// submitSetting reads them.
			if (TextUtils.isEmpty(ed_jifen.getText())
					|| TextUtils.isEmpty(ed_name.getText())
					|| TextUtils.isEmpty(mTv_class.getText())
					|| TextUtils.isEmpty(ed_num.getText())) {
				showToast("不能有空数据");
				return;
			}
			// Both numeric checks show the same message, so the user is not told which field
			// failed.
			if (!NumberFormatUtil.isNumeric(ed_jifen.getText().toString())) {
				showToast("请输入数字");
				return;
			}
			if (!NumberFormatUtil.isNumeric(ed_num.getText().toString())) {
				showToast("请输入数字");
				return;
			}
			// The button is disabled before the request goes out, so a second tap cannot send the
			// request twice; a failed request enables it again.
			v.setEnabled(false);
			submitSetting();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102 && resultCode == RESULT_OK) {
			if (data != null) {
				// The chosen PrizeInfo comes back under "info"; a cancelled or empty result keeps
				// the earlier choice.
				info = (PrizeInfo) data.getSerializableExtra("info");
				if (info != null) {
					ed_name.setText(info.title);
				}
			}
		}
	}

	@Override
	protected void onChoiceClassResult(String mySelectId, String mySelectName,
			MyClassBean bean) {
		mTv_class.setText(mySelectName);
		selectClassId = mySelectId;
	}
}
