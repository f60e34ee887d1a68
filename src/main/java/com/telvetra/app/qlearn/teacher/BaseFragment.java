/*
 * Gives each tab fragment the host activity, a preferences helper over the "userLogin" store and a
 * loading HUD, all created in onAttach. None of these exist before the fragment is attached.
 */
package com.telvetra.app.qlearn.teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telvetra.app.loadingview.SVProgressHUD;
import com.telvetra.app.sharepreference.SharePreferenceUtil;

/** Base of the menu's tabs: the host activity, the "userLogin" preferences and the loading HUD. */
public class BaseFragment extends Fragment {

	protected Activity mActivity;
	protected SharePreferenceUtil mSpUtil;
	private SVProgressHUD mSVProgressHUD;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mSpUtil = new SharePreferenceUtil(activity, "userLogin");
		mSVProgressHUD = new SVProgressHUD(activity);
	}

	/**
	 * Checks the HUD's state first, so repeated calls neither show it twice nor dismiss it twice.
	 * Calling either method before onAttach fails, because the HUD is still null then.
	 */
	public void showLoading() {
		if (!mSVProgressHUD.isShowing()) {
			mSVProgressHUD.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.Gradient);
		}
	}

	public void hideLoading() {
		if (mSVProgressHUD.isShowing()) {
			mSVProgressHUD.dismissImmediately();
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}
}
