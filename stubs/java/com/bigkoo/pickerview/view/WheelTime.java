// Stands in for pickerview's com.bigkoo.pickerview.view.WheelTime: year, month, day, hour and minute
// wheels put into a view; each change is reported to LinsterGetTime.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WheelTime {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;

    public WheelTime(View view, TimePickerView.Type type) {
        ViewGroup group = (ViewGroup) view;
        year = wheel(group, 1900, 2100);
        month = wheel(group, 1, 12);
        day = wheel(group, 1, 31);
        hour = wheel(group, 0, 23);
        minute = wheel(group, 0, 59);
        year.setVisibility(type.year ? View.VISIBLE : View.GONE);
        month.setVisibility(type.month ? View.VISIBLE : View.GONE);
        day.setVisibility(type.day ? View.VISIBLE : View.GONE);
        hour.setVisibility(type.hour ? View.VISIBLE : View.GONE);
        minute.setVisibility(type.minute ? View.VISIBLE : View.GONE);
    }

    private NumberPicker wheel(ViewGroup group, int min, int max) {
        NumberPicker picker = new NumberPicker(group.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                updateDays();
                LinsterGetTime(current());
            }
        });
        group.addView(picker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Map<String, Object> current() {
        Map<String, Object> time = new HashMap<>();
        time.put("year", year.getValue());
        time.put("month", month.getValue());
        time.put("day", day.getValue());
        time.put("hour", hour.getValue());
        time.put("minter", minute.getValue());
        return time;
    }

    /** month counts from 0, as Calendar does. */
    public void setPicker(int year, int month, int day, int h, int m) {
        this.year.setValue(year);
        this.month.setValue(month + 1);
        updateDays();
        this.day.setValue(day);
        this.hour.setValue(h);
        this.minute.setValue(m);
    }

    public void setStartYear(int startYear) {
        year.setMinValue(startYear);
    }

    public void setEndYear(int endYear) {
        year.setMaxValue(endYear);
    }

    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
        hour.setWrapSelectorWheel(cyclic);
        minute.setWrapSelectorWheel(cyclic);
    }

    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return calendar.getTime();
    }

    /** Each change of a wheel: year, month (from 1), day, hour and "minter". */
    public void LinsterGetTime(Map dateTime) {
    }
}
