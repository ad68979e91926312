// Stands in for pickerview's com.bigkoo.pickerview.TimePickerView: a dialog of time wheels; confirming
// hands the chosen time, written in the picker's format, to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.WheelTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView {
    public enum Type {
        ALL(true, true, true, true, true),
        YEAR_MONTH_DAY(true, true, true, false, false),
        HOURS_MINS(false, false, false, true, true),
        MONTH_DAY_HOUR_MIN(false, true, true, true, true),
        YEAR_MONTH(true, true, false, false, false),
        YEAR(true, false, false, false, false),
        MONTH(false, true, false, false, false),
        DAY(false, false, true, false, false),
        HOURS(false, false, false, true, false),
        MINS(false, false, false, false, true);

        public final boolean year, month, day, hour, minute;

        Type(boolean year, boolean month, boolean day, boolean hour, boolean minute) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    private final AlertDialog dialog;
    private final WheelTime wheelTime;
    private final String format;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type, String format) {
        this.format = format;
        LinearLayout timepicker = new LinearLayout(context);
        wheelTime = new WheelTime(timepicker, type);
        // This is a platform AlertDialog with OK and Cancel buttons, whereas pickerview's
        // TimePickerView lays its own view over the activity and slides it in from the bottom.
        dialog = new AlertDialog.Builder(context)
                .setView(timepicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (timeSelectListener != null) {
                            timeSelectListener.onTimeSelect(new SimpleDateFormat(TimePickerView.this.format, Locale.getDefault()).format(wheelTime.getTime()));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** null keeps the current time. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }
}
