/*
 * Shows the static points-rules layout with a back handler; onInit and onData do nothing because
 * the screen loads no data.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.os.Bundle;
import android.view.View;

import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

public class IntegralRuleActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_rule);
	}

	// onClick事件
	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onInit() {
		
	}

	@Override
	protected void onData() {
		
	}

}
