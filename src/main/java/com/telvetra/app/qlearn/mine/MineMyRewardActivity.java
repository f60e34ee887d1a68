/*
 * Sets up the reward screen: a list with pull-to-refresh on and load-more off, given an adapter
 * built with null data, plus an invite-number field and a commit button. onRefresh, onLoadMore and
 * onClick have empty bodies here, and the commit button gets no click listener in this class.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.telvetra.app.im.adapter.MineMyRewardAdapter;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.widget.pulltorefresh.XListView;

/**
 * 个人中心 － 我的悬赏
 * 
 */
public class MineMyRewardActivity extends BaseFragmentActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	private EditText mInviteNumber;
	private Button mCommit;
	private XListView mListView;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_myreward);
	    // Keeps the soft keyboard hidden on entry, so the invite field does not open it.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	@Override
	protected void onInit() {
		mInviteNumber = (EditText) findViewById(R.id.myreward_number);
		mCommit = (Button) findViewById(R.id.myreward_commit);
		mListView = (XListView) findViewById(R.id.list_mine_reward);
		// This activity receives the list's refresh and load-more callbacks.
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
	}
		
	@Override
	protected void onData() {
		// The adapter is created with null in place of a data list.
		MineMyRewardAdapter mineMyRewardAdapter = new MineMyRewardAdapter(this, null);
		mListView.setAdapter(mineMyRewardAdapter);
	}
	
	@Override
	public void onRefresh() {

		
	}
	 
	@Override
	public void onLoadMore() {

		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}


}
