/*
 * Hosts a second page inside this div. Setting src, directly or through renderNewURL, calls
 * reload, which destroys any earlier nested instance, lets the listener veto or rewrite the url,
 * creates a nested instance of the owning one and renders the script into it asynchronously. The
 * nested instance reports back through IWXRenderListener: onViewCreated puts its view into this
 * host, and onException is passed on to the listener. destroy tears the nested instance down
 * together with this component.
 */
package tesla.ucmed.com.teslaui.Components;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;

import tesla.ucmed.com.teslaui.Modules.RenderUtil;

/**
 * tsl-embed: shows another page ("src") inside this element, rendered by a nested instance.
 */
public class TSLEmbed extends WXDiv implements NestedContainer, IWXRenderListener {
    private String src;
    private WXSDKInstance mNestedInstance;
    private OnNestedInstanceEventListener mListener;

    public TSLEmbed(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        this.src = src;
        reload();
    }

    @Override
    public void setOnNestEventListener(OnNestedInstanceEventListener listener) {
        mListener = listener;
    }

    @Override
    public ViewGroup getViewContainer() {
        return getHostView();
    }

    @Override
    public void renderNewURL(String url) {
        setSrc(url);
    }

    @Override
    public void reload() {
        // The old instance is destroyed first, so a new src, a veto or an empty src leaves no
        // earlier page running.
        if (mNestedInstance != null) {
            mNestedInstance.destroy();
            mNestedInstance = null;
        }
        // With no src, or when onPreCreate returns false, the element stays empty.
        if (src == null || (mListener != null && !mListener.onPreCreate(this, src))) {
            return;
        }
        String url = mListener != null ? mListener.transformUrl(src) : src;
        // A url without the script suffix gets it: "pages/home" becomes "pages/home.js", while
        // "home.js" stays as it is.
        if (!url.endsWith(".js")) {
            url += ".js";
        }
        mNestedInstance = getInstance().createNestedInstance(this);
        mNestedInstance.registerRenderListener(this);
        if (mListener != null) {
            mListener.onCreated(this, mNestedInstance);
        }
        RenderUtil.RenderFunction(url, getContext(), mNestedInstance, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (getHostView() != null) {
            // The host is cleared before the view is added, so only the newest nested view is
            // shown.
            getHostView().removeAllViews();
            getHostView().addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mListener != null) {
            mListener.onException(this, errCode, msg);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mNestedInstance != null) {
            mNestedInstance.destroy();
            mNestedInstance = null;
        }
    }
}
