// Stands in for material-calendarview's OnRangeSelectedListener: told the days of a range selection.
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

import java.util.List;

public interface OnRangeSelectedListener {
    void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates);
}
