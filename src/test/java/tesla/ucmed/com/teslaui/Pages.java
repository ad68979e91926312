package tesla.ucmed.com.teslaui;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import tesla.ucmed.com.teslaui.Adapter.TSLUriAdapter;
import tesla.ucmed.com.teslaui.Adapter.TeslaImageAdapter;
import tesla.ucmed.com.teslaui.Modules.BFCacheModule;
import tesla.ucmed.com.teslaui.Modules.TSLContainerModule;
import tesla.ucmed.com.teslaui.Modules.TSLModalUIModule;
import tesla.ucmed.com.teslaui.Modules.TSLNavigationModule;
import tesla.ucmed.com.teslaui.util.Bundle_confing;

/**
 * The engine set up as WXInti does for the pages, and the calls a page's script makes through the
 * bridge.
 */
public final class Pages {
    private Pages() {
    }

    public static Application init() throws WXException {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.init(app, "weex-test");
        Bundle_confing.checkConfig(app);
        WXSDKEngine.initialize(app, new InitConfig.Builder().setImgAdapter(new TeslaImageAdapter()).setURIAdapter(new TSLUriAdapter()).build());
        register("TSLNavigation", TSLNavigationModule.class);
        register("navigator", TSLNavigationModule.class);
        register("TSLCache", BFCacheModule.class);
        register("TSLContainer", TSLContainerModule.class);
        register("modal", TSLModalUIModule.class);
        return app;
    }

    private static void register(String name, Class<? extends WXModule> module) throws WXException {
        WXSDKEngine.registerModule(name, module);
    }

    /** module.method(args) as a page's script calls it: JSON values, or JSCallbacks. */
    public static Object call(WXSDKInstance instance, String module, String method, Object... args) {
        return WXSDKManager.getInstance().getWXBridgeManager()
                .callModuleMethod(instance.getInstanceId(), module, method, new JSONArray(Arrays.asList(args)));
    }
}
