// Stands in for Weex's com.taobao.weex.WXSDKEngine: initialization with an InitConfig, and the registry of
// the modules and components that pages name. No script engine runs here.
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.component.WXComponent;

public class WXSDKEngine {
    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        return WXModuleManager.registerModule(moduleName, moduleClass);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(type, clazz, true);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree) throws WXException {
        return registerComponent(new SimpleComponentHolder(clazz), appendTree, type);
    }

    /**
     * appendTree is ignored here. Weex stores it with the component as an "append": "tree" entry.
     */
    public static boolean registerComponent(IFComponentHolder holder, boolean appendTree, String... names) throws WXException {
        boolean result = true;
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                throw new WXException("component name is empty");
            }
            result = WXComponentRegistry.registerComponent(name, holder) && result;
        }
        return result;
    }
}
