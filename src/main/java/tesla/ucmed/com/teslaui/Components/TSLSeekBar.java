/*
 * Presents an Android SeekBar as a Weex component with integer min, max and current properties,
 * track and thumb colors, and a "change" event. SeekBar progress always starts at 0, so the
 * component keeps minValue, maxValue and currentValue itself and maps them to max = maxValue -
 * minValue and progress = currentValue - minValue. setProperty routes each key to its setter. The
 * listener installed by addEvent maps progress back to a value by adding minValue.
 */
package tesla.ucmed.com.teslaui.Components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class TSLSeekBar extends WXComponent<SeekBar> {
    private static final String EVENT_CHANGE = "change";
    private static final String PROPERTY_MIN = "minvalue";
    private static final String PROPERTY_MAX = "maxvalue";
    private static final String PROPERTY_CURRENT = "currentvalue";
    private static final String PROPERTY_MinTrackColor = "mintrackcolor";
    private static final String PROPERTY_MaxTrackColor = "maxtrackcolor";
    private static final String PROPERTY_ThumbColor = "thumbcolor";

    /**
     * These three fields start at 0 and hold the logical values; the SeekBar only sees them
     * shifted by minValue.
     */
    private int minValue;
    private int maxValue;
    private int currentValue;

    public TSLSeekBar(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected SeekBar initComponentHostView(@NonNull Context context) {
        return new SeekBar(context);
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case PROPERTY_MIN:
                // WXUtils.getInt converts the raw Weex value before it reaches the typed setter.
                setMinValue(WXUtils.getInt(param));
                return true;
            case PROPERTY_MAX:
                setMaxValue(WXUtils.getInt(param));
                return true;
            case PROPERTY_CURRENT:
                setCurrentValue(WXUtils.getInt(param));
                return true;
            case PROPERTY_MinTrackColor:
                // When param yields no string, WXUtils.getString supplies the fallback color given
                // here.
                setMinTrackColor(WXUtils.getString(param, "#000000"));
                return true;
            case PROPERTY_MaxTrackColor:
                setMaxTrackColor(WXUtils.getString(param, "#000000"));
                return true;
            case PROPERTY_ThumbColor:
                setThumbColor(WXUtils.getString(param, "#cccccc"));
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = PROPERTY_MIN)
    public void setMinValue(int value) {
        minValue = value;
        // Both max and progress are re-applied because changing minValue moves the offset for
        // both. For example, min=10, max=50 and current=30 give setMax(40) and setProgress(20).
        getHostView().setMax(maxValue - minValue);
        getHostView().setProgress(currentValue - minValue);
    }

    @WXComponentProp(name = PROPERTY_MAX)
    public void setMaxValue(int value) {
        maxValue = value;
        // Progress is re-applied after the new max, since the SeekBar may have clamped an earlier
        // current value to the previous max.
        getHostView().setMax(maxValue - minValue);
        getHostView().setProgress(currentValue - minValue);
    }

    @WXComponentProp(name = PROPERTY_CURRENT)
    public void setCurrentValue(int value) {
        currentValue = value;
        // Progress is stored relative to minValue. With minValue 10, a value of 35 becomes
        // progress 25.
        getHostView().setProgress(currentValue - minValue);
    }

    @WXComponentProp(name = PROPERTY_MinTrackColor)
    public void setMinTrackColor(String color) {
        if (getHostView() != null && !TextUtils.isEmpty(color)) {
            int colorInt = WXResourceUtils.getColor(color);
            // The color is skipped when WXResourceUtils.getColor returns Integer.MIN_VALUE.
            if (colorInt != Integer.MIN_VALUE) {
                // This cast requires the progress drawable to be a LayerDrawable.
                LayerDrawable layerDrawable = (LayerDrawable) getHostView().getProgressDrawable();
                for (int i = 0; i<layerDrawable.getNumberOfLayers(); i++){
                    if (android.R.id.progress == layerDrawable.getId(i)) {
                        // SRC_IN keeps the layer's shape and alpha but replaces its color. The
                        // loop stops at the first layer with the progress id.
                        layerDrawable.getDrawable(i).setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
                        break;
                    }
                }
            }
        }
    }

    @WXComponentProp(name = PROPERTY_MaxTrackColor)
    public void setMaxTrackColor(String color) {
        if (getHostView() != null && !TextUtils.isEmpty(color)) {
            int colorInt = WXResourceUtils.getColor(color);
            if (colorInt != Integer.MIN_VALUE) {
                LayerDrawable layerDrawable = (LayerDrawable) getHostView().getProgressDrawable();
                // There is no break, so every secondaryProgress and background layer gets the same
                // color. The unfilled track and the secondary progress therefore match.
                for (int i = 0; i<layerDrawable.getNumberOfLayers(); i++){
                    if (android.R.id.secondaryProgress == layerDrawable.getId(i)) {
                        layerDrawable.getDrawable(i).setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);

                    }
                    if (android.R.id.background == layerDrawable.getId(i)) {
                        layerDrawable.getDrawable(i).setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }
    }

    /**
     * getThumb() is available from API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @WXComponentProp(name = PROPERTY_ThumbColor)
    public void setThumbColor(String color) {
        if (getHostView() != null && !TextUtils.isEmpty(color)) {
            int colorInt = WXResourceUtils.getColor(color);
            if (colorInt != Integer.MIN_VALUE) {
                getHostView().getThumb().setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void addEvent(String type) {
        // A "change" listener is installed only when the real view exists. Otherwise, like every
        // other event type, it falls through to super.addEvent.
        if (type.equals(EVENT_CHANGE) && getRealView() != null) {
            getHostView().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so programmatic setProgress calls from the setters
                    // also fire "change". Writing currentValue back keeps a later min or max
                    // update at the user's position. For example, minValue 10 and progress 25
                    // report a value of 35.
                    currentValue = minValue + progress;
                    Map<String, Object> data = new HashMap<>();
                    data.put("value", currentValue);
                    getInstance().fireEvent(getRef(), EVENT_CHANGE, data);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            super.addEvent(type);
        }
    }


}
