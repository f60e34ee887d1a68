/*
 * Shows a feedback text box with a live count of the characters left out of 500, and a commit
 * button that shows a toast when the box is empty. onData attaches a focus listener that swaps the
 * hint and a text watcher that recomputes the count after each edit.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

/**
 * 个人中心 － 意见反馈
 * 
 */
public class MineFeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView mFeedBackNum;			// 输入字数的个数
	private EditText mFeedBackContent;		// 意见的内容
	private Button mFeedBackCommit;			// 提交


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_feedback);
	}

	@Override
	protected void onInit() {
		mFeedBackContent = (EditText) findViewById(R.id.feedback_content);
		mFeedBackNum = (TextView) findViewById(R.id.feedback_num);
		mFeedBackCommit = (Button) findViewById(R.id.feedback_commit);

	}

	@Override
	protected void onData() {
		mFeedBackContent.clearFocus();
		// The layout's hint is captured once so the focus listener can put it back.
		final String hint = mFeedBackContent.getHint().toString().trim();
		mFeedBackContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is cleared only when the box gains focus with text in it; every other
				// focus change restores the captured hint.
				if (hasFocus && mFeedBackContent.getText().toString().trim().length() != 0) {
					mFeedBackContent.setHint("");
				} else {
					mFeedBackContent.setHint(hint);
				}
			}
		});
		mFeedBackCommit.setOnClickListener(this);

		mFeedBackContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				// Untrimmed length is subtracted from 500, e.g. 20 characters show 480.
				int currentnum = mFeedBackContent.getText().toString().length();
				int number = 500 - currentnum;
				mFeedBackNum.setText(String.valueOf(number));
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.feedback_commit:
				// The text is compared untrimmed, so an entry of only spaces does not show the
				// toast.
				if (mFeedBackContent.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请填写您的意见后提交！", Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}
}
