package tesla.ucmed.com.teslaui.Components.listview.recode;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * tsl-loading: shown below a tsl-listview's rows while more rows load. Scrolling to the end of
 * the list shows it and fires "loading"; display "hide" (or TSLRefresh) hides it again.
 */
public class WXLoading extends WXRefresh {
    public WXLoading(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    /**
     * Only the event name changes: start hidden, the display prop and start() come from WXRefresh,
     * so reaching the end fires "loading" rather than "refresh".
     */
    @Override
    protected String eventName() {
        return "loading";
    }
}
