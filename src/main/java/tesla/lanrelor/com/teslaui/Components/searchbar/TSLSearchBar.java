/*
 * Weex component that hosts a SearchBarView and links it to the script side. Properties reach
 * setProperty, which maps the tint color, background color, cancel button and value keys onto the
 * host view. The view's own listeners send "cancel", "search" and "change" events back through the
 * bridge, and a "click" listener is added only when the script registers that event. The property
 * setters and JS methods call getHostView() without a null check, so they rely on
 * initComponentHostView having already created the view.
 */
package tesla.lanrelor.com.teslaui.Components.searchbar;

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

/**
 * Tesla-UI Search bar component.
 */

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
        boolean result = false;
        // The base class handles every key first, so standard attributes still apply. The returned
        // flag tells the caller whether this class took the key, and unmatched keys return false.
        super.setProperty(key, param);
        switch (key) {
            case "tintcolor":
                // The tint color goes to the cancel button's text, not to the field.
                // WXResourceUtils.getColor parses the string, for example "#ff0000".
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
                setShowCancel(param instanceof String ? Boolean.parseBoolean((String) param) : (boolean) param);
                result = true;
                break;
            case "value":
                setValue((String) param);
                break;
        }
        return result;
    }

    @Override
    public void addEvent(final String type) {
        super.addEvent(type);
        // Only "click" gets a native listener, and only if the host view already exists when the
        // event is registered.
        if (type.equals("click")) {
            if (getHostView() != null) {
                getHostView().setClickListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN sends the event, so one touch sequence sends one click.
                        // Returning false leaves the touch unconsumed, so the view still handles
                        // it normally.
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
        // The anonymous subclass lets the view run its own cancel handling first and then tell the
        // script with "cancel".
        SearchBarView searchBarView = new SearchBarView(context) {
            @Override
            public void onCancelAction() {
                super.onCancelAction();
                fireEvent("cancel");
            }
        };
        searchBarView.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {
            public void onPrepareSearch(EditText searchEdit) {

            }


            @Override
            public void onCancel(EditText searchEdit) {

            }

            @Override
            public boolean onSearchEvent(EditText searchEdit) {
                // The payload carries the field's full current text under the "text" key.
                Map<String, Object> resp = new HashMap<>();
                resp.put("text", searchEdit.getText().toString());
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(),
                        getRef(), "search", resp, null);
                return false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each edit sends the whole new text, not just the changed range.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("text", s.toString());
                WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(),
                        getRef(), "change", resp, null);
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
        // The parent is told to intercept focus before the view gives it up.
        if (getParent() != null) {
            getParent().interceptFocus();
        }
        getHostView().blur();
    }

    @JSMethod()
    public void focus() {
        // The parent is told to ignore focus so the view can take it.
        if (getParent() != null) {
            getParent().ignoreFocus();
        }
        getHostView().focus();
    }

    @JSMethod()
    public void cleartext() {
        // The clear acts on the inner EditText directly; setting null text leaves the field empty.
        getHostView().mSearchEdit.setText(null);
    }

}
