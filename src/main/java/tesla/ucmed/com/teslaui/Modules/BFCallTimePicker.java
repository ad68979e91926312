/*
 * Shows a date or time picker dialog from Weex JavaScript, preselected with a time string parsed
 * by a caller-given pattern. call turns the mode name into a picker type with getType and chooses
 * the display pattern. It then registers a listener that replies through the JS callback with a
 * map holding "time".
 */
package tesla.ucmed.com.teslaui.Modules;

import com.bigkoo.pickerview.TimePickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BFCallTimePicker extends WXModule {

    /**
     * Runs on the UI thread because it builds and shows a dialog.
     */
    @JSMethod(uiThread = true)
    public void call(String time,String dateformat,String TYPE,final JSCallback responseObj){

        // Date-only modes use a fixed display format; modes that show a time use dateformat, which
        // also parses the incoming time.
        TimePickerView.Type pickerType = getType(TYPE);
        boolean showsTime = pickerType == TimePickerView.Type.ALL
                || pickerType == TimePickerView.Type.HOURS_MINS
                || pickerType == TimePickerView.Type.MONTH_DAY_HOUR_MIN
                || pickerType == TimePickerView.Type.HOURS
                || pickerType == TimePickerView.Type.MINS;
        // Example: TYPE YEAR_MONTH is not a time mode, so the picker shows the fixed
        // year-month-day pattern, while dateformat is still used to read time.
        TimePickerView pvTime = new TimePickerView(mWXSDKInstance.getContext(), pickerType, showsTime ? dateformat : "yyyy年MM月dd日");

        DateFormat dateFormat = new SimpleDateFormat(dateformat);
        Date date = null;
        try {
            // If time does not match dateformat, the parse error is only printed, and date stays
            // null when handed to setTime.
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        pvTime.setTime(date);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(String s) {
                // The selected value arrives as a string and is forwarded unchanged under the time
                // key.
                Map<String, Object> time = new HashMap<String, Object>();
                time.put("time",s);
                responseObj.invoke(time);
            }
        });
        pvTime.show();

    }

    /**
     * Matches the mode name exactly and case-sensitively; any other name, such as lowercase hours,
     * falls back to ALL.
     */
    public TimePickerView.Type getType(String type){

        TimePickerView.Type TypeMM;

        switch (type){
            case "ALL":
                TypeMM = TimePickerView.Type.ALL;
                break;
            case "YEAR_MONTH_DAY":
                TypeMM = TimePickerView.Type.YEAR_MONTH_DAY;
                break;
            case "HOURS_MINS":
                TypeMM = TimePickerView.Type.HOURS_MINS;
                break;
            case "MONTH_DAY_HOUR_MIN":
                TypeMM = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
                break;
            case "YEAR_MONTH":
                TypeMM = TimePickerView.Type.YEAR_MONTH;
                break;
            case "YEAR":
                TypeMM = TimePickerView.Type.YEAR;
                break;
            case "MONTH":
                TypeMM = TimePickerView.Type.MONTH;
                break;
            case "DAY":
                TypeMM = TimePickerView.Type.DAY;
                break;
            case "HOURS":
                TypeMM = TimePickerView.Type.HOURS;
                break;
            case "MINS":
                TypeMM = TimePickerView.Type.MINS;
                break;
            default:
                TypeMM = TimePickerView.Type.ALL;
        }
        return TypeMM;
    }
}
