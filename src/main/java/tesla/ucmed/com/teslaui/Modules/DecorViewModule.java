/*
 * Renders a second Weex page as a nested instance and lays its root view over the host activity's
 * content area, animating it in from the bottom. show stores the page source and height, starts
 * loading through createInstance, and registers the callback with TSLContainerModule under the
 * source string. When the nested page produces its view, onViewCreated pins it to the bottom of
 * the content frame, removes the view it attached before, and starts the enter animation. The
 * enter and exit animations are loaded together on the first attached view and kept for later
 * ones, while the other render and container callbacks do nothing.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;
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

public class DecorViewModule extends WXModule implements IWXRenderListener,NestedContainer {
    /**
     * Full width, content height, pinned to the bottom; applied to each view attached.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
    /**
     * Render width passed to every nested render; the height instead comes from each show call
     * that carries "src".
     */
    private int width = 750;
    private int height;
    private ViewGroup decorView;
    /**
     * The page view attached last; the next one takes its place.
     */
    private View shownView;
    private boolean showing;
    private Animation inAnim;
    private Animation outAnim;
    /**
     * Picks the animation resources through PickerViewAnimateUtil; it stays BOTTOM, matching the
     * gravity in params.
     */
    private int gravity = Gravity.BOTTOM;
    private String src;
    private WXSDKInstance mNestedInstance;

    @JSMethod(uiThread = false)
    public void show(Map<String, Object> param, final JSCallback jsCallback){
        if (param.containsKey("src")){
            src = (String) param.get("src");
            // The map value is cast and unboxed, so "height" must be present and hold an Integer
            // whenever "src" is given, or this line throws.
            height = (int) param.get("height");
            loadInstance();
        }
        // Runs even without "src", so the callback is then registered under the source kept from
        // an earlier call, or under null if there was none.
        registerNotify(src, jsCallback);
    }

    /**
     * Delegates to TSLContainerModule's static registerNotify, keyed by the given string.
     */
    public void registerNotify(String jsTri, JSCallback callback){
        TSLContainerModule.registerNotify(jsTri, callback);
    }

    /**
     * PickerViewAnimateUtil maps the gravity to a resource, with true asking for the enter variant
     * and false, below, for the exit one; both load against the host instance's context.
     */
    public Animation getInAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(this.mWXSDKInstance.getContext(), res);
    }

    public Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(this.mWXSDKInstance.getContext(), res);
    }

    /**
     * createInstance already stores the instance in the field before rendering starts, so this
     * assignment only stores the same object again.
     */
    void loadInstance(){
        mNestedInstance = createInstance();
    }

     /**
      * This module is given as the nested container and the render listener, so onViewCreated
      * receives the page's view. The url is then routed by its prefix and by the configured bundle
      * mode.
      */
     private WXSDKInstance createInstance(){
        mNestedInstance = mWXSDKInstance.createNestedInstance(this);
        mNestedInstance.registerRenderListener(this);
        String url = src;
        // ".js" is appended only when missing, e.g. "pages/sheet" becomes "pages/sheet.js", so
        // sources work with or without the suffix.
        if (!src.endsWith(".js")){
            url = url + ".js";
        }
        // Any url starting with "http", which includes "https", is fetched as given and
        // Bundle_confing is not consulted.
        if (url.startsWith("http")){
            RenderUtil.RenderByUrl(url,width,height,mNestedInstance);
        }else {
            // Asset and local-file bundles are read and passed through SimpleCrypto.config_dectypt
            // before rendering as template text, while web_bundle maps the path to a URL. An
            // unrecognised mode renders nothing, and a null mode makes the string switch throw.
            switch (Bundle_confing.getUse_bundle()) {
                case "assets_bundle":
                    RenderUtil.Render(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), mWXSDKInstance.getContext())),width,height,mNestedInstance);
                    break;
                case "context_bundle":
                    RenderUtil.Render(SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(url), mWXSDKInstance.getContext())),width,height,mNestedInstance);
                    break;
                case "web_bundle":
                    RenderUtil.RenderByUrl(Bundle_confing.getWeb_js(url),width,height,mNestedInstance);
                    break;
            }

        }
        return mNestedInstance;
    }


    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

    }

    @Override
    public void setOnNestEventListener(NestedContainer.OnNestedInstanceEventListener onNestedInstanceEventListener) {

    }

    /**
     * No container view is offered; the attached view goes into the activity's content frame
     * instead.
     */
    @Override
    public ViewGroup getViewContainer() {
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // The content view is looked up only on the first call; every view is pinned to its bottom.
        if (decorView == null) {
            // The host context is cast to Activity, so this only works when the parent instance
            // was created with an Activity.
            decorView = (ViewGroup) ((Activity) mWXSDKInstance.getContext()).getWindow()
                    .getDecorView().findViewById(android.R.id.content);
        }
        view.setLayoutParams(this.params);
        // The page shown before is taken away, so one view at a time is attached.
        if (this.shownView != null) {
            this.decorView.removeView(this.shownView);
        }
        this.shownView = view;
        this.decorView.addView(view);
        // Animations are prepared after the view is attached, so showView always finds inAnim set.
        this.initAnim();
        showView(view);
    }

    @Override
    public void renderNewURL(String s) {

    }

    /**
     * Only inAnim is tested, and both animations are loaded together on the first call, then
     * reused for every later view.
     */
    protected void initAnim() {
        if (this.inAnim == null) {
            inAnim = this.getInAnimation();
            outAnim = this.getOutAnimation();
        }
    }

    public void showView(View view) {
        this.showing = true;
        this.onAttached(view);
    }

    private void onAttached(View view) {
        view.startAnimation(this.inAnim);
    }
}
