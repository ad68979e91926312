/*
 * Shows a calendar overlay and returns the chosen days to JavaScript. show reads a JSON config
 * into calendarConfig with Gson, and showDialog builds a MaterialCalendarView with those colors,
 * that selection mode, those subtitles, those preset days and those bounds. The calendar is nested
 * in layers that are added to the activity's content view, and the middle layer is animated in.
 * Each date or range pick rewrites resp with every selected day in "yyyy-MM-dd" form. The commit
 * button sends resp to the latest callback, and close then animates the overlay out and detaches
 * and clears each layer, so close must follow a show.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.taobao.weex.WXSDKInstance;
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

/**
 * The module itself is registered as the widget's date and range listener, so picks arrive in
 * onDateSelected and onRangeSelected.
 */
public class TSLCalendarDModule extends WXModule implements OnDateSelectedListener, OnRangeSelectedListener {
    /**
     * The layers nest as decorView, then rootView, then alertRelat, then alertView; close removes
     * them from the inside out.
     */
    private View alertView;
    private ViewGroup decorView;
    private RelativeLayout alertRelat;
    private ViewGroup rootView;
    private Animation inAnim;
    private Animation outAnim;
    /**
     * Replaced on every show, so the commit button always answers the latest caller.
     */
    private JSCallback jsCallback;
    /**
     * One pattern parses the preset days and the bounds, and formats the days sent back.
     */
    String DateFormatString = "yyyy-MM-dd";
    /**
     * Kept between shows: an empty config string leaves the previous config, or these defaults, in
     * place.
     */
    private calendarConfig config = new calendarConfig();
    private int gravity = Gravity.BOTTOM;
    /**
     * Gson fills these fields from the JSON keys of the same names.
     */
    class calendarConfig {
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

        /**
         * Color strings are converted by WXResourceUtils, and the second argument is the fallback:
         * transparent for today, a fixed blue for selection and tint, dark grey for text and white
         * for the background.
         */
        public int getTodayColor() {
            return WXResourceUtils.getColor(todayColor, Color.TRANSPARENT);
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

    /**
     * Only "selectedDate" is ever stored here. Each show sets it from the preset days, and each
     * pick or range updates it.
     */
    private Map<String, Object> resp = new HashMap<>();
    /**
     * Lets a caller attach an instance itself; it returns the module so a call such as show can
     * follow.
     */
    public TSLCalendarDModule setInstance(WXSDKInstance instance) {
        mWXSDKInstance = instance;
        return this;
    }

    /**
     * The config arrives as a JSON string, not a map.
     */
    @JSMethod (uiThread = true)
    public void show(String config, JSCallback jsCallback) {
        if(!TextUtils.isEmpty(config)){
            this.config = new Gson().fromJson(config, calendarConfig.class);
        }
        this.jsCallback = jsCallback;
        this.showDialog();
    }

    public void showDialog() {
        View view = LayoutInflater.from(mWXSDKInstance.getContext()).inflate(R.layout.dialog_calendar,null);
        MaterialCalendarView widget = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        TextView commit = (TextView) view.findViewById(R.id.dc_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TSLCalendarDModule.class);
                // The callback gets whatever resp holds at this moment; with no preset and no pick
                // that is an empty list written during showDialog.
                jsCallback.invoke(resp);
                TSLCalendarDModule.this.close();
            }
        });
        widget.setOnDateChangedListener(this);
        widget.setOnRangeSelectedListener(this);
        widget.setSelectionColor(this.config.getSelectionColor());
        widget.setTodayColor(this.config.getTodayColor());
        // A null or false allowsMultipleSelection gives single selection.
        widget.setSelectionMode(this.config.allowsMultipleSelection!= null&&this.config.allowsMultipleSelection ?MaterialCalendarView.SELECTION_MODE_MULTIPLE:MaterialCalendarView.SELECTION_MODE_SINGLE);
        widget.setTitlecolor(this.config.getTintColor());
        widget.setWeekDayTextColor(this.config.getTintColor());
        widget.setTextColor(this.config.getTextColor());
        // A null subtitle map is replaced by an empty one before the widget gets it.
        widget.setSubTitles(this.config.getSubTitles() == null ? new HashMap<String, String>() : this.config.getSubTitles());
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormatString);
        if(this.config.getValue() != null){
            for(String date: this.config.getValue()){
                try {
                    // A preset day that fails to parse is skipped with a stack trace, and the
                    // remaining days are still selected.
                    widget.setDateSelected(sdf.parse(date), true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Selecting a preset day tells no listener, so the preset days are kept here as the answer.
        keepSelectedDates(widget.getSelectedDates());
        // The maximum and the minimum are set in separate edits, so a bad maximum does not stop
        // the minimum from being applied; an empty string clears the bound.
        try {
            widget.state().edit()
                    .setMaximumDate(TextUtils.isEmpty(this.config.maxDate) ? null : sdf.parse(this.config.maxDate))
                    .commit();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            widget.state().edit()
                    .setMinimumDate(TextUtils.isEmpty(this.config.minDate) ? null : sdf.parse(this.config.minDate))
                    .commit();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        view.setBackgroundColor(this.config.getBackgroundColor());
        alertView = view;
        LayoutInflater layoutInflater = LayoutInflater.from(mWXSDKInstance.getContext());
        // Unlike the sheet module, the content view is fetched again on every show, since close
        // sets it to null.
        decorView = (ViewGroup) ((Activity) mWXSDKInstance.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated against decorView without attaching it; the params are then set to fill both
        // ways before it is added.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_basepickerview, decorView, false);
        rootView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

        alertRelat = new RelativeLayout(mWXSDKInstance.getContext());
        RelativeLayout.LayoutParams alertLP =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        alertRelat.setLayoutParams(alertLP);
        // The calendar is centred inside a layer that fills the screen.
        alertRelat.setGravity(Gravity.CENTER);
        alertRelat.addView(alertView);
        rootView.addView(alertRelat);
        decorView.addView(rootView);
        // The animations are loaded once, so every close reuses the same outAnim and sets a new
        // listener on it.
        initAnim();
        alertRelat.startAnimation(inAnim);
    }


    /**
     * Both animations load together on the first show, and close relies on outAnim being set by
     * then.
     */
    protected void initAnim() {
        if (inAnim == null) {
            inAnim = getInAnimation();
            outAnim = getOutAnimation();
        }
    }
    public Animation getInAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(mWXSDKInstance.getContext(), res);
    }
    public Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(mWXSDKInstance.getContext(), res);
    }


    @Override public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // The list is rebuilt from every selected day, so a deselect is reflected too, and in
        // multiple mode all chosen days are listed.
        keepSelectedDates(widget.getSelectedDates());
    }

    private void keepSelectedDates(List<CalendarDay> days) {
        // Uses fastjson, and the list is stored as a JSON string, not an array: two days give a
        // string holding a two-element array of formatted dates.
        JSONArray list = new JSONArray();
        SimpleDateFormat sdf = new SimpleDateFormat(this.DateFormatString);
        for(CalendarDay day : days) {
            list.add(sdf.format(day.getDate()));
        }
        this.resp.put("selectedDate", list.toJSONString());
    }

    /**
     * A range replaces the stored list with the days the widget passes.
     */
    @Override public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        keepSelectedDates(dates);
    }
    public void close() {
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted to run outside the animation callback; after it the layer
                // fields are null until the next show.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        alertRelat.removeView(alertView);
                        rootView.removeView(alertRelat);
                        decorView.removeView(rootView);
                        alertRelat = null;
                        rootView = null;
                        decorView = null;
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alertRelat.startAnimation(outAnim);
    }
}
