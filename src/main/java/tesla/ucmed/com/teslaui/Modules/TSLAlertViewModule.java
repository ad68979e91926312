/*
 * Shows another Weex page, given by "src", inside an AlertDialog of a given width and height. show
 * stores the source and size, and loadInstance swaps any earlier nested instance for a new one.
 * createInstance adds ".js" when needed, then renders from a URL or from the bundle mode set in
 * Bundle_confing. When the nested instance has built its view, onViewCreated wraps the view in a
 * centred layout, puts it in the dialog, shows the dialog and sizes its window. reload runs the
 * same load again from the stored values.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.NestedContainer;

import java.util.Map;

import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;
import tesla.ucmed.com.teslaui.util.SimpleCrypto;

public class TSLAlertViewModule extends WXModule implements IWXRenderListener, NestedContainer {
    /**
     * At most one nested instance is held at a time; each load destroys the previous one before
     * creating the next.
     */
    private WXSDKInstance mNestedInstance;
    /**
     * Built once on the first view and reused, so later shows replace its content instead of
     * creating a new dialog.
     */
    private AlertDialog alert;
    private String src;
    private int width;
    private int height;

    /**
     * Requires "src"; "width" and "height" must then be present as Integers, or the unboxing casts
     * throw.
     */
    @JSMethod(uiThread = false)
    public void show(Map<String, Object> config){
        if(config.containsKey("src")){
            this.src = (String) config.get("src");
            this.width = (Integer) config.get("width");
            this.height = (Integer) config.get("height");
            loadInstance();
        }
    }
    @JSMethod(uiThread = false)
    public void registerNotify(String key, JSCallback jsCallback){
        TSLContainerModule.registerNotify(key, jsCallback);
    }

    void loadInstance(){
        if (mNestedInstance != null) {
            mNestedInstance.destroy();
            mNestedInstance = null;
        }
        // createInstance has already stored the new instance in mNestedInstance, so this stores
        // the same object again.
        mNestedInstance = createInstance();
    }
    private WXSDKInstance createInstance() {
        mNestedInstance = this.mWXSDKInstance.createNestedInstance(this);
        mNestedInstance.registerRenderListener(this);
        String src = this.src;
        // The field is checked, but the suffix is added to the local copy: "pages/alert" becomes
        // "pages/alert.js", while "a.js" stays as it is.
        if(!this.src.endsWith(".js")){
            src += ".js";
        }
        // Any source starting with "http", including https, is loaded straight from that URL.
        if(src.startsWith("http")){
            RenderUtil.RenderByUrl(src, width, height, mNestedInstance);

        }
        else {
            // For a mode other than these three nothing renders, so onViewCreated never runs and
            // no dialog appears.
            switch (Bundle_confing.getUse_bundle()){
                case "assets_bundle":
                    // Asset and file sources go through SimpleCrypto.config_dectypt before
                    // rendering; the web mode loads its URL directly.
                    RenderUtil.Render(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(src), mWXSDKInstance.getContext())), width, height, mNestedInstance);
                    break;
                case "context_bundle":
                    RenderUtil.Render(SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(src), mWXSDKInstance.getContext())), width, height, mNestedInstance);

                    break;
                case "web_bundle":
                    RenderUtil.RenderByUrl(Bundle_confing.getWeb_js(src), width, height, mNestedInstance);
                    break;
            }
        }

        return mNestedInstance;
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

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if(alert == null) {
            alert = (new android.app.AlertDialog.Builder(mWXSDKInstance.getContext())).create();
        }
        LinearLayout layout = new LinearLayout(mWXSDKInstance.getContext());
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The nested view keeps its own size inside the wrapper, which centres it.
        layout.addView(view, pm);
        layout.setGravity(Gravity.CENTER);
        alert.setView(layout);

        alert.show();
        // The window is sized to the width and height given to show, in pixels.
        alert.getWindow().setLayout(this.width, this.height);

    }

    @Override
    public void setOnNestEventListener(OnNestedInstanceEventListener listener) {

    }

    @Override
    public ViewGroup getViewContainer() {
        return null;
    }

    @Override
    public void renderNewURL(String s) {

    }

    @Override
    public void reload() {
        // Builds a new instance from the src, width and height stored by the last show.
        loadInstance();
    }
}
