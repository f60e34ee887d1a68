/*
 * Shows the user's orders in a two-page ViewPager with two tab buttons above it. onInit looks up
 * the buttons and the pager. onData then builds the two GoodFragment pages, constructed with 0 and
 * 1, and installs a pager adapter over them. A button tap moves the pager, and each page change
 * restyles both buttons so the selected one is highlighted, so pager and buttons stay in step
 * whichever way the page changes.
 */
package com.telvetra.app.pj.shops;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.im.adapter.MyFragmentPagerAdapter;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * 
 */
public class MineOrderListActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView goodButton, xuniButton;
	private ViewPager orderPager;
	private MyFragmentPagerAdapter mAdapter;
	/**
	 * Holds the two order fragments in page order and is refilled on every onData call.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Kept across onData calls so that a reload reuses the same fragment instances.
	 */
	private GoodFragment goodOrder = null;
	private GoodFragment xuniOrder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_mine_order);
	}

	@Override
	protected void onInit() {
		goodButton = (TextView) findViewById(R.id.one2one_button);
		goodButton.setOnClickListener(this);
		xuniButton = (TextView) findViewById(R.id.class_button);
		xuniButton.setOnClickListener(this);
		orderPager = (ViewPager) findViewById(R.id.order_content);
	}

	@Override
	protected void onData() {
		// Clearing first keeps the list at exactly two pages if onData runs again.
		fragmentList.clear();
		if (goodOrder == null) {
			goodOrder = new GoodFragment(0);
		}
		if (xuniOrder == null) {
			xuniOrder = new GoodFragment(1);
		}
		fragmentList.add(goodOrder);
		fragmentList.add(xuniOrder);

		if (mAdapter != null) {
			mAdapter = null;
		}
		// A fresh adapter is built each time over the same fragment list.
		mAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		orderPager.setAdapter(mAdapter);
		orderPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Both buttons are reset to the unselected look, a white background with
						// green text, before the selected one is changed.
						goodButton
								.setBackgroundResource(R.drawable.corners_white_10_radus);
						xuniButton
								.setBackgroundResource(R.drawable.corners_white_10_radus);
						goodButton
								.setTextColor(getResources()
										.getColor(com.easemob.easeui.R.color.green));
						xuniButton
								.setTextColor(getResources()
										.getColor(com.easemob.easeui.R.color.green));

						// Page 0 highlights goodButton and page 1 highlights xuniButton, matching
						// the positions used in onClick.
						switch (position) {
						case 0:
							goodButton
									.setBackgroundResource(R.drawable.corners_grow_bg);
							goodButton
									.setTextColor(getResources().getColor(
											com.easemob.easeui.R.color.white));
							break;
						case 1:
							xuniButton
									.setBackgroundResource(R.drawable.corners_grow_bg);
							xuniButton
									.setTextColor(getResources().getColor(
											com.easemob.easeui.R.color.white));
							break;
						default:
							break;
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		orderPager.setCurrentItem(0);
	}

	/**
	 * Takes a View so it can serve as a click handler; it only closes the screen.
	 */
	public void finish(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the page is set here; the button styling follows from onPageSelected.
		switch (v.getId()) {
		case R.id.one2one_button:
			orderPager.setCurrentItem(0);
			break;
		case R.id.class_button:
			orderPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
