/*
 * Bottom sheet that puts a RecordTypePicker in a popup as wide as the screen and a third as tall,
 * with confirm and cancel buttons. Showing it dims the host activity's window, and every
 * dismissal, whether by button, outside touch or back key, goes through onDismiss, which restores
 * full opacity. Confirm hands the picker's current bean to the listener and then closes the popup.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.project.utils.ScreenUtils;
import com.telvetra.app.qlearn.modles.RecordTypeBean;
import com.telvetra.app.qlearn.teacher.R;

public class RecordTypeWindow implements PopupWindow.OnDismissListener ,View.OnClickListener{

	private PopupWindow window;
	private Activity mActivity;
	private TextView dialog_title;
	private ImageButton button_ok;
	private ImageButton button_cancel;
	/**
	 * Public so callers can attach a selection listener or read the picker directly; it comes from
	 * the inflated layout, so onFinishInflate has already set up its wheels.
	 */
	public RecordTypePicker picker;
	
	private OnConfirmSelectListener confirmListener;
	
	public interface OnConfirmSelectListener{
		public void onConfirmSelect(RecordTypeBean selecter);
	}
	
	@SuppressLint("InflateParams") 
	public RecordTypeWindow(Activity activity,OnConfirmSelectListener confirmListener) {
		this.mActivity = activity;
		this.confirmListener = confirmListener;
		window = new PopupWindow(activity);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View edit_lenvel_view = LayoutInflater.from(activity).inflate(R.layout.window_record_type, null);
		dialog_title = (TextView) edit_lenvel_view.findViewById(R.id.dialog_title);
		button_ok = (ImageButton) edit_lenvel_view.findViewById(R.id.btn_confirm);
		button_ok.setOnClickListener(this);
		button_cancel = (ImageButton) edit_lenvel_view.findViewById(R.id.btn_cancel);
		button_cancel.setOnClickListener(this);
		picker = (RecordTypePicker) edit_lenvel_view.findViewById(R.id.type_picker);
		window.setContentView(edit_lenvel_view);
		window.setWidth(ScreenUtils.getScreenW(activity));
		// Integer division, so a screen 1920 pixels high gives a 640-pixel popup.
		window.setHeight(ScreenUtils.getScreenH(activity) / 3);
		window.setAnimationStyle(R.style.ActionSheetAnimation);
		// Lets the popup take input-method focus and resize when the soft keyboard appears.
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setOnDismissListener(this);
		

	}

	@Override
	public void onDismiss() {
		backgroundAlpha(1.0f);

	}

	/**
	 * Opens only when the popup is not already showing, so a repeated call does nothing rather
	 * than closing it; the popup is placed at the bottom of parent's window with no offset.
	 */
	public void showAsDropDown(View parent) {
		if (!window.isShowing()) {
			backgroundAlpha(0.5f);
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.update();
		
		}
	}

	public void dissmiss() {
		window.dismiss();
	}

	/**
	 * The alpha applies to the whole activity window: 0.5 dims it by half, and 1.0 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dissmiss();
			break;
		case R.id.btn_confirm:
			// The listener receives whatever getSelectedModle returns, which can be null, and is
			// called before the popup closes.
			confirmListener.onConfirmSelect(picker.getSelectedModle());
			dissmiss();
			break;
		default:
			break;
		}
	}
}
