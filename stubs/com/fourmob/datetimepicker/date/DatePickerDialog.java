// Stand-in for the fourmob datetimepicker date dialog (com.fourmob.datetimepicker.date), which no
// package registry serves. Written from the calls in user/widget/RecordDateEntry.java.
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date dialog built in code around Android's DatePicker: "确定" hands the picked date to the
 * listener (month 0-based), "取消" closes it. With close-on-single-tap, changing the day hands it
 * over and closes at once. The year range bounds the picker (a start date outside it moves to
 * the range's first or last day); the picked date becomes the start date of the next show.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_MIN_YEAR = "min_year";
    private static final String KEY_MAX_YEAR = "max_year";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_SINGLE_TAP = "close_on_single_tap";

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private int minYear = 1900;
    private int maxYear = 2100;
    private boolean vibrate = true;
    private boolean closeOnSingleTapDay;
    private DatePicker datePicker;

    public DatePickerDialog() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
            boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setYearRange(int minYear, int maxYear) {
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
        if (datePicker != null) {
            applyRange(datePicker);
        }
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    public int getMinYear() {
        return minYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isCloseOnSingleTapDay() {
        return closeOnSingleTapDay;
    }

    /** The picker of the dialog on screen, or null while it is not shown. */
    public DatePicker getDatePicker() {
        return datePicker;
    }

    /** The "确定" button of the dialog on screen, or null while it is not shown. */
    public Button getConfirmButton() {
        Dialog d = getDialog();
        return d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt(KEY_YEAR, year);
            month = savedInstanceState.getInt(KEY_MONTH, month);
            day = savedInstanceState.getInt(KEY_DAY, day);
            minYear = savedInstanceState.getInt(KEY_MIN_YEAR, minYear);
            maxYear = savedInstanceState.getInt(KEY_MAX_YEAR, maxYear);
            vibrate = savedInstanceState.getBoolean(KEY_VIBRATE, vibrate);
            closeOnSingleTapDay = savedInstanceState.getBoolean(KEY_SINGLE_TAP, closeOnSingleTapDay);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This stub uses Android's own DatePicker widget inside an AlertDialog. The fourmob dialog
        // draws its own header, month grid and year list instead.
        final DatePicker picker = new DatePicker(getActivity());
        datePicker = picker;
        applyRange(picker);
        clampToRange();
        picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                if (vibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                // Here any change of the picker's date closes the dialog, even a change of only
                // the month or year. Fourmob closes only when a day is tapped.
                if (closeOnSingleTapDay) {
                    deliver(y, m, d);
                    dismiss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        deliver(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (datePicker != null) {
            year = datePicker.getYear();
            month = datePicker.getMonth();
            day = datePicker.getDayOfMonth();
        }
        outState.putInt(KEY_YEAR, year);
        outState.putInt(KEY_MONTH, month);
        outState.putInt(KEY_DAY, day);
        outState.putInt(KEY_MIN_YEAR, minYear);
        outState.putInt(KEY_MAX_YEAR, maxYear);
        outState.putBoolean(KEY_VIBRATE, vibrate);
        outState.putBoolean(KEY_SINGLE_TAP, closeOnSingleTapDay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        datePicker = null;
    }

    private void deliver(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        if (listener != null) {
            listener.onDateSet(this, y, m, d);
        }
    }

    /** Moves the start date into the year range (to its first or last day). */
    private void clampToRange() {
        if (year < minYear) {
            year = minYear;
            month = Calendar.JANUARY;
            day = 1;
        } else if (year > maxYear) {
            year = maxYear;
            month = Calendar.DECEMBER;
            day = 31;
        }
    }

    private void applyRange(DatePicker picker) {
        Calendar min = Calendar.getInstance();
        min.clear();
        min.set(minYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.clear();
        max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        // Widen first so the new bounds never cross the old ones.
        picker.setMinDate(Math.min(min.getTimeInMillis(), picker.getMinDate()));
        picker.setMaxDate(max.getTimeInMillis());
        picker.setMinDate(min.getTimeInMillis());
    }
}
