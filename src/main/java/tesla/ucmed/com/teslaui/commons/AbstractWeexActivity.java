/*
 * Owns one WXSDKInstance at a time, registers itself as that instance's render listener, and
 * places the rendered root view into the container a subclass sets. setContainer has to be called
 * before the view arrives; otherwise onViewCreated drops it. Life cycle calls and activity results
 * are passed on to the instance only while one exists.
 */
package tesla.ucmed.com.teslaui.commons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the page activities: it creates the Weex instance, holds the container the rendered
 * view goes into, renders a page from its text or its url, and hands the activity's life cycle on
 * to the instance.
 */
public abstract class AbstractWeexActivity extends Activity implements IWXRenderListener {
    protected ViewGroup mContainer;
    protected WXSDKInstance mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance exists once super.onCreate returns here, so a subclass can render in its
        // own onCreate after calling super.
        createWeexInstance();
    }

    protected final void setContainer(ViewGroup container) {
        mContainer = container;
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    protected void destoryWeexInstance() {
        if (mInstance != null) {
            // The listener is cleared before destroy, so the old instance no longer calls back
            // into this activity.
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    protected void createWeexInstance() {
        // Any previous instance is destroyed first, so calling this again to reload leaves exactly
        // one live instance.
        destoryWeexInstance();
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    protected void renderPage(String template, String source) {
        renderPage(template, source, null);
    }

    /**
     * template is the script text, and source serves both as the page's name and as its bundle
     * URL. mInstance must be non-null here.
     */
    protected void renderPage(String template, String source, String jsonInitData) {
        Map<String, Object> options = new HashMap<>();
        options.put(WXSDKInstance.BUNDLE_URL, source);
        mInstance.render(source, template, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    protected void renderPageByURL(String url) {
        renderPageByURL(url, null);
    }

    protected void renderPageByURL(String url, String jsonInitData) {
        Map<String, Object> options = new HashMap<>();
        options.put(WXSDKInstance.BUNDLE_URL, url);
        // url is passed both as the page name and as the address to fetch.
        mInstance.renderByUrl(url, url, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The instance is told the activity is gone, but mInstance is not cleared here;
        // destoryWeexInstance does that.
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            // Removing the old views first makes a re-render replace the page instead of stacking
            // a second view.
            mContainer.removeAllViews();
            mContainer.addView(view);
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
