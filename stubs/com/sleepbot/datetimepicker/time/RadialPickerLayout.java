// Stand-in for the sleepbot datetimepicker time picker view (com.sleepbot.datetimepicker.time),
// which no package registry serves. Written from user/widget/RecordTimeEntry.java.
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * The clock view of {@link TimePickerDialog}: a frame around Android's TimePicker.
 */
public class RadialPickerLayout extends FrameLayout {

    private final TimePicker timePicker;

    public RadialPickerLayout(Context context) {
        this(context, null);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here the view only wraps the platform TimePicker; the library's view draws its own
        // radial clock face with a draggable hand.
        timePicker = new TimePicker(context);
        addView(timePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TimePicker getTimePicker() {
        return timePicker;
    }

    @SuppressWarnings("deprecation")
    public int getHours() {
        return timePicker.getCurrentHour().intValue();
    }

    @SuppressWarnings("deprecation")
    public int getMinutes() {
        return timePicker.getCurrentMinute().intValue();
    }

    @SuppressWarnings("deprecation")
    public void setTime(int hourOfDay, int minute) {
        timePicker.setCurrentHour(Integer.valueOf(hourOfDay));
        timePicker.setCurrentMinute(Integer.valueOf(minute));
    }
}
