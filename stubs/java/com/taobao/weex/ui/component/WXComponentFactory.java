// Stands in for Weex's com.taobao.weex.ui.component.WXComponentFactory: makes the registered component of
// an element's type (a div where none is registered). build renders an element as the renderer does when a
// page's script sends it: the element's component with its view, layout, events, styles and attributes,
// then each child appended to it the same way (addChild at the end, then its view made in place).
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
        WXComponent component = newInstance(instance, node, parent);
        if (component != null) {
            component.createView();
            component.applyLayoutAndEvent(component);
            component.bindData(component);
            appendChildren(instance, node, component);
        }
        return component;
    }

    private static void appendChildren(WXSDKInstance instance, WXDomObject node, WXComponent component) {
        if (!(component instanceof WXVContainer)) {
            return;
        }
        WXVContainer container = (WXVContainer) component;
        for (int i = 0; i < node.childCount(); i++) {
            WXComponent child = newInstance(instance, node.getChild(i), container);
            if (child == null) {
                continue;
            }
            container.addChild(child, -1);
            container.createChildViewAt(container.childCount() - 1);
            child.applyLayoutAndEvent(child);
            child.bindData(child);
            appendChildren(instance, node.getChild(i), child);
        }
    }
}
