/*
 * Drop-down popup with four filter buttons that reports the tapped choice to
 * ClickClubWindowListener and then closes. The constructor sizes the window to a third of the
 * screen width plus 110 pixels and wires each button to onClick. showPopupWindow toggles it open
 * below an anchor view or closed. Button n passes n and the entry at index n of type, so button 1
 * sends "week" and button 4 sends "all".
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telvetra.app.qlearn.teacher.R;

/**
 * 家校互动中的显示选择框
 * 
 *
 */
public class ClubWindow extends PopupWindow implements View.OnClickListener {
	private View conentView;
	private Context mContext;
	// 记录筛选类型
	private String[] type = { "day", "week", "month", "year", "all" };
	// 接口回调
	private ClickClubWindowListener clickClubWindowListener;

	/**
	 *构造方法
	 * @param context
	 * @param mclickClubWindowListener
	 */
	public ClubWindow(Activity context, ClickClubWindowListener mclickClubWindowListener) {
		this.clickClubWindowListener = mclickClubWindowListener;
		this.mContext = context;
		// 获取布局的id
		conentView = LayoutInflater.from(mContext).inflate(R.layout.popup_addcourse, null);
		// 获取屏幕的宽
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 3 + 110);
		// Height follows the inflated content, while the width is fixed above.
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置点击窗体外部可关闭
		this.setOutsideTouchable(true);

		update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.setAnimationStyle(R.style.AnimationPreview);
		LinearLayout button1 = (LinearLayout) conentView.findViewById(R.id.pop_button_01);
		LinearLayout button2 = (LinearLayout) conentView.findViewById(R.id.pop_button_02);
		LinearLayout button3 = (LinearLayout) conentView.findViewById(R.id.pop_button_03);
		LinearLayout button4 = (LinearLayout) conentView.findViewById(R.id.pop_button_04);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
	}

	// 显示PopupWindow
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Opens 5 pixels below parent, aligned to its left edge; a call while the window is
			// showing closes it instead.
			this.showAsDropDown(parent, 0, 5);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (clickClubWindowListener != null) {
			// A click from any other view id sends nothing but still reaches the dismiss below.
			switch (v.getId()) {
			case R.id.pop_button_01:
				clickClubWindowListener.onClickClubWindowListener(1, type[1]);
				break;
			case R.id.pop_button_02:
				clickClubWindowListener.onClickClubWindowListener(2, type[2]);
				break;
			case R.id.pop_button_03:
				clickClubWindowListener.onClickClubWindowListener(3, type[3]);
				break;
			case R.id.pop_button_04:
				clickClubWindowListener.onClickClubWindowListener(4, type[4]);
				break;
			}
		}
		// Runs even without a listener, so every tap on a button closes the window.
		dismiss();
	}

	// 接口类
	public interface ClickClubWindowListener {
		/**
		 * 点击回调接口
		 * 
		 * @param position
		 * @param type
		 *            筛选类型
		 * 
		 */
		void onClickClubWindowListener(int position, String type);
	}

}
