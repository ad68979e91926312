/*
 * Exposes a native search bar view as a Weex component. Template properties are applied either
 * through setProperty or through the annotated setters. User actions on the view go back to
 * JavaScript as "click", "cancel", "search" and "change" events on this component's node. Most
 * setters reach the host view directly, so they depend on initComponentHostView having already
 * created it.
 */
package com.lanrelor.westlake.searchbar;

import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.HashMap;
import java.util.Map;

import tesla.lanrelor.com.teslaui.Components.searchbar.SearchBarView;

public class TSLSearchBar extends WXComponent<SearchBarView> {

    public TSLSearchBar(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);

    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Stays false for every key except the three handled below, whatever the superclass did
        // with that key.
        boolean result = false;
        super.setProperty(key, param);
        switch (key) {
            case "tintcolor":
                // The colour is parsed from its string form, so the cast needs a String param.
                int textcolor = WXResourceUtils.getColor((String) param);
                getHostView().setCancelBtnTextColor(textcolor);
                result = true;
                break;
            case "backgroundColor":
                int backgroundcolor = WXResourceUtils.getColor((String) param);
                getHostView().setBackgroundColor(backgroundcolor);
                result = true;
                break;
            case "showCancel":
                // A param that is neither Boolean nor String throws here, and a null one fails on unboxing.
                setShowCancel(param instanceof String ? Boolean.parseBoolean((String) param) : (Boolean) param);
                result = true;
                break;

        }

        return result;
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        if (type.equals("click")) {
            if (getHostView() != null) {
                getHostView().setClickListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Fires once per touch, on press. Returning false leaves the touch
                        // unconsumed, so the view still handles it.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            fireEvent("click");
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    protected SearchBarView initComponentHostView(Context context) {
        // The view is subclassed so that its own cancel handling runs first and the "cancel" event
        // is sent afterwards.
        SearchBarView searchBarView = new SearchBarView(context) {
            @Override
            public void onCancelAction() {
                super.onCancelAction();
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(), "cancel", null, null);
            }
        };
        searchBarView.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {
            @Override
            public void onPrepareSearch(EditText searchEdit) {
            }

            @Override
            public void onCancel(EditText searchEdit) {
            }

            // Sends the full current field text along with the search event.
            @Override
            public boolean onSearchEvent(EditText searchEdit) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("text", searchEdit.getText().toString());
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(), "search", resp, null);
                return false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every text change, carrying the whole current text rather than only the
                // changed range.
                Map<String, Object> resp = new HashMap<>();
                resp.put("text", s.toString());
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(), "change", resp, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return searchBarView;
    }

    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String placeholder) {
        getHostView().setHint(placeholder);
    }

    /**
     * Also reached from setProperty for "showCancel" once a string value has been converted to a
     * boolean.
     */
    @WXComponentProp(name = "showCancel")
    public void setShowCancel(boolean showCancel) {
        getHostView().setShowCancel(showCancel);
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        getHostView().setText(value);
    }

    @JSMethod(uiThread = true)
    public void blur() {
        if (getParent() != null) {
            getParent().interceptFocus();
        }
        getHostView().blur();
    }


}
