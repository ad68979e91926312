package tesla.ucmed.com.teslaui.Components.listview.recode;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * tsl-header: a row of a tsl-listview that heads the rows after it.
 */
public class WXHeader extends WXCell {
    public WXHeader(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        // Behaves as a WXCell. The subclass only marks the row as a header.
        super(instance, dom, parent, isLazy);
    }
}
