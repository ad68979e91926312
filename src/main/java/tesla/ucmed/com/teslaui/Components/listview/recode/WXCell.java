/*
 * A plain div used as one row. WXListComponent appends each row in order into its column, and
 * WXHeader extends this class.
 */
package tesla.ucmed.com.teslaui.Components.listview.recode;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * tsl-cell: one row of a tsl-listview.
 */
public class WXCell extends WXDiv {
    public WXCell(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }
}
