/*
 * Hosts a TSLWebView as a Weex component and passes its callbacks (URL loading, progress, errors,
 * titles, page start and finish, and bridge notifications) to the script side as Weex events. The
 * web view is built in the constructor, so it already exists when initComponentHostView attaches
 * the error and page listeners and returns its view. The "src" and "show-loading" properties
 * arrive through setProperty or the annotated setters. The JS methods navigate, reload, or call a
 * page function through the kerkee bridge; tslWebView and mWebView hold the same object, one by
 * its concrete type and one through IWebView.
 */
package com.lanrelor.westlake.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.browser.KCJSBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

import tesla.ucmed.com.teslaui.util.AndroidBug5497Workaround;

@Component(lazyload = false)
public class TSLWebC extends WXComponent {

    /**
     * setAction matches these strings exactly; any other value does nothing.
     */
    public static final String GO_BACK = "goBack";
    public static final String GO_FORWARD = "goForward";
    public static final String RELOAD = "reload";



    @Deprecated
    public TSLWebC(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        // instanceId is dropped; the instance already carries its own id.
        this(instance, dom, parent, isLazy);
    }

    public TSLWebC(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
        // initComponentHostView uses mWebView without a null check, so the web view has to exist
        // before that method runs.
        createWebView();
    }

    protected TSLWebView tslWebView;
    protected IWebView mWebView;

    protected void createWebView() {

        tslWebView = new TSLWebView(getContext());

        // These two events fire whether or not the script registered for them, unlike the
        // listeners in initComponentHostView, which check the registered events first.
        tslWebView.setOnUrlLoading(new TSLWebView.UrlLoadingListener() {
            @Override
            public void onUrlLoading(String url) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("url", url);
                fireEvent("urlload", map);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("progress", newProgress);
                fireEvent("loadprogress", map);
            }
        });


        // mWebView and tslWebView are the same object, so the IWebView calls below act on the
        // TSLWebView created here.
        mWebView = tslWebView;

    }

    @Override
    public void addEvent(String type) {//fire event
        super.addEvent(type);
        // The notify listener is installed only once "event" is registered, and a later addEvent
        // call with "event" still present replaces it with an equivalent listener.
        if (getDomObject().getEvents().contains("event")) {
            tslWebView.setOnNotify(new TSLWebView.NotifyListener() {

                @Override
                public void onNotify(KCArgList argList) {
                    JSONObject param = new JSONObject();
                    for (int i = 0; i < argList.size(); i++) {
                        // String values are copied as they are; any other value is turned into
                        // text and parsed as JSON, so an argument "n" holding the Integer 3
                        // becomes "3", then the number 3, giving {"n":3}.
                        if (argList.get(i).getValue() instanceof String) {
                            param.put(argList.get(i).getArgName(), String.valueOf(argList.get(i).getValue()));
                        } else {
                            Object p = JSON.parse(String.valueOf(argList.get(i).getValue()));
                            param.put(argList.get(i).getArgName(), p);
                        }

                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The collected arguments are sent as one serialized JSON string, not as a
                    // nested map, so the listener has to parse "param" itself.
                    map.put("param", param.toString());
                    fireEvent("event", map);
                }
            });
        }
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        mWebView.setOnErrorListener(new IWebView.OnErrorListener() {
            @Override
            public void onError(final String errorCode, final Object errorMsg) {
                if (getDomObject().getEvents().contains("error")) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("type", errorCode);
                    param.put("errorMsg", errorMsg);
                    fireEvent("error", param);
                }
            }
        });

        mWebView.setOnPageListener(new IWebView.OnPageListener() {

            @Override
            public void onReceivedTitle(final String title) {
                if (getDomObject().getEvents().contains("receivedtitle")) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("title", title);
                    fireEvent("receivedtitle", param);
                }
            }

            @Override
            public void onPageStart(String url) {
                if (getDomObject().getEvents().contains("pagestart")) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("url", url);
                    fireEvent("pagestart", param);
                }
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                if (getDomObject().getEvents().contains("pagefinish")) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("url", url);
                    param.put("canGoBack", canGoBack);
                    param.put("canGoForward", canGoForward);
                    fireEvent("pagefinish", param);
                }
            }
        });
        // The context must be an Activity, or the cast throws ClassCastException.
        AndroidBug5497Workaround.assistActivity((Activity) context);
        return mWebView.getView();
    }


    @Override
    public void onActivityDestroy() {
        // The web view is destroyed before the base class tears down the component.
        getWebView().destroy();
        super.onActivityDestroy();
    }




    @Override
    protected boolean setProperty(String key, Object param) {
        // Both handled keys return true even when the value cannot be converted, so a bad value is
        // swallowed and not passed to the base class.
        switch (key) {
            case "show-loading":
                Boolean showLoading = WXUtils.getBoolean(param, null);
                if (showLoading != null) {
                    setShowLoading(showLoading);
                }
                return true;
            case "src":
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setUrl(src);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "show-loading")
    public void setShowLoading(boolean showLoading) {
        getWebView().setShowLoading(showLoading);
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // A URL set before the host view exists is dropped, not kept to load later.
        if (TextUtils.isEmpty(url) || getHostView() == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // The "web" type lets the instance's URI rewriting adjust the URL, for example
            // resolving it against the bundle, before it is loaded.
            url = getInstance().rewriteUri(Uri.parse(url), "web").toString();
        }
        loadUrl(url);
    }

    public void setAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(GO_BACK)) {
            goBack();
        } else if (action.equals(GO_FORWARD)) {
            goForward();
        } else if (action.equals(RELOAD)) {
            reload();
        }
    }

    /**
     * A script calling loadUrl directly skips the rewrite that setUrl applies.
     */
    @JSMethod
    private void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    @JSMethod
    private void reload() {
        getWebView().reload();
    }

    @JSMethod
    private void goForward() {
        getWebView().goForward();
    }

    @JSMethod
    private void goBack() {
        getWebView().goBack();
    }

    private IWebView getWebView() {
        return mWebView;
    }

    @JSMethod(uiThread = true)
    public void calljs(String aFunName, String aArgs) {
        // This calls the named function inside the TSLWebView's own inner web view, passing aArgs
        // through unchanged as one string.
        KCJSBridge.callJSFunctionOnMainThread(tslWebView.mWebView, aFunName, aArgs);
    }
}
