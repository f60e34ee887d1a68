/*
 * Shows a title and key/value rows passed in the intent, one RecordTextEntry per pair, with no
 * loading of its own.
 */
package com.telvetra.app.qlearn.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.RecordTextEntry;

public class RecordValueDetailAty extends BaseFragmentActivity{

	/**
	 * Intent extra keys; the key array and value array are read separately and paired by index.
	 */
	public static final String RECORD_VALUE_ARRAY = "value_array";
    public static final String RECORD_KEY_ARRAY = "key_array";
    public static final String RECORD_TITLE = "record_title";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_record_value);
	}

	@Override
	protected void onInit() {
		TextView mTitle = (TextView)findViewById(R.id.value_title);
		String title = getIntent().getStringExtra(RECORD_TITLE);
		mTitle.setText(title+"");
		
		LinearLayout contentLayout = (LinearLayout) findViewById(com.easemob.easeui.R.id.contentLayout);
		String[] key =  getIntent().getStringArrayExtra(RECORD_KEY_ARRAY);
		String[] value =  getIntent().getStringArrayExtra(RECORD_VALUE_ARRAY);
		// For example, 2 keys and 2 values give two rows. A missing array or unequal lengths leave
		// the layout empty.
		if(key != null && value != null && key.length == value.length){
			for (int i = 0; i < value.length; i++) {
				RecordTextEntry mTextView = new RecordTextEntry(this,key[i],value[i]);
				if (mTextView != null) {
					contentLayout.addView(mTextView);
				}
			
			}
		}
	
	}

	@Override
	protected void onData() {
		
	}

	public void onBack(View v){
		finish();
	}
	
}
