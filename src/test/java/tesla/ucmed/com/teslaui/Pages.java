package tesla.ucmed.com.teslaui;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentFactory;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tesla.lanrelor.com.teslaui.Components.graffiti.Graffiti;
import tesla.lanrelor.com.teslaui.Components.select.TSLSelect;
import tesla.ucmed.com.teslaui.Components.TSLSwitch;
import tesla.ucmed.com.teslaui.Components.input.TSLInput;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXCell;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXListComponent;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXLoading;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXRefresh;

import tesla.ucmed.com.teslaui.Adapter.TSLUriAdapter;
import tesla.ucmed.com.teslaui.Adapter.TeslaImageAdapter;
import tesla.ucmed.com.teslaui.Modules.BFCacheModule;
import tesla.ucmed.com.teslaui.Modules.TSLContainerModule;
import tesla.ucmed.com.teslaui.Modules.TSLModalUIModule;
import tesla.ucmed.com.teslaui.Modules.TSLNavigationModule;
import tesla.ucmed.com.teslaui.Modules.WXListViewModule;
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
        register("TSLRefresh", WXListViewModule.class);
        WXSDKEngine.registerComponent("input", TSLInput.class, false);
        WXSDKEngine.registerComponent("switch", TSLSwitch.class);
        WXSDKEngine.registerComponent("tsl-select", TSLSelect.class, false);
        WXSDKEngine.registerComponent("graffity", Graffiti.class);
        WXSDKEngine.registerComponent("tsl-refresh", WXRefresh.class);
        WXSDKEngine.registerComponent("tsl-loading", WXLoading.class);
        WXSDKEngine.registerComponent("tsl-cell", WXCell.class, true);
        WXSDKEngine.registerComponent("tsl-listview", WXListComponent.class, false);
        return app;
    }

    /** The element of this JSON ({"ref", "type", "attr", "style", "event", "children"}), built for a page. */
    public static WXComponent build(WXSDKInstance page, String json) {
        return WXComponentFactory.build(page, WXDomObject.parse(JSONObject.parseObject(json), page), null);
    }

    /** The events sent to the page's script, of this type, newest last. */
    public static List<JSONObject> events(WXSDKInstance page, String type) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject message : page.getMessagesToScript()) {
            if (type.equals(message.getString("type"))) {
                events.add(message);
            }
        }
        return events;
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
