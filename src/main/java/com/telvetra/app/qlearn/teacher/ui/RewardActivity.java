/*
 * Hosts a single RewardsAndMovableFragment in reward_container and sets it to the reward type
 * through its arguments Bundle; the activity itself only handles going back.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.telvetra.app.qlearn.fragments.RewardsAndMovableFragment;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

/**
 * 奖项和扉页风采
 *
 */
public class RewardActivity extends BaseFragmentActivity implements
		OnClickListener {

	private FrameLayout mContainer;

	private RewardsAndMovableFragment rewardsFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_reward_movable);
	}

	@Override
	protected void onInit() {

		mContainer = (FrameLayout) findViewById(R.id.reward_container);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		rewardsFragment = new RewardsAndMovableFragment();// 只有一个fragment
		Bundle bundle = new Bundle();
		// The mode is passed through the arguments Bundle under "type" rather than through a
		// constructor, so it is kept if the system recreates the fragment.
		bundle.putInt("type", RewardsAndMovableFragment.TYPE_REWARD);
		rewardsFragment.setArguments(bundle);
		// The fragment replaces whatever reward_container holds, such as one restored after a
		// recreation.
		transaction.replace(R.id.reward_container, rewardsFragment);
		// commit schedules the transaction, so the fragment is attached later, not during this
		// call.
		transaction.commit();

	}

	@Override
	protected void onData() {

	}

	@Override
	public void onClick(View v) {

	}

	public void onBack(View v) {
		finish();
	}

}
