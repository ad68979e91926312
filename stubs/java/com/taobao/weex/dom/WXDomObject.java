// Stands in for Weex's com.taobao.weex.dom.WXDomObject: one element of a page (ref, type, attributes,
// styles, events, children), read from the JSON a page's script hands the engine.
package com.taobao.weex.dom;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXDomObject implements ImmutableDomObject {
    private String mRef;
    private String mType;
    private final WXAttr mAttributes = new WXAttr();
    private final WXStyle mStyles = new WXStyle();
    private final WXEvent mEvents = new WXEvent();
    private final List<WXDomObject> mChildren = new ArrayList<>();
    private float mLayoutWidth;
    private float mLayoutHeight;

    /** An element from {"ref", "type", "attr", "style", "event", "children"}. */
    public static WXDomObject parse(JSONObject json, WXSDKInstance instance) {
        WXDomObject dom = new WXDomObject();
        dom.mRef = json.getString("ref");
        dom.mType = json.getString("type");
        putAll(dom.mAttributes, json.getJSONObject("attr"));
        putAll(dom.mStyles, json.getJSONObject("style"));
        // No layout engine runs here: an element is as large as its style says, in a 750-wide viewport.
        float scale = instance.getContext().getResources().getDisplayMetrics().widthPixels / (float) instance.getViewPortWidth();
        // Where Weex computes sizes with its flexbox layout, this stub only scales the style's own
        // size: on a 1080-pixel-wide screen with a viewport of 750, width 375 gives 540 pixels,
        // and a missing or zero width stays 0.
        dom.mLayoutWidth = dom.getStyleWidth() > 0 ? dom.getStyleWidth() * scale : 0;
        dom.mLayoutHeight = dom.getStyleHeight() > 0 ? dom.getStyleHeight() * scale : 0;
        JSONArray events = json.getJSONArray("event");
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                dom.mEvents.add(events.getString(i));
            }
        }
        JSONArray children = json.getJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                dom.mChildren.add(parse(children.getJSONObject(i), instance));
            }
        }
        return dom;
    }

    private static void putAll(Map<String, Object> target, JSONObject source) {
        if (source != null) {
            target.putAll(source);
        }
    }

    @Override
    public String getRef() {
        return mRef;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public WXAttr getAttrs() {
        return mAttributes;
    }

    @Override
    public WXStyle getStyles() {
        return mStyles;
    }

    @Override
    public WXEvent getEvents() {
        return mEvents;
    }

    public int childCount() {
        return mChildren.size();
    }

    public WXDomObject getChild(int index) {
        return mChildren.get(index);
    }

    public float getStyleWidth() {
        return com.taobao.weex.utils.WXUtils.getFloat(mStyles.get("width"));
    }

    public float getStyleHeight() {
        return com.taobao.weex.utils.WXUtils.getFloat(mStyles.get("height"));
    }

    @Override
    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    @Override
    public float getLayoutHeight() {
        return mLayoutHeight;
    }
}
