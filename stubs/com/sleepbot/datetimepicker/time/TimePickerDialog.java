// Stand-in for the sleepbot datetimepicker time dialog (com.sleepbot.datetimepicker.time), which
// no package registry serves. Written from the calls in user/widget/RecordTimeEntry.java.
package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Time dialog built in code around Android's TimePicker (inside a {@link RadialPickerLayout}):
 * "确定" hands the hour (0-23) and minute to the listener, "取消" closes it. With
 * close-on-single-tap-minute, changing the minute hands the time over and closes at once. The
 * picked time becomes the start time of the next show.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private static final String KEY_HOUR = "hour_of_day";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_24H = "is_24_hour_view";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_SINGLE_TAP = "close_on_single_tap_minute";

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode = true;
    private boolean vibrate = true;
    private boolean closeOnSingleTapMinute;
    private RadialPickerLayout pickerLayout;

    public TimePickerDialog() {
        Calendar now = Calendar.getInstance();
        hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourMode, boolean vibrate) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isCloseOnSingleTapMinute() {
        return closeOnSingleTapMinute;
    }

    public boolean is24HourMode() {
        return is24HourMode;
    }

    /** The picker of the dialog on screen, or null while it is not shown. */
    public TimePicker getTimePicker() {
        return pickerLayout == null ? null : pickerLayout.getTimePicker();
    }

    /** The view handed to the listener, or null while the dialog is not shown. */
    public RadialPickerLayout getPickerLayout() {
        return pickerLayout;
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
            hourOfDay = savedInstanceState.getInt(KEY_HOUR, hourOfDay);
            minute = savedInstanceState.getInt(KEY_MINUTE, minute);
            is24HourMode = savedInstanceState.getBoolean(KEY_24H, is24HourMode);
            vibrate = savedInstanceState.getBoolean(KEY_VIBRATE, vibrate);
            closeOnSingleTapMinute = savedInstanceState.getBoolean(KEY_SINGLE_TAP, closeOnSingleTapMinute);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built as a platform AlertDialog holding a TimePicker, whereas the library inflates its
        // own layout with a radial clock.
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        pickerLayout = layout;
        TimePicker picker = layout.getTimePicker();
        picker.setIs24HourView(Boolean.valueOf(is24HourMode));
        layout.setTime(hourOfDay, minute);
        final int[] lastMinute = {minute};
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int h, int m) {
                if (vibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                boolean minuteChanged = m != lastMinute[0];
                lastMinute[0] = m;
                // Any minute change closes the dialog here, including a spinner scroll or typed
                // input, whereas the library closes once a minute is picked by a tap on its clock.
                if (closeOnSingleTapMinute && minuteChanged) {
                    deliver(layout, h, m);
                    dismiss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(layout, layout.getHours(), layout.getMinutes());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pickerLayout != null) {
            hourOfDay = pickerLayout.getHours();
            minute = pickerLayout.getMinutes();
        }
        outState.putInt(KEY_HOUR, hourOfDay);
        outState.putInt(KEY_MINUTE, minute);
        outState.putBoolean(KEY_24H, is24HourMode);
        outState.putBoolean(KEY_VIBRATE, vibrate);
        outState.putBoolean(KEY_SINGLE_TAP, closeOnSingleTapMinute);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pickerLayout = null;
    }

    private void deliver(RadialPickerLayout layout, int h, int m) {
        hourOfDay = h;
        minute = m;
        if (listener != null) {
            listener.onTimeSet(layout, h, m);
        }
    }
}
