/*
 * Static helpers that render a Weex page into a given instance, either from a URL or from template
 * text, with the page source chosen by the bundle mode from Bundle_confing. Render and RenderByUrl
 * always use the page name "default" and the APPEND_ASYNC strategy with an explicit width and
 * height; their short overloads pass null options and init data. getPageString returns the source
 * for a path without rendering it, and RenderFunction looks up the source the same way and renders
 * it with a strategy chosen by the caller and no explicit size.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.File;
import java.util.Map;

import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;
import tesla.ucmed.com.teslaui.util.SimpleCrypto;

public class RenderUtil {
    public static void RenderByUrl(String template,int width,int height,WXSDKInstance mNestedInstance){
        RenderByUrl(template,null,null,width,height,mNestedInstance);
    }

    public static void RenderByUrl(String template, Map option,String jsonInteData,int width,int height,WXSDKInstance mNestedInstance){
        mNestedInstance.renderByUrl("default",
                template,
                option,
                jsonInteData,
                width,
                height,
                WXRenderStrategy.APPEND_ASYNC);
    }

    public static void Render(String template,int width,int height,WXSDKInstance mNestedInstance){
        Render(template,null,null,width,height,mNestedInstance);
    }

    public static void Render(String template,Map option,String jsonInteData,int width,int height,WXSDKInstance mNestedInstance){
        mNestedInstance.render("default",
                template,
                option,
                jsonInteData,
                width,
                height,
                WXRenderStrategy.APPEND_ASYNC);
    }
    /**
     * Returns a URL for web_bundle but decrypted template text for the other modes, so callers
     * must know which mode is active; an unknown mode returns "". Paths starting with "http" get
     * no special case here.
     */
    public static String getPageString(String url, android.content.Context context) {
        String useBundle = Bundle_confing.getUse_bundle();
        String page = "";
        switch (useBundle) {
            case "web_bundle":
                page = Bundle_confing.getWeb_js(url);
                break;
            case "assets_bundle":
                page = SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), context));
                break;
            case "context_bundle":
                // context_bundle prefers the file at the local path and falls back to the packaged
                // asset when that file does not exist, e.g. before any bundle has been stored on
                // the device.
                if (new File(Bundle_confing.getContext_url_js(url)).exists()) {
                    page = SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(url), context));
                }else {
                    page = SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), context));
                }
                break;
        }
        return page;
    }

    /**
     * The path doubles as the page name given to the instance. An "http" path is rendered as given
     * in every mode, and an unknown mode renders nothing.
     */
    public static void RenderFunction(String path, Context context, WXSDKInstance instance, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag){
        if (path.startsWith("http")){
            instance.renderByUrl(path,path,options,jsonInitData,flag);
        }else {
            switch (Bundle_confing.getUse_bundle()){
                case "web_bundle":
                    instance.renderByUrl(path,Bundle_confing.getWeb_js(path),options,jsonInitData,flag);
                    break;
                case "assets_bundle":
                    String template_assets = FileUtil.loadAsset(Bundle_confing.getAssets_js(path), context);

                    instance.render(path,SimpleCrypto.config_dectypt(template_assets),options,jsonInitData,flag);
                    break;
                case "context_bundle":
                    if (new File(Bundle_confing.getContext_url_js(path)).exists()) {
                        String template = FileUtil.loadFile(Bundle_confing.getContext_url_js(path), context);
                        instance.render(path, SimpleCrypto.config_dectypt(template),options,jsonInitData,flag);
                    }else {
                        // Reuses the variable declared in the assets_bundle case: its scope is the
                        // whole switch block, but it was not assigned on this path, so it is
                        // assigned here before use.
                        template_assets = FileUtil.loadAsset(Bundle_confing.getAssets_js(path), context);
                        instance.render(path, SimpleCrypto.config_dectypt(template_assets),options,jsonInitData,flag);
                    }
                    break;
            }
        }
    }
}
