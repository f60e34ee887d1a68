/*
 * Screen activity whose creation only defers to the base class; its init and data hooks do
 * nothing, and onBack simply closes it.
 */
package com.telvetra.app.qlearn.classmanager;

import android.os.Bundle;
import android.view.View;

import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;

/**
 * 创建班级
 */
public class CreateClassActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInit() {

	}

	@Override
	protected void onData() {

	}

	public void onBack(View v) {
		finish();
	}
}
