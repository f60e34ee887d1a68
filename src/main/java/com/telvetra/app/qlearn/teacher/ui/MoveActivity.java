/*
 * Hosts a RewardsAndMovableFragment in the reward_container layout, started in its TYPE_MOVE mode
 * through the "type" argument, and adds a back handler. All content and behavior come from the
 * fragment.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.telvetra.app.qlearn.fragments.RewardsAndMovableFragment;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

public class MoveActivity extends BaseFragmentActivity implements View.OnClickListener{
	private FrameLayout mContainer;
	private RewardsAndMovableFragment rewardsFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_reward_movable);
	}

	@Override
	protected void onInit() {
		mContainer = (FrameLayout) this.findViewById(R.id.reward_container);
		/***********引入奖励与活动相关的fragment************/
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		rewardsFragment = new RewardsAndMovableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", RewardsAndMovableFragment.TYPE_MOVE);
        // Arguments must be set before the fragment is added, because the fragment reads "type"
        // from them.
        rewardsFragment.setArguments(bundle);
		transaction.add(R.id.reward_container,rewardsFragment);
		// commit is asynchronous, so the fragment is attached on a later pass of the main thread,
		// not during onInit.
		transaction.commit();
	}

	@Override
	protected void onData() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	// onClick事件
	public void onBack(View v) {
		finish();
	}

}
