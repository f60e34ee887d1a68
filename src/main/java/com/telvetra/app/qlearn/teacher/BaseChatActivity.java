/*
 * Base for chat screens built on EaseBaseActivity: it locks portrait orientation, opens the
 * "userLogin" preference store as mSpUtil for subclasses, and makes the status bar translucent on
 * newer devices.
 */
package com.telvetra.app.qlearn.teacher;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.telvetra.app.sharepreference.SharePreferenceUtil;

public class BaseChatActivity extends EaseBaseActivity {
	//SharePreference 基本工具类
	public SharePreferenceUtil mSpUtil;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//基本配置信息
		mSpUtil = new SharePreferenceUtil(this,"userLogin");
		//定制化状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the KitKat check.
			Window window = this.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
