/*
 * Wraps a calendar view, taken from an inflated layout, as a Weex component. Properties set
 * colours, week or month display, date bounds, subtitles, selection mode and the selected dates,
 * and dates pass in and out as "yyyy-MM-dd" strings. Every selection change sends a "selected"
 * event listing all currently selected dates, not only the one that changed. The
 * multiple-selection flag is read from the DOM attributes in the constructor, because setValue
 * uses it to decide whether its input is a JSON list or a single date.
 */
package tesla.ucmed.com.teslaui.Components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tesla.ucmed.com.teslaui.R;

public class TSLCalendar extends WXComponent<View> implements OnDateSelectedListener{
    String TAG = "tslcalendar";
    String DateFormatString = "yyyy-MM-dd";
    /**
     * Shared formatter used by setMindate and setMaxdate; onDateSelected and setValue build their
     * own local formatter with the same pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(DateFormatString);
    /**
     * This flag only decides how setValue parses its input; the view's own selection mode is set
     * by setAllowsMultipleSelection, which does not update this field.
     */
    boolean allowsMultipleSelection = false;

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected){
        final Map<String, Object> resp = new HashMap<>();
        // The event lists every selected date, not only the one that changed; the view is passed
        // in as widget and the changed date and selected flag go unused.
        JSONArray list = new JSONArray();
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormatString);
        for (CalendarDay d:widget.getSelectedDates()
                ) {
            list.add(sdf.format(d.getDate()));
        }
        resp.put("value",list);
        // Sent through the bridge manager as a "selected" event on this component's node, with the
        // date strings under "value".
        WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(), "selected", resp, null);
    }
    public TSLCalendar(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
        try {
            // Only the exact string "true" turns the flag on, and any exception while reading the
            // attribute leaves it false.
            allowsMultipleSelection = dom.getAttrs().get("allowsmultipleselection").equals("true");
        }catch (Exception e){
            e.printStackTrace();
            allowsMultipleSelection = false;
        }

    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // The superclass sees every key first and its answer is ignored; true is returned only for
        // the five colour keys handled below.
        boolean result = false;
        super.setProperty(key, param);
        switch (key){
            case "todayColor":
                // Each colour parameter is cast to String and the parsed colour is passed to the
                // view without a validity check.
                materialCalendarView.setTodayColor(WXResourceUtils.getColor((String)param));
                result = true;
                break;
            case "selectionColor":
                materialCalendarView.setSelectionColor(WXResourceUtils.getColor((String)param));
                result = true;
                break;
            case "textColor":
                materialCalendarView.setTextColor(WXResourceUtils.getColor((String)param));
                result = true;
                break;
            case "tintColor":
                // tintColor colours both the title and the weekday labels.
                materialCalendarView.setTitlecolor(WXResourceUtils.getColor((String)param));
                materialCalendarView.setWeekDayTextColor(WXResourceUtils.getColor((String)param));
                result = true;
                break;
            case "backgroundColor":
                materialCalendarView.setBackgroundColor(WXResourceUtils.getColor((String)param));
                result = true;
            default:
                break;
        }
        return result;
    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
    }

    /**
     * Assigned in initComponentHostView; every property setter uses it, so each one needs the host
     * view to be created first.
     */
    MaterialCalendarView materialCalendarView;

    @Override
    protected View initComponentHostView(@NonNull Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_calendar, null);
        materialCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        materialCalendarView.setOnDateChangedListener(this);
        // Opens in week mode, with weeks starting on Sunday.
        materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).setFirstDayOfWeek(Calendar.SUNDAY).commit();
        Log.d(TAG,"calendar_init_complete");

        return view;
    }

    @WXComponentProp(name = "subtitles")
    public void setSubtitles(Map<String,String> subtitles){

        materialCalendarView.setSubTitles(subtitles);

    }

    @WXComponentProp(name = "scope")
    public void setScope(@NonNull String mode){
        // Any value other than "month" selects week mode.
        if (mode.equals("month"))
            materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        else
            materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
    }

    @WXComponentProp(name = "allowsmultipleselection")
    public void setAllowsMultipleSelection(String allowsMultipleSelection){

        // Only the string "true" selects multiple selection; anything else gives single selection.
        materialCalendarView.setSelectionMode(allowsMultipleSelection.equals("true")?MaterialCalendarView.SELECTION_MODE_MULTIPLE:MaterialCalendarView.SELECTION_MODE_SINGLE);

    }

    @WXComponentProp(name = "mindate")
    public void setMindate(String mindate){
        try {
            // An unparseable string prints the stack trace and leaves the earlier bound in place;
            // setMaxdate below works the same way.
            materialCalendarView.state().edit().setMinimumDate(sdf.parse(mindate)).commit();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @WXComponentProp(name = "maxdate")
    public void setMaxdate(String maxdate){
        try {
            materialCalendarView.state().edit().setMaximumDate(sdf.parse(maxdate)).commit();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "value")
    public void setValue(String value){
        List<String> list = new ArrayList<>();
        if (allowsMultipleSelection){

            // In multiple mode the value must be a JSON array of date strings, which Gson decodes
            // into a list; in single mode the whole value is one date string.
            list = new Gson().fromJson(value,list.getClass());

        } else {

            list.add(value);

        }

        SimpleDateFormat sdf = new SimpleDateFormat(DateFormatString);
        for (String datestring: list
                ) {
            try {
                // Each date is marked selected without clearing earlier selections, and a string
                // that fails to parse is skipped without stopping the loop.
                materialCalendarView.setDateSelected(sdf.parse(datestring),true);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }
}
