/*
 * Every screen built on this class is locked to portrait and gets its context, preferences helper
 * and HUD in onCreate. It is pushed onto ActivitiesStack there and removed in onDestroy. A
 * subclass must call setContentView only after super.onCreate: the override runs onInit and onData
 * right after inflating, and those hooks use the fields set up here.
 */
package com.telvetra.app.qlearn.teacher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telvetra.app.loadingview.SVProgressHUD;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.sharepreference.SharePreferenceUtil;

/**
 * Base of the app's screens: the context, the "userLogin" preferences, the loading HUD and the
 * activity stack. onInit and onData run once the layout is set.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected Context mContext;
	protected SharePreferenceUtil mSpUtil;
	protected SVProgressHUD mSVProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mContext = this;
		mSpUtil = new SharePreferenceUtil(this, "userLogin");
		mSVProgressHUD = new SVProgressHUD(this);
		ActivitiesStack.getInstance().push(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// onInit runs before onData, so views are found and listeners attached before any data is
		// loaded into them.
		onInit();
		onData();
	}

	protected abstract void onInit();

	protected abstract void onData();

	public void showToast(String msg) {
		ShowToast.showShort(this, msg);
	}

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

	/**
	 * Unlike showLoading, this makes no isShowing check, so the HUD is called again even while it
	 * is already shown.
	 */
	public void showProgressWithState(String msg) {
		mSVProgressHUD.showWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Gradient);
	}

	/**
	 * Posted to the UI thread, so it can be called from a background callback. The error variant
	 * below works the same way.
	 */
	public void showSuccessWithState() {
		runOnUiThread(new Runnable() {
			public void run() {
				mSVProgressHUD.showSuccessWithStatus("成功");
			}
		});
	}

	public void showErrorWithState() {
		runOnUiThread(new Runnable() {
			public void run() {
				mSVProgressHUD.showErrorWithStatus("失败");
			}
		});
	}

	/**
	 * Shows the title with a 0/max counter and resets the bar. For example, max 5 with title "上传"
	 * gives "上传 0/5". Advancing the bar is left to whoever holds the HUD.
	 */
	public void setMaxPicsSvWithProgress(int max, String title) {
		mSVProgressHUD.showWithProgress(title + " 0/" + max, SVProgressHUD.SVProgressHUDMaskType.Gradient);
		mSVProgressHUD.getProgressBar().setProgress(0);
	}

	public void hidingSVloading() {
		mSVProgressHUD.dismissImmediately();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	@Override
	protected void onDestroy() {
		// Dismisses the HUD before the window goes away and leaves the stack before super runs, so
		// the stack drops this screen as it is destroyed.
		mSVProgressHUD.dismissImmediately();
		ActivitiesStack.getInstance().remove(this);
		super.onDestroy();
	}
}
