// Stands in for Weex's com.taobao.weex.ui.WXRenderManager: the components of each instance by ref, as the
// renderer made them.
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXRenderManager {
    private final Map<String, Map<String, WXComponent>> mComponents = new ConcurrentHashMap<>();

    public void registerComponent(String instanceId, String ref, WXComponent component) {
        if (instanceId == null || ref == null) {
            return;
        }
        Map<String, WXComponent> components = mComponents.get(instanceId);
        if (components == null) {
            components = new ConcurrentHashMap<>();
            mComponents.put(instanceId, components);
        }
        components.put(ref, component);
    }

    public WXComponent getWXComponent(String instanceId, String ref) {
        Map<String, WXComponent> components = instanceId == null ? null : mComponents.get(instanceId);
        return components == null || ref == null ? null : components.get(ref);
    }

    public void removeRenderStatement(String instanceId) {
        mComponents.remove(instanceId);
    }
}
