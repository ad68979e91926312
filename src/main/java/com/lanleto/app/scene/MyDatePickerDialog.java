package com.lanleto.app.scene;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * 隐藏日通用弹出选择框，只显示年和月
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context,
            OnDateSetListener callBack, int year, int monthOfYear) {
        // The day argument 3 is a fixed placeholder; the day picker is hidden, so only year and
        // month matter. The Holo theme gives the spinner picker, whose day column show() hides.
        super(context, THEME_HOLO_LIGHT, callBack, year, monthOfYear, 3);
        setTitle(new StringBuilder().append(year).append("年")
                .append(monthOfYear + 1).append("月"));
    }
    
    /**
     * 日期选择的变化
     */
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The title is rebuilt on every change; month is zero-based, so 0 shows as 1月.
        super.onDateChanged(view, year, month, day);
        setTitle(new StringBuilder().append(year).append("年")
                .append(month + 1).append("月"));
    }

    /**
     * 显示时，隐藏到日的选择器
     */
    @Override
    public void show() {
        // The picker only exists in the window after show, so the search must come after
        // super.show().
        super.show();
        final DatePicker datePicker = findDatePicker((ViewGroup) getWindow()
                .getDecorView());

        if (datePicker != null) {
            Class cls = datePicker.getClass();
            try {
                int version = Build.VERSION.SDK_INT;
                int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
                View daySpinner = dayId != 0 ? datePicker.findViewById(dayId) : null;
                // SDK_INT is an integer, so this compares it as a double with 4.0; when the day
                // view is not found by id, every level from 5 up takes the mDaySpinner branch.
                if (daySpinner != null) {
                    daySpinner.setVisibility(View.GONE);
                } else if (version > 4.0) {
                    // Reaches a private field by name; if it is not there, NoSuchFieldException is
                    // caught below and the day column stays visible.
                    Field dayField = cls.getDeclaredField("mDaySpinner");
                    dayField.setAccessible(true);
                    ((LinearLayout) dayField.get(datePicker)).setVisibility(View.GONE);
                } else {
                    Field dayField = cls.getDeclaredField("mDayPicker");
                    dayField.setAccessible(true);
                    ((LinearLayout) dayField.get(datePicker)).setVisibility(View.GONE);
                }
            } catch (SecurityException e) {
                // All reflection failures are only logged, so the dialog still works, just with
                // the day column shown.
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 查找日期选择器
     * @param v
     * @return 日期选择器
     */
    private DatePicker findDatePicker(ViewGroup v) {
        // Depth-first search; the first DatePicker in child order wins, and null means none was
        // found.
        if (v != null) {
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
}
