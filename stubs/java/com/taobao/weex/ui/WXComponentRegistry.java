// Stands in for Weex's com.taobao.weex.ui.WXComponentRegistry: the component holders by element type.
package com.taobao.weex.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXComponentRegistry {
    private static final Map<String, IFComponentHolder> sTypeComponentMap = new ConcurrentHashMap<>();

    /**
     * Weex also registers the type with the JavaScript framework here; this stub only stores the
     * holder.
     */
    public static boolean registerComponent(String type, IFComponentHolder holder) {
        if (holder == null || type == null) {
            return false;
        }
        sTypeComponentMap.put(type, holder);
        return true;
    }

    public static IFComponentHolder getComponent(String type) {
        return type == null ? null : sTypeComponentMap.get(type);
    }
}
