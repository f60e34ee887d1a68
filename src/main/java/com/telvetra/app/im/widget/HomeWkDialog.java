/*
 * Drop-down popup menu with delete, copy and share entries for one list item. The caller builds it
 * once with a listener, then calls showPopupWindow with the anchor view and the item position. The
 * position is kept in a field until an entry is tapped, and onClick then reports an entry code
 * plus that position to the listener before closing the popup.
 */
package com.telvetra.app.im.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telvetra.app.qlearn.teacher.R;

/**
 * 作业操作的弹出Menu
 */
public class HomeWkDialog extends PopupWindow implements OnClickListener {

	private View conentView;
	protected Context mContext;
	/**
	 * Set on every showPopupWindow call, including the call that closes the popup.
	 */
	private int selectPosition;  //点击的item的位置

	// 菜单点击回调
	private OnClickMenuListener listener = null;

	@SuppressLint("InflateParams")
	public HomeWkDialog(Activity context,OnClickMenuListener listener) {
		super();
		mContext = context;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_dialog_homework, null);
		// Screen width in pixels; the popup takes a third of it plus 110, e.g. a width of 1080
		// gives 360 + 110 = 470.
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
				.findViewById(R.id.pop_homewk_delete);
		LinearLayout button2 = (LinearLayout) conentView
				.findViewById(R.id.pop_homewk_copy);
		LinearLayout button3 = (LinearLayout) conentView
				.findViewById(R.id.pop_homewk_share);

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
	public void showPopupWindow(View parent,int position) {
		selectPosition=position;
		// Works as a toggle: calling again while the menu is open closes it instead of reopening
		// it.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 5);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The codes sent are 1 for pop_homewk_delete, 2 for pop_homewk_copy and 3 for
		// pop_homewk_share.
		switch (v.getId()) {
		case R.id.pop_homewk_delete:
			listener.onClickMenu(1,selectPosition);
			break;
		case R.id.pop_homewk_copy:
			listener.onClickMenu(2,selectPosition);
			break;
		case R.id.pop_homewk_share:
			listener.onClickMenu(3,selectPosition);
			break;
		default:
			break;
		}
		// Reached for every click, so the menu always closes after any entry.
		dismiss();
	}

	public interface OnClickMenuListener {
		public void onClickMenu(int groupType, int position);
	}

}
