// Stands in for material-calendarview's MaterialCalendarView, in the forked form the project calls (sub
// titles, title/today/text colours), which no served version has: a month calendar handing on to the
// platform's CalendarView, keeping the selected days (one, or many in multiple mode) and telling the
// listener of each pick. The platform view draws its own colours and no sub titles: those setters take no effect.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MaterialCalendarView extends FrameLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    private final CalendarView calendar;
    private final List<CalendarDay> selectedDates = new ArrayList<>();
    private int selectionMode = SELECTION_MODE_SINGLE;
    private OnDateSelectedListener listener;
    private CalendarMode calendarMode = CalendarMode.MONTHS;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = new CalendarView(context);
        addView(calendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                onDayPicked(CalendarDay.from(year, month, dayOfMonth));
            }
        });
    }

    private void onDayPicked(CalendarDay day) {
        if (selectionMode == SELECTION_MODE_NONE) {
            return;
        }
        boolean selected = !(selectionMode == SELECTION_MODE_MULTIPLE && selectedDates.contains(day));
        setDateSelected(day, selected);
        if (listener != null) {
            listener.onDateSelected(this, day, selected);
        }
    }

    /**
     * A null date throws here, because CalendarDay.from(null) fails in this stub; the library
     * returns early and selects nothing.
     */
    public void setDateSelected(Date date, boolean selected) {
        setDateSelected(CalendarDay.from(date), selected);
    }

    private void setDateSelected(CalendarDay day, boolean selected) {
        if (!selected) {
            selectedDates.remove(day);
            return;
        }
        if (selectionMode != SELECTION_MODE_MULTIPLE) {
            selectedDates.clear();
        }
        if (!selectedDates.contains(day)) {
            selectedDates.add(day);
        }
        // The platform view highlights only one day, so in multiple mode just the last selected
        // day is drawn. The library marks every selected day.
        calendar.setDate(day.getDate().getTime(), false, true);
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selectedDates);
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode != SELECTION_MODE_MULTIPLE && selectedDates.size() > 1) {
            selectedDates.subList(0, selectedDates.size() - 1).clear();
        }
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        // the platform's CalendarView picks one day at a time: no range is ever selected
    }

    public void setSubTitles(Map<String, String> subTitles) {
    }

    public void setSelectionColor(int color) {
    }

    public void setTodayColor(int color) {
    }

    public void setTitlecolor(int color) {
    }

    public void setWeekDayTextColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public State state() {
        return new State();
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarMode mode = calendarMode;
        private int firstDayOfWeek = calendar.getFirstDayOfWeek();
        private Date minimumDate;
        private Date maximumDate;

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            this.mode = mode;
            return this;
        }

        /** Calendar.SUNDAY is 1. */
        public StateBuilder setFirstDayOfWeek(int day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setMinimumDate(Date date) {
            minimumDate = date;
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            maximumDate = date;
            return this;
        }

        public void commit() {
            // The platform view always shows whole months. A WEEKS mode is only stored here, where
            // the library shows a single week.
            calendarMode = mode;
            calendar.setFirstDayOfWeek(firstDayOfWeek);
            if (minimumDate != null) {
                calendar.setMinDate(minimumDate.getTime());
            }
            if (maximumDate != null) {
                calendar.setMaxDate(maximumDate.getTime());
            }
        }
    }
}
