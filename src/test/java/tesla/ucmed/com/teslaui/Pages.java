package tesla.ucmed.com.teslaui;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentFactory;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The engine set up as WXInti does for the pages, and the calls a page's script makes through the
 * bridge.
 */
public final class Pages {
    private Pages() {
    }

    /** The engine and the registrations of the app (WXApplication's WXInti.init). */
    public static Application init() {
        // Every test gets the same application, set up again by WXInti.init.
        Application app = RuntimeEnvironment.getApplication();
        WXInti.init(app);
        return app;
    }

    /** The element of this JSON ({"ref", "type", "attr", "style", "event", "children"}), built for a page. */
    public static WXComponent build(WXSDKInstance page, String json) {
        // A null parent builds the element on its own, outside any tree.
        return WXComponentFactory.build(page, WXDomObject.parse(JSONObject.parseObject(json), page), null);
    }

    /** The events sent to the page's script, of this type, newest last. */
    public static List<JSONObject> events(WXSDKInstance page, String type) {
        List<JSONObject> events = new ArrayList<>();
        // Messages keep the order they were sent in, so the list is oldest first.
        for (JSONObject message : page.getMessagesToScript()) {
            // Calling equals on type keeps a message with no type from throwing.
            if (type.equals(message.getString("type"))) {
                events.add(message);
            }
        }
        return events;
    }


    /** module.method(args) as a page's script calls it: JSON values, or JSCallbacks. */
    public static Object call(WXSDKInstance instance, String module, String method, Object... args) {
        // args go into the JSONArray as they are, so JSCallbacks reach the module as objects.
        // Returns what the module method returns.
        return WXSDKManager.getInstance().getWXBridgeManager()
                .callModuleMethod(instance.getInstanceId(), module, method, new JSONArray(Arrays.asList(args)));
    }
}
