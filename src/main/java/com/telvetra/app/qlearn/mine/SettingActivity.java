/*
 * Runs the settings screen. onData reads the cache size into size, shows it, and loads the EmModel
 * whose notification, sound and vibrate flags set the three SwitchButtons. Switch changes write
 * back to that model, and turning notifications off hides the sound and vibrate rows. Row clicks
 * open other screens, clearCache asks for confirmation before wiping the cache and then resets
 * size, and onLogout logs out of the chat service and returns to login. settingsModel is set only
 * in onData, so the switch handlers rely on it having run.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.im.qmain.EmModel;
import com.telvetra.app.im.widget.SwitchButton;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.CacheClearUtil;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

public class SettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, SwitchButton.OnChangedListener
{
	private RelativeLayout private_setting_btn, modify_password_btn,
			address_manage_btn, about_us_btn;
	private TextView cacheTv;
	private SwitchButton notification, sound, vibrate, chat;
	private RelativeLayout soundLayout, vibrateLayout;
	private EmModel settingsModel;

	/**
	 * Cache size last measured in onData and reused in the clear dialog's title. It is set to 0
	 * after a clear, so a second dialog shows the cleared size without measuring again.
	 */
	private long size;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_mine_setting);
	}

	@Override
	protected void onInit()
	{
		private_setting_btn = (RelativeLayout) findViewById(R.id.private_setting_btn);
		modify_password_btn = (RelativeLayout) findViewById(R.id.modify_password_btn);
		address_manage_btn = (RelativeLayout) findViewById(R.id.address_manage_btn);
		about_us_btn = (RelativeLayout) findViewById(R.id.about_us_btn);

		private_setting_btn.setOnClickListener(this);
		modify_password_btn.setOnClickListener(this);
		address_manage_btn.setOnClickListener(this);
		about_us_btn.setOnClickListener(this);

		cacheTv = (TextView) findViewById(R.id.cacheTv);

		notification = (SwitchButton) findViewById(R.id.switch_notification);
		notification.setOnChangedListener(this);

		sound = (SwitchButton) findViewById(R.id.switch_sound);
		sound.setOnChangedListener(this);

		vibrate = (SwitchButton) findViewById(R.id.switch_vibrate);
		vibrate.setOnChangedListener(this);

		soundLayout = (RelativeLayout) findViewById(R.id.sound_layout);
		vibrateLayout = (RelativeLayout) findViewById(R.id.vibrate_layout);
	}

	@Override
	protected void onData()
	{
		size = CacheClearUtil.getCachSize(this);
		cacheTv.setText("(" + CacheClearUtil.formetFileSize(size) + ")");
		settingsModel = EMHelper.getInstance().getModel();

		// With notifications off, the sound and vibrate rows are hidden, matching what the switch
		// handlers do when the user turns notifications off.
		if (settingsModel.getSettingMsgNotification())
		{
			notification.setCheck(true);
		} else
		{
			notification.setCheck(false);
			soundLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
		}

		if (settingsModel.getSettingMsgSound())
		{
			sound.setCheck(true);
		} else
		{
			sound.setCheck(false);
		}

		if (settingsModel.getSettingMsgVibrate())
		{
			vibrate.setCheck(true);
		} else
		{
			vibrate.setCheck(false);
		}
	}

	// 清除缓存
	public void clearCache(View v)
	{
		// Cancel only dismisses the dialog. Confirm clears the cache, sets size to zero and writes
		// a zero size into cacheTv instead of measuring the cache again.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确认清除缓存:" + CacheClearUtil.formetFileSize(size))
				.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog mDialog)
					{
						mDialog.dismissWithAnimation();

					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog mDialog)
					{
						CacheClearUtil.clearCach(SettingActivity.this);
						size = 0;

						mDialog.dismissWithAnimation();
						cacheTv.setText("("
								+ CacheClearUtil.formetFileSize(0L) + ")");
					}
				}).show();
	}

	public void onBack(View v)
	{
		finish();
	}

	public void onLogout(View v)
	{

		// The progress state stays until onSuccess leaves the screen or onError replaces it with
		// the error state.
		showProgressWithState("正在注销...");

		EMHelper.getInstance().logout(true, new EMCallBack()
		{
			@Override
			public void onSuccess()
			{
				// Order: saved preferences are cleared, LoginActivity is started, then
				// ActivitiesStack.popAll(true) is called.
				mSpUtil.clearSharedPreferences();

				startActivity(LoginActivity.class);
				ActivitiesStack.getInstance().popAll(true);
			}

			@Override
			public void onProgress(int progress, String status)
			{

			}

			@Override
			public void onError(int code, String message)
			{
				showErrorWithState();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Ids other than these three, such as private_setting_btn's, fall to default and do
		// nothing.
		switch (v.getId())
		{
		case R.id.address_manage_btn:
			startActivity(AddressManageActivity.class);
			break;
		case R.id.modify_password_btn:
			startActivity(MyAmendPwdActivity.class);
			break;
		case R.id.about_us_btn:
			startActivity(AboutActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Toggles from the switch's current isChoose state rather than from a passed value. It applies
	 * the same model write and row visibility as the switch_notification case of OnChanged.
	 */
	public void switchNotification(View v)
	{
		if (notification.isChoose())
		{
			notification.setCheck(false);
			settingsModel.setSettingMsgNotification(false);
			soundLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
		} else
		{
			notification.setCheck(true);
			settingsModel.setSettingMsgNotification(true);
			soundLayout.setVisibility(View.VISIBLE);
			vibrateLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * checkState is the new state, and each case copies it into the switch with setCheck and into
	 * settingsModel. For example, turning switch_sound off calls setCheck(false) and
	 * setSettingMsgSound(false).
	 */
	@Override
	public void OnChanged(View v, boolean checkState)
	{
		switch (v.getId())
		{
		case R.id.switch_notification:
			if (!checkState)
			{
				notification.setCheck(false);
				settingsModel.setSettingMsgNotification(false);
				soundLayout.setVisibility(View.GONE);
				vibrateLayout.setVisibility(View.GONE);
			} else
			{
				notification.setCheck(true);
				settingsModel.setSettingMsgNotification(true);
				soundLayout.setVisibility(View.VISIBLE);
				vibrateLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.switch_sound:
			if (!checkState)
			{
				sound.setCheck(false);
				settingsModel.setSettingMsgSound(false);
			} else
			{
				sound.setCheck(true);
				settingsModel.setSettingMsgSound(true);
			}
			break;
		case R.id.switch_vibrate:
			if (!checkState)
			{
				vibrate.setCheck(false);
				settingsModel.setSettingMsgVibrate(false);
			} else
			{
				vibrate.setCheck(true);
				settingsModel.setSettingMsgVibrate(true);
			}
			break;

		default:
			break;
		}
	}
}
