/*
 * Row with a title and a date text; tapping the text opens a date dialog, and the picked date is
 * written back into the text. Only the FragmentActivity constructor stores the activity and
 * creates the dialog, starting on today. Rows built through the AttributeSet constructors get no
 * dialog, and their tap does nothing because mActivity stays null.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.telvetra.app.qlearn.teacher.R;

import java.util.Calendar;

/**
 * 成长树中的自定义DateView
 * 
 *
 */
public class RecordDateEntry extends RelativeLayout implements
		DatePickerDialog.OnDateSetListener {

	public static final String DATEPICKER_TAG = "datepicker";
	private TextView mTitle, mEditText;
	private FragmentActivity mActivity;
	private DatePickerDialog datePickerDialog;

	/**
	 * 得到Fragmentcontext
	 * @param activity
	 */
	public RecordDateEntry(FragmentActivity activity, String title) {
		super(activity);
		this.mActivity=activity;
		init(activity);

		final Calendar calendar = Calendar.getInstance();
		datePickerDialog = DatePickerDialog.newInstance(this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), true);

		mTitle.setText(title);
	}

	public RecordDateEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordDateEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.record_date_selecter_entry, this);
		mTitle = (TextView) view.findViewById(R.id.title);
		mEditText = (TextView) view.findViewById(R.id.recordDatetext);
		mEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This guard also keeps datePickerDialog from being used, since the dialog exists
				// only when mActivity was set.
				if(mActivity!=null){
					datePickerDialog.setVibrate(true);
					// Years run from 2000 to the current year, recomputed on each tap.
					datePickerDialog.setYearRange(2000, Calendar.getInstance().get(Calendar.YEAR));
					// The dialog stays open after a day is tapped instead of closing at once.
					datePickerDialog.setCloseOnSingleTapDay(false);
					datePickerDialog.show(mActivity.getSupportFragmentManager(),
							DATEPICKER_TAG);
				}
				
			}
		});
	}

	public void setEditSize(float size) {
		mEditText.setTextSize(size);
	}

	public void setEditColor(int color) {
		mEditText.setTextColor(color);
	}

	public String getDateTextValue(){
		return 	mEditText.getText().toString().trim();
	}
	
	public String getTextViewValue(){
		return 	mTitle.getText().toString().trim();
	}
	
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		// month is 0-based and is shifted by one; month and day are not zero-padded, so month
		// index 2 and day 5 become 3 and 5 after the year.
		mEditText.setText(year + "-" + (month + 1) + "-" + day);

	}

}
