/*
 * Hosts a date/time wheel, inflated from pickerview_time, as a Weex component that reports
 * selections through "change" events. The constructor reads the "type" attr, which picks the wheel
 * type and the format used by setOnchange. It also reads the style width and height, which
 * initComponentHostView uses to size the wheel. When the view is built, the wheel starts at the
 * current time with years 1900 to 2100, and that initial selection is fired at once. Later wheel
 * changes go through LinsterGetTime. setOnchange parses a string with datetime_format and fires an
 * event of the same shape.
 */
package tesla.ucmed.com.teslaui.Components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerViewWheel;
import com.bigkoo.pickerview.view.WheelTime;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.util.DateUtil;

public class WXBFDateTimePickerWheel extends WXComponent<FrameLayout> {
    TimePickerView.Type type = TimePickerView.Type.ALL;
    TimePickerViewWheel pvTime;
    WheelTime wheelTime;
    String value;
    String selectTime;
    String date_type;//类型   字符串格式化用于返回
    String datetime_format = "yyyy-MM-dd HH:mm";
    int width, height;

    public WXBFDateTimePickerWheel(WXSDKInstance instance, WXDomObject node, WXVContainer parent, boolean lazy) {
        super(instance, node, parent);
        try {
            // If the "type" attr is missing, the exception is caught and date_type becomes "",
            // which falls to the full date-and-time mode.
            date_type = node.getAttrs().get("type").toString();
        } catch (Exception e) {
            e.printStackTrace();
            date_type = "";
        }

        if (date_type.equals("date")) {
            type = TimePickerView.Type.YEAR_MONTH_DAY;
            datetime_format = "yyyy-MM-dd";
        } else if (date_type.equals("time")) {
            type = TimePickerView.Type.HOURS_MINS;
            datetime_format = "HH:mm";
        } else {
            type = TimePickerView.Type.ALL;
            datetime_format = "yyyy-MM-dd HH:mm";
        }

        try {
            // If reading the style fails, width or height stays 0, and the wheel then gets zero
            // size.
            width = (int) node.getStyleWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            height = (int) node.getStyleHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.pickerview_time, frameLayout);

        View timepickerview = baseView.findViewById(R.id.timepicker);

        LinearLayout.LayoutParams RL = (LinearLayout.LayoutParams) timepickerview.getLayoutParams();
        // The wheel takes 19/20 of the component size using integer division. A width of 400 gives
        // 380.
        RL.width = width * 19 / 20;
        RL.height = height * 19 / 20;
        // The view with id topbarR is hidden.
        baseView.findViewById(R.id.topbarR).setVisibility(View.GONE);

        wheelTime = new WheelTime(timepickerview, type) {
            @Override
            public void LinsterGetTime(Map dateTime) {
                // interval1970 is the getTime() of the Date that DateUtil.String2Date returns for
                // a "year-month-day" string. Hour and minute are not part of that string.
                dateTime.put("interval1970", DateUtil.String2Date(dateTime.get("year") + "-" + dateTime.get("month") + "-" + dateTime.get("day")).getTime());
                WXBridgeManager.getInstance().fireEvent(getInstanceId(), getRef(),
                        "change", dateTime);
            }
        };
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based. setPicker receives it that way, while the event below adds
        // 1.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hours, minute);

        wheelTime.setStartYear(1900);
        wheelTime.setEndYear(2100);

        // Report the initial selection (current time) to JS
        Map<String, Object> resp = new HashMap<>();
        resp.put("year", year);
        resp.put("month", month + 1);
        resp.put("day", day);
        resp.put("hour", hours);
        // The minute goes out under the key "minter", which setOnchange also uses.
        resp.put("minter", minute);

        // This fires while the host view is being created, before any user interaction, with no
        // DOM changes.
        WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(),
                "change", resp, null);

        return frameLayout;
    }

    public void setOnchange(String string) {
        // The parse uses the format chosen by the constructor, so the input must match it. With
        // type "time", "08:30" is valid and "2020-01-01 08:30" is not.
        SimpleDateFormat mformat = new SimpleDateFormat(datetime_format);
        try {
            Date date = mformat.parse(string);


            Map<String, Object> resp = new HashMap<>();
            // Date.getYear counts from 1900 and getMonth is zero-based, hence the offsets. With
            // the "time" format only hour and minute are parsed, so the date fields come out as
            // 1970, 1 and 1.
            resp.put("year", date.getYear() + 1900);
            resp.put("month", date.getMonth() + 1);
            resp.put("day", date.getDate());
            resp.put("hour", date.getHours());
            resp.put("minter", date.getMinutes());
            resp.put("interval1970", date.getTime());

            WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(),
                    "change", resp, null);

        } catch (ParseException e) {
            // An unparsable string only prints a stack trace, and no event is fired.
            e.printStackTrace();
        }
    }
}
