// Stands in for Weex's com.taobao.weex.ui.component.WXComponentFactory: makes the registered component of
// an element's type (a div where none is registered); build makes the whole element tree as the renderer
// does for a page: components, views, layout and events, then styles and attributes.
package com.taobao.weex.ui.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.utils.WXLogUtils;

public class WXComponentFactory {
    public static WXComponent newInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        IFComponentHolder holder = WXComponentRegistry.getComponent(node.getType());
        try {
            return holder == null ? new WXDiv(instance, node, parent) : holder.createInstance(instance, node, parent);
        } catch (ReflectiveOperationException e) {
            WXLogUtils.e("WXComponentFactory", e);
            return null;
        }
    }

    public static WXComponent build(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        WXComponent component = generateTree(instance, node, parent);
        if (component != null) {
            component.createView();
            component.applyLayoutAndEvent(component);
            component.bindData(component);
        }
        return component;
    }

    private static WXComponent generateTree(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        WXComponent component = newInstance(instance, node, parent);
        if (component instanceof WXVContainer) {
            WXVContainer container = (WXVContainer) component;
            for (int i = 0; i < node.childCount(); i++) {
                container.addChild(generateTree(instance, node.getChild(i), container));
            }
        }
        return component;
    }
}
