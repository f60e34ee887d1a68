/*
 * Drop-down popup menu whose three entries each open another screen: a friend search, a QR code
 * scanner, or contact picking for a new group. showPopupWindow shows it under an anchor view, or
 * closes it if it is already open. onClick builds an explicit Intent from the Activity passed to
 * the constructor, starts it and then closes the popup.
 */
package com.telvetra.app.im.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telvetra.app.im.ui.AddFriendsActivity;
import com.telvetra.app.im.ui.GroupPickContactsActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.obsessive.all.zxing.CaptureActivity;

public class TabChatWindow extends PopupWindow implements OnClickListener {

	private View conentView;
	/**
	 * Holds the Activity from the constructor, so startActivity needs no new-task flag.
	 */
	private Context mContext;

	@SuppressLint("InflateParams")
	public TabChatWindow(Activity context) {
		super();
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_dialog_club, null);
		// Screen width in pixels; the popup takes a third of it plus 110, e.g. a width of 720
		// gives 240 + 110 = 350.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置popupWindow的View
		this.setContentView(conentView);
		// 设置popupWindow弹出窗体的宽
		this.setWidth(w / 3 + 110);
		// 设置popupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置popupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置popupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置popupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		// 获取菜单按钮
		LinearLayout button1 = (LinearLayout) conentView
				.findViewById(R.id.pop_find_friends);
		LinearLayout button2 = (LinearLayout) conentView
				.findViewById(R.id.pop_qr_scan);
		LinearLayout button3 = (LinearLayout) conentView
				.findViewById(R.id.pop_nearby);

		// 设置按钮监听
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);

	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {

		// Toggle: calling again while the menu is open closes it.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 5);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, and only its target class and extras depend on the tapped
		// entry.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.pop_find_friends:

			// 查找朋友
			intent.setClass(mContext, AddFriendsActivity.class);
			mContext.startActivity(intent);

			break;
		case R.id.pop_qr_scan:

			// 二维码扫描
			intent.setClass(mContext, CaptureActivity.class);
			mContext.startActivity(intent);

			break;
		case R.id.pop_nearby://NewGroup

			intent.setClass(mContext, GroupPickContactsActivity.class);
			// The picker is told through pick_members_type which mode to use; here it is NewGroup.
			intent.putExtra("pick_members_type", "NewGroup");
			mContext.startActivity(intent);

			break;
		default:
			break;
		}
		// Runs after any click, including ids that no case matches, so the menu never stays open.
		dismiss();
	}

}
