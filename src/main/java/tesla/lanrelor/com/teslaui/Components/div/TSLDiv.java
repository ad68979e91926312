/*
 * Registers a plain container component whose children are hosted in a TSLFrameLayout instead of
 * the default view, created for the framework through the nested Ceator factory.
 */
package tesla.lanrelor.com.teslaui.Components.div;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

@Component(lazyload = false)
public class TSLDiv extends WXVContainer<TSLFrameLayout> {

    /**
     * Kept for older call sites: instanceId and lazy are ignored and construction goes through the
     * three-argument form.
     */
    @Deprecated
    public TSLDiv(WXSDKInstance instance, WXDomObject node, WXVContainer parent, String instanceId, boolean lazy) {
        this(instance, node, parent);
    }

    public TSLDiv(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TSLFrameLayout initComponentHostView(@NonNull Context context) {
        return new TSLFrameLayout(context);
    }


    /**
     * The framework calls createInstance whenever a node of this component type is built, so the
     * type is usable only once this factory is registered.
     */
    public static class Ceator implements ComponentCreator {

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new TSLDiv(instance, node, parent);
        }
    }
}
