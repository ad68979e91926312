/*
 * Resolves a ref to a WXListComponent in the calling page's instance, finds its refresh or loading
 * child, and sets that child's display to "hide". A ref that is unknown or names something other
 * than a list, or a list without that child, does nothing.
 */
package tesla.ucmed.com.teslaui.Modules;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import tesla.ucmed.com.teslaui.Components.listview.recode.WXListComponent;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXLoading;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXRefresh;

/**
 * TSLRefresh: a page ends the refresh or the loading of its tsl-listview (by the list's ref) once
 * its rows are in.
 */
public class WXListViewModule extends WXModule {

    @JSMethod(uiThread = true)
    public void refreshFinish(String ref) {
        WXListComponent list = list(ref);
        WXRefresh refresh = list == null ? null : list.find(WXRefresh.class, false);
        if (refresh != null) {
            // Any display other than "show" makes the refresh host view GONE. That state is what
            // lets WXRefresh.start show it and fire "refresh" again on the next pull.
            refresh.setDisplay("hide");
        }
    }

    @JSMethod(uiThread = true)
    public void loadingFinish(String ref) {
        WXListComponent list = list(ref);
        WXLoading loading = list == null ? null : list.find(WXLoading.class, true);
        if (loading != null) {
            loading.setDisplay("hide");
        }
    }

    private WXListComponent list(String ref) {
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(), ref);
        // The lookup is scoped to this module's instance id, so a ref is resolved only within the
        // page that called.
        return component instanceof WXListComponent ? (WXListComponent) component : null;
    }
}
