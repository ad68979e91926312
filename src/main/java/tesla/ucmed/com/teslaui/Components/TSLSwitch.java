/*
 * Wraps a SwitchButton as a Weex component with "checked" and "color" properties and a "change"
 * event. initComponentHostView sizes the thumb and margins by screen density and rounds the
 * corners. addEvent attaches a checked listener that reports the new state and also updates the
 * DOM "checked" attr. removeEventFromView detaches that listener.
 */
package tesla.ucmed.com.teslaui.Components;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class TSLSwitch extends WXComponent<SwitchButton> {

    public TSLSwitch(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected SwitchButton initComponentHostView(@NonNull Context context) {
        SwitchButton sb = new SwitchButton(context);
        // The text size is 22 raw pixels rather than sp.
        sb.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0f);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The thumb margin is 2dp, converted with density. At density 2 this gives 4px on each
        // side.
        float d = 2.0f * metrics.density;
        sb.setThumbMargin(new RectF(d, d, d, d));
        // The thumb is 25dp square, so 50px at density 2. The cast truncates any fraction.
        d = 25.0f * metrics.density;
        sb.setThumbSize((int) d, (int) d);
        // Using half of the smaller side as the radius gives fully rounded ends. Both radii are
        // computed after the thumb size and margin are applied.
        sb.setBackRadius(Math.min(sb.getBackSizeF().x, sb.getBackSizeF().y) / 2f);
        sb.setThumbRadius(Math.min(sb.getThumbWidth(), sb.getThumbHeight()) / 2f);
        return sb;
    }

    @Override
    public void addEvent(String type) {
        // super.addEvent runs first for every type. The checked listener is added only for
        // "change", and only when the host view exists.
        super.addEvent(type);
        if (type != null && type.equals("change") && getHostView() != null) {
            getHostView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Map<String, Object> params = new HashMap<>(2);
                    params.put("value", isChecked);

                    // Sync the "checked" attribute with the new state
                    Map<String, Object> domChanges = new HashMap<>();
                    Map<String, Object> attrsChanges = new HashMap<>();
                    // The attr is sent as the string "true" or "false", so the DOM stays in step
                    // with the switch the user toggled.
                    attrsChanges.put("checked", Boolean.toString(isChecked));
                    domChanges.put("attrs", attrsChanges);

                    WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(),
                        "change", params, domChanges);
                }
            });
        }
    }

    @Override
    protected void removeEventFromView(String event) {
        super.removeEventFromView(event);
        if (getHostView() != null) {
            // Removing any event clears the checked listener, because "change" is the only event
            // that sets one.
            getHostView().setOnCheckedChangeListener(null);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "checked":
                // A value that WXUtils cannot read as a boolean yields null and is ignored. The
                // method still returns true, so super never sees "checked".
                Boolean checked = WXUtils.getBoolean(param, null);
                if (checked != null) {
                    setChecked(checked);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "checked")
    public void setChecked(boolean checked) {
        getHostView().setChecked(checked);
    }

    @WXComponentProp(name = "color")
    public void setColor(String color) {
        // The color string passes through WXResourceUtils.getColor before tinting the switch.
        getHostView().setTintColor(WXResourceUtils.getColor(color));
    }
}
