/*
 * Weex component wrapping a MaterialSearchBar and sending its callbacks to the script as
 * "startedit", "change", "endedit", "search", "cancel" and "click" events. Where text is
 * available, it is sent under the "text" key. "cancel" can come from two paths: the overridden
 * disableSearch and onSearchStateChanged(false). Clicks reach the script through onButtonClicked,
 * not through a listener in addEvent. The property setters and blur call getHostView() without a
 * null check, so they rely on initComponentHostView having already run.
 */
package tesla.lanrelor.com.teslaui.Components.searchbar;

import android.content.Context;
import android.text.Editable;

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

import tesla.lanrelor.com.teslaui.Components.materialsearchbar.MaterialSearchBar;

/**
 * Tesla-UI Search bar component.
 */

public class TSLSearchBarMaterial extends WXComponent<MaterialSearchBar> {

    public TSLSearchBarMaterial(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        boolean result = false;
        super.setProperty(key, param);
        // Only backgroundColor and showCancel return true; any other key returns false after the
        // base class has handled it.
        switch (key) {
            case "backgroundColor":
                int backgroundcolor = WXResourceUtils.getColor((String) param);
                getHostView().setBackgroundColor(backgroundcolor);
                result = true;
                break;
            case "showCancel":
                // A param that is neither Boolean nor String throws here, and a null one fails on unboxing.
                setShowCancel(param instanceof String ? Boolean.parseBoolean((String) param) : (boolean) param);
                result = true;
                break;

        }
        return result;
    }

    @Override
    public void addEvent(final String type) {
        super.addEvent(type);
        if (type.equals("click")) {
            if (getHostView() != null) {

            }
        }
    }

    @Override
    protected MaterialSearchBar initComponentHostView(Context context) {
        // Overriding disableSearch sends "cancel" after the bar's own disable logic runs, whatever
        // triggered it.
        MaterialSearchBar searchBar = new MaterialSearchBar(context, null) {
            @Override
            public void disableSearch() {
                super.disableSearch();
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(), "cancel", null, null);
            }
        };

        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {

            // "startedit" and "endedit" are sent around each single text change, so they mark
            // every keystroke-level edit, not a whole editing session.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(),
                        getRef(), "startedit", null, null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("text", s.toString());
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(),
                        getRef(), "change", resp, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(),
                        getRef(), "endedit", null, null);
            }


            @Override
            public void onSearchStateChanged(boolean enabled) {
                // Only disabling the search sends "cancel"; enabling it sends nothing.
                if (!enabled) {
                    WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(), "cancel", null, null);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Sends the confirmed text under "text" as the "search" event.
                Map<String, Object> resp = new HashMap<>();
                resp.put("text", text.toString());
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(),
                        getRef(), "search", resp, null);
            }

            @Override
            public void onButtonClicked(int buttonCode) {
                // The button code is not passed on, so the script gets the same empty payload for
                // every button.
                Map<String, Object> resp = new HashMap<>();
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(),
                        getRef(), "click", resp, null);
            }
        });

        return searchBar;
    }

    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String placeholder) {
        getHostView().setHint(placeholder);
    }

    @WXComponentProp(name = "showCancel")
    public void setShowCancel(boolean showCancel) {
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        getHostView().setText(value);
    }

    @JSMethod(uiThread = true)
    public void blur() {
        // The parent container is told to intercept focus before the bar itself blurs; this runs
        // on the UI thread because of uiThread = true.
        if (getParent() != null) {
            getParent().interceptFocus();
        }
        getHostView().blur();
    }

}
