/*
 * Shows a drop-down menu of four tappable rows in a popup two thirds as wide as the display, and
 * reports the tapped row's view id to a listener before closing. The constructor inflates the
 * layout, configures the popup and makes this class the click handler for every row.
 * showPopupWindow toggles the popup, and isOwn swaps which rows are visible, so it should be
 * called before the menu is shown.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telvetra.app.qlearn.teacher.R;

public class RecordDetialWindow extends PopupWindow implements
		View.OnClickListener {

	private View conentView;
	private Context mContext;
	private LinearLayout button1;
	private LinearLayout button2;
	private LinearLayout button3;
	private LinearLayout button4;
	private View line;
	/**
	 * Receives the id of the tapped row; it may be null, in which case taps only close the popup.
	 */
	private RecordDetialWindowListener recordDetialWindowListener;

	public interface RecordDetialWindowListener {
		public void onClickRecordDetialWindowListener(int v);
	}

	public RecordDetialWindow(final Activity context,
			RecordDetialWindowListener listener) {
		recordDetialWindowListener = listener;
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_recorddetial, null);
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		this.setContentView(conentView);
		// Integer arithmetic multiplies before dividing, so a 1080-pixel display gives 1080*2/3 =
		// 720, with any remainder dropped.
		this.setWidth(w * 2 / 3);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets a touch outside the popup, or the back key,
		// dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);

		button1 = (LinearLayout) conentView.findViewById(R.id.pop_button_01);
		button2 = (LinearLayout) conentView.findViewById(R.id.pop_button_02);
		button3 = (LinearLayout) conentView.findViewById(R.id.pop_button_03);
		button4 = (LinearLayout) conentView.findViewById(R.id.pop_button_04);
		line = conentView.findViewById(R.id.line_01);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
	}

	/**
	 * Acts as a toggle: a second call while the menu is up closes it instead of reopening it.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Places the menu below parent, shifted up by 5 pixels so it slightly overlaps the
			// anchor's bottom edge.
			this.showAsDropDown(parent, 0, -5);
		} else {
			this.dismiss();
		}
	}

	/**
	 * Fires for any of the four rows; the view id, not a position, tells which one, so listeners
	 * must compare it against the layout's row ids.
	 */
	public void onClick(View v) {
		if (recordDetialWindowListener != null) {
			recordDetialWindowListener.onClickRecordDetialWindowListener(v.getId());
		}
		// Dismissal follows the callback, so the menu closes even when no listener is set.
		dismiss();
	}

	/**
	 * When true, buttons 3 and 4 and the divider are shown and button 2 is hidden. Otherwise the
	 * reverse, and the divider is hidden too.
	 */
	public void isOwn(boolean own) {
		if (own) {
			button2.setVisibility(View.GONE);
			button4.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			button2.setVisibility(View.VISIBLE);
			button4.setVisibility(View.GONE);
			button3.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}
}
