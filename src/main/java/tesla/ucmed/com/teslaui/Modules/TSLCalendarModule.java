/*
 * Shows a date picker for a Weex page and hands back the picked days. show parses the JSON params
 * into a calendarConfig held by the module. On API level 22 and lower it hands the raw params to
 * TSLCalendarDModule; on newer levels it opens SimpleCalendarDialogFragment with that config and
 * the callback. The fragment builds its MaterialCalendarView in onCreateView, and in onStart
 * applies colors, selection mode, preset days and date bounds. Its listeners keep the current
 * selection in resp, and the commit button sends resp to the callback and closes the dialog.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tesla.ucmed.com.teslaui.R;

public class TSLCalendarModule extends WXModule {
    AlertDialog alert;
    /**
     * Pattern used to parse value, minDate and maxDate, and to format the selected days in the
     * answer.
     */
    static String DateFormatString = "yyyy-MM-dd";

    private SimpleCalendarDialogFragment scdf;
    /**
     * Starts with the field defaults and is kept across show calls, so a call with empty or null
     * params reuses the config from the previous call.
     */
    private calendarConfig config = new calendarConfig();

    /**
     * 显示日历
     *
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void show(String params, final JSCallback callback) {
        if (!TextUtils.isEmpty(params)) {
            // 从string 构造 callendcConfing
            Gson gson = new Gson();
            // Gson fills fields by their names; keys absent from the JSON may come out null, which
            // onStart allows for in the selection mode and the subtitles.
            config = gson.fromJson(params, calendarConfig.class);
        }
        // On API 22 and below the other module gets the original string, so the config parsed
        // above is not used on that path.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            tesla.ucmed.com.teslaui.Modules.TSLCalendarDModule calendardialog = new tesla.ucmed.com.teslaui.Modules.TSLCalendarDModule();
            calendardialog.setInstance(mWXSDKInstance).show(params, callback);
        } else {
            // A new fragment for each call. Config and callback are set before show because
            // onStart reads config and the commit button reads callback.
            scdf = new SimpleCalendarDialogFragment();
            scdf.config = config;
            scdf.setJSCallback(callback);
            // The Weex context is cast to Activity to reach its fragment manager, and the class
            // name serves as the fragment tag.
            scdf.show(((Activity) mWXSDKInstance.getContext()).getFragmentManager(), SimpleCalendarDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Static nested fragment, as the platform requires of a shown fragment; show hands it the
     * module's config, which it reads when it starts.
     */
    @SuppressLint("validFragment")
    public static class SimpleCalendarDialogFragment extends DialogFragment implements OnDateSelectedListener, OnRangeSelectedListener {
        private calendarConfig config;
        private MaterialCalendarView widget;
        /**
         * The answer map; its one key, selectedDate, holds a JSON array string that each change of
         * selection replaces.
         */
        private Map<String, Object> resp = new HashMap<>();
        /**
         * A per-fragment formatter used on the UI thread, both for parsing config dates and for
         * formatting picked days.
         */
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormatString);

        @Override
        public void onStart() {
            super.onStart();
            // Rebuilt by the system after its activity was recreated, it has no config and no page
            // to answer, so it closes.
            if (config == null) {
                dismiss();
                return;
            }
            // onCreateView sets widget and runs before onStart; without a view nothing is
            // configured.
            if (widget != null) {
                widget.setSelectionColor(config.getSelectionColor());
                widget.setTodayColor(config.getTodayColor());
                // Multiple selection only when allowsMultipleSelection is true; false or null gives
                // single selection.
                widget.setSelectionMode(config.allowsMultipleSelection == null ? MaterialCalendarView.SELECTION_MODE_SINGLE : (config.allowsMultipleSelection ? MaterialCalendarView.SELECTION_MODE_MULTIPLE : MaterialCalendarView.SELECTION_MODE_SINGLE));
                widget.setTitlecolor(config.getTintColor());
                widget.setWeekDayTextColor(config.getTintColor());
                widget.setTextColor(config.getTextColor());
                widget.setSubTitles(config.getSubTitles() == null ? new HashMap<>() : config.getSubTitles());
                if (config.getValue() != null) {
                    for (String datestring : config.getValue()) {
                        try {
                            // A string that does not parse with the pattern is logged and skipped,
                            // and the remaining strings are still selected.
                            widget.setDateSelected(sdf.parse(datestring), true);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Selecting a preset day tells no listener, so the preset days are kept here as the
                // answer.
                keepSelectedDates(widget.getSelectedDates());
                // An empty or missing maxDate clears the upper bound. An unparseable one throws
                // before commit, so the bound stays as it was. The two bounds sit in separate try
                // blocks, so a bad maxDate still lets minDate apply.
                try {
                    widget.state().edit()
                            .setMaximumDate(TextUtils.isEmpty(config.maxDate) ? null : sdf.parse(config.maxDate))
                            .commit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    widget.state().edit()
                            .setMinimumDate(TextUtils.isEmpty(config.minDate) ? null : sdf.parse(config.minDate))
                            .commit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        private JSCallback callback;

        public void setJSCallback(JSCallback jscallback) {
            callback = jscallback;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent; the cast on the next line expects the calendar to sit in
            // a LinearLayout in dialog_calendar.
            View view = inflater.inflate(R.layout.dialog_calendar, null);
            widget = (MaterialCalendarView) view.findViewById(R.id.calendarView);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) widget.getLayoutParams();
            widget.setLayoutParams(lp);
            final TextView commit = (TextView) view.findViewById(R.id.dc_commit);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, TSLCalendarModule.class);
                    // resp holds the preset days until a date is picked.
                    callback.invoke(resp);
                    dismiss();
                }
            });
            // Single taps and range picks both end in keepSelectedDates.
            widget.setOnDateChangedListener(this);
            widget.setOnRangeSelectedListener(this);

            return view;
        }


        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            // Reads the whole selection rather than only the changed date, so a deselected day
            // also drops out of the answer.
            keepSelectedDates(widget.getSelectedDates());
        }

        private void keepSelectedDates(List<CalendarDay> days) {
            // Example: two selected days produce a JSON array of two yyyy-MM-dd strings, stored as
            // its text; an empty selection stores an empty array.
            JSONArray list = new JSONArray();
            for (CalendarDay calendarDay : days) {
                list.add(sdf.format(calendarDay.getDate()));
            }
            resp.put("selectedDate", list.toJSONString());
        }

        @Override
        public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
            // In range mode the listener gives the days of the range, and these replace the
            // earlier answer.
            keepSelectedDates(dates);
        }
    }


    /**
     * Options read from the show params by Gson. Color getters parse the stored strings with
     * WXResourceUtils and fall back to a fixed default when a string is empty or not a color. The
     * other getters return the raw values.
     */
    class calendarConfig {
        public Map<String, String> getSubTitles() {
            return subTitles;
        }

        public Boolean getAllowsMultipleSelection() {
            return allowsMultipleSelection;
        }

        public String getMinDate() {
            return minDate;
        }

        public String getMaxDate() {
            return maxDate;
        }

        public int getTodayColor() {
            // Falls back to 0 when todayColor is empty or not a color.
            return WXResourceUtils.getColor(todayColor, 0);
        }

        public int getSelectionColor() {
            return WXResourceUtils.getColor(selectionColor, WXResourceUtils.getColor("#20A0FF"));
        }

        public int getTintColor() {
            return WXResourceUtils.getColor(tintColor, WXResourceUtils.getColor("#20A0FF"));
        }

        public int getTextColor() {
            return WXResourceUtils.getColor(textColor, WXResourceUtils.getColor("#333333"));
        }

        public int getBackgroundColor() {
            return WXResourceUtils.getColor(backgroundColor, Color.WHITE);
        }

        public ArrayList<String> getValue() {
            return value;
        }

        public void setValue(ArrayList<String> value) {
            this.value = value;
        }

        /**
         * Field defaults: single selection, no bounds, no preset days, and empty colors, which
         * send every color getter to its fallback.
         */
        Map<String, String> subTitles = new HashMap<>();
        Boolean allowsMultipleSelection = false;
        String minDate = "";
        String maxDate = "";
        String todayColor = "";
        String selectionColor = "";
        String tintColor = "";
        String textColor = "";
        String backgroundColor = "";
        ArrayList<String> value = new ArrayList<>();

        public void setSubTitles(Map<String, String> subTitles) {
            this.subTitles = subTitles;
        }

        public void setAllowsMultipleSelection(Boolean allowsMultipleSelection) {
            this.allowsMultipleSelection = allowsMultipleSelection;
        }

        public void setMinDate(String minDate) {
            this.minDate = minDate;
        }

        public void setMaxDate(String maxDate) {
            this.maxDate = maxDate;
        }

        public void setTodayColor(String todayColor) {
            this.todayColor = todayColor;
        }

        public void setSelectionColor(String selectionColor) {
            this.selectionColor = selectionColor;
        }

        public void setTintColor(String tintColor) {
            this.tintColor = tintColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }
    }

}
