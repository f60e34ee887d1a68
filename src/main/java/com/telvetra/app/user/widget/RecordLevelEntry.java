/*
 * Form row that shows a title and a level value; tapping the value opens a single-choice dialog
 * over the items array, and confirming writes the chosen item into the value text. Only the
 * FragmentActivity constructor stores the activity and builds the dialog, so rows inflated from
 * XML show nothing when tapped. The dialog reports both row taps and the confirm button to
 * onClick, which holds the pending choice in selectedPosition.
 */
package com.telvetra.app.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;

public class RecordLevelEntry extends RelativeLayout implements
		DialogInterface.OnClickListener {
	private TextView mTitle, mlevelText;
	private FragmentActivity mActivity;
	private AlertDialog levelDailog;
	/**
	 * Index of the last tapped row, starting at 0 to match the dialog's initially checked row; it
	 * is kept between openings of the dialog.
	 */
	private int selectedPosition = 0;
	private String[] items;

	public RecordLevelEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordLevelEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RecordLevelEntry(FragmentActivity mActivity, String title,
			String[] items) {
		super(mActivity);
		this.mActivity = mActivity;
		this.items = items;
		init(mActivity);
		initDialog();
		mTitle.setText(title);
	}

	private void initDialog() {
		levelDailog = new AlertDialog.Builder(mActivity).setTitle("选择等级")
				.setSingleChoiceItems(items, 0, this)
				.setPositiveButton("确定", this).setCancelable(true).create();

	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.record_date_selecter_entry, this);
		mTitle = (TextView) view.findViewById(R.id.title);
		mlevelText = (TextView) view.findViewById(R.id.recordDatetext);
		mlevelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Null for rows created from XML, where levelDailog was never built.
				if (mActivity != null) {
					levelDailog.show();
				}
			}
		});
	}

	public void setEditSize(float size) {
		mlevelText.setTextSize(size);
	}

	public void setEditColor(int color) {
		mlevelText.setTextColor(color);
	}

	public String getDateTextValue() {
		return mlevelText.getText().toString().trim();
	}

	public String getTextViewValue() {
		return mTitle.getText().toString().trim();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other value than BUTTON_POSITIVE is the tapped row index, which is remembered until
		// confirm. items must not be empty, since row 0 is the default.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// If the user confirms without tapping a row, item 0 is shown.
			mlevelText.setText(items[selectedPosition]);
		} else {
			selectedPosition = which;
		}
	}

}
