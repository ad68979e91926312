package tesla.ucmed.com.teslaui.Modules;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * Presents a page over the current one, full screen. dismiss, called by the presented page (or
 * by the page that presented it), closes it and hands the result to present's callback.
 */
public class TSLPresentModule extends WXModule implements IWXRenderListener {
    private Dialog dialog;
    private NestedInstance mNestedInstance;
    private JSCallback callback;

    @JSMethod(uiThread = true)
    public void present(Map<String, Object> options, JSCallback callback) {
        // A present made while one is showing is ignored, and its callback is never answered.
        if (options == null || options.get("url") == null || dialog != null && dialog.isShowing()) {
            return;
        }
        String url = String.valueOf(options.get("url"));
        // A bare page name gets ".js" added, e.g. "pages/detail" -> "pages/detail.js".
        if (!url.endsWith(".js")) {
            url += ".js";
        }
        this.callback = callback;
        // The translucent theme lets the page beneath show through any transparent part.
        dialog = new Dialog(mWXSDKInstance.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        layoutWindow(dialog.getWindow(), options);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Once closed has cleared dialog, a late cancel of the old dialog is ignored, so
                // present is answered only once.
                if (d == dialog) {
                    closed(null);
                }
            }
        });
        // The page renders asynchronously; the dialog is shown only when onViewCreated hands over
        // its view.
        mNestedInstance = new NestedInstance(mWXSDKInstance);
        mNestedInstance.registerRenderListener(this);
        RenderUtil.RenderFunction(url, mWXSDKInstance.getContext(), mNestedInstance, null,
                options.get("option") == null ? null : String.valueOf(options.get("option")), WXRenderStrategy.APPEND_ASYNC);
    }

    /** The window of the presented page: the whole screen. */
    protected void layoutWindow(Window window, Map<String, Object> options) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /** The name this module is registered under, which the presented page calls back through. */
    protected String moduleName() {
        // Must match the name the module is registered under, or a dismiss forwarded from a
        // presented page finds no module.
        return "TSLPresentModal";
    }

    @JSMethod(uiThread = true)
    public void dismiss(Object result) {
        // Called inside the presented page: the call goes on to this module on the page that
        // presented it, the result wrapped as a one-element argument list.
        if (mWXSDKInstance instanceof NestedInstance) {
            JSONArray array = new JSONArray();
            array.add(result);
            WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(((NestedInstance) mWXSDKInstance).getFatherInstance().getInstanceId(), moduleName(), "dismiss", array);
            return;
        }
        if (dialog == null) {
            return;
        }
        // dismiss does not fire the cancel listener, so closed is called here directly.
        dialog.dismiss();
        closed(result);
    }

    /**
     * The presented page is gone, dismissed or closed with back: its instance goes, and present is
     * answered.
     */
    private void closed(Object result) {
        // Cleared first so a new present can start and a stale cancel is ignored.
        dialog = null;
        mNestedInstance.destroy();
        mNestedInstance = null;
        if (callback != null) {
            callback.invoke(result);
            // Cleared so present's callback is answered at most once.
            callback = null;
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // If dismissed before the page was ready, dialog is null and the view is dropped.
        if (dialog != null) {
            dialog.setContentView(view);
            dialog.show();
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
    }
}
