/*
 * Lets the user pick a visibility level from a radio group and returns it as a result extra under
 * SELECT_AUTHORITY_TYPE. resultType follows the last checked button and starts at "PUBLIC", so
 * pressing Done without a change returns "PUBLIC". Back finishes without setting a result.
 */
package com.telvetra.app.qlearn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

/**
 * 选择权限
 */
public class WriteAuthorityActivity extends BaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	public static final String SELECT_AUTHORITY_TYPE = "select_authority";
	private RadioGroup mAuthorRdg;
	private String resultType = "PUBLIC";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_select_authorization);
	}

	@Override
	protected void onInit() {
		mAuthorRdg = (RadioGroup) findViewById(R.id.author_radio_rdg);
		mAuthorRdg.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onData() {

	}

	public void onBack(View v) {
		finish();
	}

	public void onDone(View v) {
		Intent intent = new Intent();
		intent.putExtra(SELECT_AUTHORITY_TYPE, resultType);
		// The caller receives RESULT_OK only through this path.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radiobtn_public:
			resultType = "PUBLIC";
			break;
		case R.id.radiobtn_class:
			resultType = "CLASS";
			break;
		case R.id.radiobtn_pravite:
			resultType = "PRIVATE";
			break;
		// Unknown ids keep the previously chosen value.
		default:
			break;
		}
	}
}
