/*
 * Wraps a PopupWindow holding a date picker that starts on today's date and, on confirm, hands the
 * chosen date as a year-month-day string to OnClickConfirmListener. The picker's change listener
 * writes strTime, and confirming while strTime is still empty substitutes
 * TimeMangerUtil.getNowDate(). Building the object dims the host activity to half opacity, and
 * onDismiss restores full opacity, so the dim lasts from construction until the window closes.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.project.utils.ScreenUtils;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.teacher.R;

import java.util.Calendar;

/**
 * 选择日期弹出框
 * 
 *
 */
public class DatePickerWindow implements PopupWindow.OnDismissListener,
		View.OnClickListener {
	private PopupWindow window;
	private Activity mActivity;
	/**
	 * Stays empty until the user changes the picker.
	 */
	private String strTime="";
	private ImageButton button_ok;
	private ImageButton button_cancel;
	private OnClickConfirmListener confirmListener=null;
	private TextView dialog_title;
	
	public DatePickerWindow(Activity mActivity,String title,OnClickConfirmListener confirmListener) {
		super();
		this.mActivity = mActivity;
		this.confirmListener=confirmListener;
		window = new PopupWindow(mActivity);
		//背景透明
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_date, null);
		//设置弹出框标题
		dialog_title=(TextView)contentView.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
	    //设置确认和取消
		button_ok=(ImageButton)contentView.findViewById(R.id.btn_confirm);
		button_ok.setOnClickListener(this);
		button_cancel=(ImageButton)contentView.findViewById(R.id.btn_cancel);
		button_cancel.setOnClickListener(this);
		//设置日期默认值为当天时间
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		//设置选择日期弹出框中的选择日期框
		DatePicker datePicker=(DatePicker)contentView.findViewById(R.id.dialog_datePicker);
		//设置一些初始化数值，包括初始化显示、注册当日期改变监听器
		datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				StringBuffer sb=new StringBuffer();
				// DatePicker months are 0-based, so monthOfYear+1 is written; %02d pads month and
				// day to two digits, so month index 0 becomes 01 and day 7 becomes 07.
				sb.append(String.format("%d-%02d-%02d", year, monthOfYear+1, dayOfMonth));
				strTime=sb.toString();
				
			}
		});
		window.setContentView(contentView);
		window.setAnimationStyle(R.style.ActionSheetAnimation);
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setWidth(ScreenUtils.getScreenW(mActivity));
		// The window spans the full screen width and a third of its height.
		window.setHeight(ScreenUtils.getScreenH(mActivity)/3);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setOnDismissListener(this);
		backgroundAlpha(0.5f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dissmiss();
			break;
		case R.id.btn_confirm:
			// Without this, confirming before touching the picker would send an empty string.
			if(TextUtils.isEmpty(strTime)){
				//若没有选择日期，则默认为当前日期
				strTime=TimeMangerUtil.getNowDate();
			}
			// confirmListener must not be null on this path; the cancel path never uses it.
			confirmListener.onClickOkDate(strTime);
			dissmiss();
			break;
		}
		
	}
	@Override
	public void onDismiss() {
		// Runs for every dismissal, whether cancel, confirm or an outside touch, so the dim is
		// cleared each time.
		backgroundAlpha(1f);
	}

	public void showAsDropDown(View parent) {
		// Always shown at the bottom of the activity window; parent only supplies the window
		// token, not a position.
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 使其聚集
		window.setFocusable(true);
		// 设置允许在外点击消失
		window.setOutsideTouchable(true);
		// 刷新状态
		window.update();
	}
	public void dissmiss(){
		window.dismiss();
	}
	/**
	 * Alpha applies to the whole activity window: 0.5f dims it, and 1f restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}
	
	/**
	 * 确认回调接口
	 *
	 */
	public interface OnClickConfirmListener{
		public void onClickOkDate(String strTime);
	}
}
