/*
 * Wraps an Android seek bar as a Weex component whose integer range can start at any minimum. The
 * native bar only counts from zero, so minValue, maxValue and currentValue are kept here, and the
 * bar's max and progress are set as offsets from minValue. When the bar moves, the offset is
 * turned back into a value and sent in a "change" event. The colour properties tint the thumb and
 * the track layers of the bar's drawable.
 */
package tesla.ucmed.com.teslaui.Components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatSeekBar;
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

public class BFSeekBar extends WXComponent<AppCompatSeekBar> {
    /**
     * The three values are kept here because the native bar stores only offsets; each setter
     * recomputes from the fields, so properties may arrive in any order. Example: min 10, max 50,
     * value 30 gives bar max 40 and progress 20.
     */
    private int minValue;
    private int maxValue;
    private int currentValue;
    private static final String PROPERTY_ThumbColor = "thumbColor";
    private static final String PROPERTY_ThumbImage  = "thumbImage";
    private static final String PROPERTY_MinTrackColor = "mintrackColor";
    private static final String PROPERTY_MaxTrackColor = "maxtrackColor";
    private static final String PROPERTY_MIN = "minValue";
    private static final String PROPERTY_MAX = "maxValue";
    private static final String PROPERTY_CURRENT = "value";

    private static final String EVENT_CHANGE = "change";

    public BFSeekBar(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected AppCompatSeekBar initComponentHostView(@NonNull Context context) {
        return new AppCompatSeekBar(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Keys handled here report true; any other key goes to the superclass, and its answer is
        // returned.
        boolean result = true;
        switch (key) {
            case PROPERTY_MIN:
                setMinValue(WXUtils.getInt(param));
                break;
            case PROPERTY_MAX:
                setMaxValue(WXUtils.getInt(param));
                break;
            case PROPERTY_CURRENT:
                setCurrentValue(WXUtils.getInt(param));
                break;
            case PROPERTY_MinTrackColor:
                // Colours arrive as strings with a null default; the setters ignore null or empty
                // strings.
                setMinTrackColor(WXUtils.getString(param, null));
                break;
            case PROPERTY_MaxTrackColor:
                setMaxTrackColor(WXUtils.getString(param, null));
                break;
            case PROPERTY_ThumbColor:
                setThumbColor(WXUtils.getString(param, null));
                break;
            default:
                result = super.setProperty(key,param);
                break;
        }
        return result;
    }

    @WXComponentProp(name = PROPERTY_MIN)
    public void setMinValue(int value){
        this.minValue = value;
        // Progress is set again because its offset depends on minValue; without this the thumb
        // would keep the offset computed from the old minimum.
        getHostView().setMax(this.maxValue - this.minValue);
        getHostView().setProgress(this.currentValue - this.minValue);
    }
    @WXComponentProp(name = PROPERTY_MAX)
    public void setMaxValue(int value){
        this.maxValue = value;
        // With min 10 and value 30, raising max from 50 to 90 changes the bar max from 40 to 80
        // while progress stays 20, so the thumb moves left.
        getHostView().setMax(this.maxValue - this.minValue);
        getHostView().setProgress(this.currentValue - this.minValue);
    }

    @WXComponentProp(name = PROPERTY_CURRENT)
    public void setCurrentValue(int value){
        this.currentValue = value;
        // Only progress changes here; a value outside min..max gives an offset outside 0..max,
        // which the native progress bar clamps.
        getHostView().setProgress(this.currentValue - this.minValue);
    }

    @WXComponentProp(name = PROPERTY_MinTrackColor)
    public void setMinTrackColor(String color) {
        if (getHostView() != null && !TextUtils.isEmpty(color)) {
            // A result of Integer.MIN_VALUE is taken as an unparseable colour, and the call then
            // changes nothing.
            int colorInt = WXResourceUtils.getColor(color);
            if(colorInt != Integer.MIN_VALUE) {
                // The progress drawable is cast to LayerDrawable and only the first layer with id
                // android.R.id.progress, the filled part of the track, is tinted; SRC_IN keeps the
                // layer's shape and replaces its colour.
                LayerDrawable layer = (LayerDrawable) getHostView().getProgressDrawable();
                for (int i = 0; i < layer.getNumberOfLayers(); i++){
                    if(android.R.id.progress == layer.getId(i)) {
                        layer.getDrawable(i).setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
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
            if(colorInt != Integer.MIN_VALUE) {
                LayerDrawable layer = (LayerDrawable) getHostView().getProgressDrawable();
                // There is no break here, so every layer whose id is secondary progress or
                // background gets the same tint, colouring the unfilled part of the track.
                for (int i = 0; i < layer.getNumberOfLayers(); i++){
                    if(android.R.id.secondaryProgress == layer.getId(i)) {
                        layer.getDrawable(i).setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
                    }
                    if(android.R.id.background == layer.getId(i)) {
                        layer.getDrawable(i).setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }
    }

    @WXComponentProp(name = PROPERTY_ThumbColor)
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setThumbColor(String color) {
        if(getHostView() != null && !TextUtils.isEmpty(color)) {
            int colorInt = WXResourceUtils.getColor(color);
            if(colorInt != Integer.MIN_VALUE) {
                // The thumb drawable is tinted directly; getThumb needs API level 16, which is
                // what the TargetApi annotation marks.
                getHostView().getThumb().setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @WXComponentProp(name = PROPERTY_ThumbImage)
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setThumbImage(String url) {

    }


    @Override
    public void addEvent(String type) {
        // Only "change" on a created view installs the listener; other types, or "change" before
        // the view exists, go to the superclass. A later "change" replaces the listener.
        if (type.equals(EVENT_CHANGE) && getRealView() != null) {
            getHostView().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The offset is turned back into a value: progress 20 with min 10 gives 30.
                    // fromUser is not checked, so setCurrentValue also fires this event once the
                    // listener exists.
                    currentValue = minValue + progress;

                    Map<String, Object> data = new HashMap<>();
                    data.put(PROPERTY_CURRENT, currentValue);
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
