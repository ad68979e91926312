package tesla.ucmed.com.teslaui.Components.listview.recode;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * tsl-refresh: shown above a tsl-listview's rows while it refreshes. Pulling the list down past its
 * top shows it and fires "refresh"; display "hide" (or TSLRefresh) hides it again.
 */
public class WXRefresh extends WXDiv {
    public WXRefresh(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected void onHostViewInitialized(com.taobao.weex.ui.view.WXFrameLayout host) {
        // It starts hidden because start() fires only while the view is not visible; a visible
        // start would keep the first event from firing.
        host.setVisibility(View.GONE);
    }

    @WXComponentProp(name = "display")
    public void setDisplay(String display) {
        if (getHostView() != null) {
            // Any value but "show", null included, hides it. Before the host view exists the value
            // is dropped.
            getHostView().setVisibility("show".equals(display) ? View.VISIBLE : View.GONE);
        }
    }

    /** Shown and "refresh" fired, unless it is already refreshing. */
    public void start() {
        // Repeated pulls or scrolls fire once, until display "hide" makes it not visible again.
        if (getHostView() != null && getHostView().getVisibility() != View.VISIBLE) {
            setDisplay("show");
            fireEvent(eventName());
        }
    }

    protected String eventName() {
        return "refresh";
    }
}
