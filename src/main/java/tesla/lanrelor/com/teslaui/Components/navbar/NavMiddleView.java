/*
 * Marker container: NavBar.addChild puts the host view of any child of this type into its middle
 * slot.
 */
package tesla.lanrelor.com.teslaui.Components.navbar;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

public class NavMiddleView extends WXDiv {
    public NavMiddleView(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }
}
