/*
 * Resolves a ref to a component in the calling page's instance and, when that component is a
 * TSLWebC, hands it an action constant. The three page methods differ only in which constant they
 * pass.
 */
package tesla.ucmed.com.teslaui.Components.webview;

import com.lanrelor.westlake.webview.TSLWebC;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

/**
 * tsl-webview: goes back, forward or reloads the tsl-web element of the given ref.
 */
public class TSLWebViewModule extends WXModule {

    @JSMethod(uiThread = true)
    public void goBack(String ref) {
        action(TSLWebC.GO_BACK, ref);
    }

    @JSMethod(uiThread = true)
    public void goForward(String ref) {
        action(TSLWebC.GO_FORWARD, ref);
    }

    @JSMethod(uiThread = true)
    public void reload(String ref) {
        action(TSLWebC.RELOAD, ref);
    }

    private void action(String action, String ref) {
        // The ref is looked up only within this module's own instance. An unknown ref, or one
        // naming another kind of component, is ignored, and the page gets no answer.
        WXComponent webComponent = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(), ref);
        if (webComponent instanceof TSLWebC) {
            ((TSLWebC) webComponent).setAction(action);
        }
    }
}
