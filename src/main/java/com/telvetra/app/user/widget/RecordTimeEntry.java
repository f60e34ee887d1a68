/*
 * Form row whose value text opens a time picker dialog and then shows the picked time as
 * hour:minute. Only the FragmentActivity constructor stores the activity and creates the dialog;
 * rows built from XML keep mActivity null and ignore taps. The dialog calls onTimeSet, which
 * overwrites the value text.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class RecordTimeEntry extends RelativeLayout implements
		TimePickerDialog.OnTimeSetListener {

	private TextView mTitle, mDateText;
	/**
	 * Fragment tag under which the picker is added to the activity's fragment manager.
	 */
	public static final String TIMEPICKER_TAG = "timepicker";
	private TimePickerDialog timePickerDialog;
	private FragmentActivity mActivity;

	public RecordTimeEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordTimeEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RecordTimeEntry(FragmentActivity mActivity, String title) {
		super(mActivity);
		this.mActivity = mActivity;
		init(mActivity);

		// Read once here, so the picker opens at the time this row was constructed, not the time
		// of the tap.
		final Calendar calendar = Calendar.getInstance();
		timePickerDialog = TimePickerDialog.newInstance(this,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true, false);

		mTitle.setText(title);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.record_date_selecter_entry, this);
		mTitle = (TextView) view.findViewById(R.id.title);
		mDateText = (TextView) view.findViewById(R.id.recordDatetext);
		mDateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards rows created from XML, whose timePickerDialog is also null.
				if (mActivity != null) {
					// 显示时间
					timePickerDialog.setVibrate(true);
					timePickerDialog.setCloseOnSingleTapMinute(false);
					// Needs the support fragment manager, which is why the constructor takes a
					// FragmentActivity.
					timePickerDialog.show(
							mActivity.getSupportFragmentManager(),
							TIMEPICKER_TAG);
				}
			}
		});
		
	}

	public void setEditSize(float size) {
		mDateText.setTextSize(size);
	}

	public void setEditColor(int resId) {
		mDateText.setTextColor(resId);
	}

	public String getDateTextValue() {
		return mDateText.getText().toString().trim();
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// The numbers are appended without padding: hour 9 and minute 5 give "9:5", while 14 and
		// 30 give "14:30".
		mDateText.setText(new StringBuilder().append(hourOfDay).append(":")
				.append(minute));
	}

}
