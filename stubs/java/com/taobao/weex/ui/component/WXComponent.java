// Stands in for Weex's com.taobao.weex.ui.component.WXComponent: the native side of one element of a
// page. createView makes its host view (initComponentHostView), applyLayoutAndEvent gives it layout
// params and listens to the element's events, bindData applies its styles and attributes (setProperty,
// else the @WXComponentProp setter of that name); fireEvent sends an event to the page's script.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.view.gesture.WXGestureType;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    /** Told of a click on the host view. */
    public interface OnClickListener {
        void onHostViewClick();
    }

    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    private final Context mContext;
    private boolean mLazy;
    private boolean mIsDestroyed;
    private T mHost;
    private final List<OnClickListener> mClickListeners = new ArrayList<>();

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        this(instance, dom, parent, isLazy);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
        mContext = instance.getContext();
        mLazy = isLazy;
        if (dom != null) {
            WXSDKManager.getInstance().getWXRenderManager().registerComponent(instance.getInstanceId(), dom.getRef(), this);
        }
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this(instance, dom, parent, false);
    }

    protected T initComponentHostView(@NonNull Context context) {
        return null;
    }

    protected void onHostViewInitialized(T host) {
    }

    public void createView() {
        if (!isLazy()) {
            createViewImpl();
        }
    }

    protected void createViewImpl() {
        mHost = initComponentHostView(mContext);
        if (mHost != null) {
            onHostViewInitialized(mHost);
        }
    }

    public void applyLayoutAndEvent(WXComponent component) {
        if (isLazy() || mHost == null) {
            return;
        }
        if (mHost.getLayoutParams() == null) {
            int width = layoutSize(mDomObj.getLayoutWidth());
            int height = layoutSize(mDomObj.getLayoutHeight());
            mHost.setLayoutParams(mParent != null
                    ? mParent.getChildLayoutParams(this, mHost, width, height, 0, 0, 0, 0)
                    : new FrameLayout.LayoutParams(width, height));
        }
        for (String type : mDomObj.getEvents()) {
            addEvent(type);
        }
    }

    private static int layoutSize(float size) {
        return size > 0 ? Math.round(size) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void bindData(WXComponent component) {
        if (isLazy()) {
            return;
        }
        updateProperties(mDomObj.getStyles());
        updateProperties(mDomObj.getAttrs());
        updateExtra(null);
    }

    public void updateExtra(Object data) {
    }

    /** Another component of the same element type hands its data on (a recycled cell). */
    public void refreshData(WXComponent component) {
    }

    protected boolean containsEvent(String event) {
        return mDomObj.getEvents().contains(event);
    }

    protected boolean containsGesture(WXGestureType type) {
        return false;
    }

    public void updateProperties(Map<String, Object> props) {
        if (props == null || mHost == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (!setProperty(entry.getKey(), entry.getValue())) {
                invokeProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    private void invokeProperty(String key, Object param) {
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop == null || !prop.name().equals(key) || method.getParameterTypes().length != 1) {
                continue;
            }
            Type type = method.getGenericParameterTypes()[0];
            Object value = type == String.class ? WXUtils.getString(param, null)
                    : TypeUtils.cast(param, type, ParserConfig.getGlobalInstance());
            try {
                method.invoke(this, value);
            } catch (ReflectiveOperationException e) {
                WXLogUtils.e("property " + key, e);
            }
            return;
        }
    }

    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "disabled":
                Boolean disabled = WXUtils.getBoolean(param, null);
                if (disabled != null) {
                    setDisabled(disabled);
                }
                return true;
            case "visibility":
                String visibility = WXUtils.getString(param, null);
                if (visibility != null) {
                    setVisibility(visibility);
                }
                return true;
            case "backgroundColor":
                String color = WXUtils.getString(param, null);
                if (color != null) {
                    setBackgroundColor(color);
                }
                return true;
            default:
                return false;
        }
    }

    public void setDisabled(boolean disabled) {
        if (mHost != null) {
            mHost.setEnabled(!disabled);
        }
    }

    public void setVisibility(String visibility) {
        if (mHost != null) {
            mHost.setVisibility("hidden".equals(visibility) ? View.GONE : View.VISIBLE);
        }
    }

    public void setBackgroundColor(String color) {
        int colorInt = WXResourceUtils.getColor(color);
        if (mHost != null && colorInt != Integer.MIN_VALUE) {
            mHost.setBackgroundColor(colorInt);
        }
    }

    public void addEvent(String type) {
        if ("click".equals(type)) {
            addClickListener(new OnClickListener() {
                @Override
                public void onHostViewClick() {
                    fireEvent("click");
                }
            });
        }
    }

    public void addClickListener(OnClickListener listener) {
        View view = getRealView();
        if (view == null || listener == null) {
            return;
        }
        mClickListeners.add(listener);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnClickListener clickListener : new ArrayList<>(mClickListeners)) {
                    clickListener.onHostViewClick();
                }
            }
        });
    }

    public void removeEvent(String type) {
        removeEventFromView(type);
    }

    protected void removeEventFromView(String type) {
        if ("click".equals(type) && getRealView() != null) {
            mClickListeners.clear();
            getRealView().setOnClickListener(null);
        }
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(getRef(), type, params, null);
    }

    public T getHostView() {
        return mHost;
    }

    public View getRealView() {
        return mHost;
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    public String getRef() {
        return mDomObj == null ? null : mDomObj.getRef();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public Context getContext() {
        return mContext;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public boolean isLazy() {
        return mLazy;
    }

    public void lazy(boolean lazy) {
        mLazy = lazy;
    }

    public void readyToRender() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public boolean isDestoryed() {
        return mIsDestroyed;
    }

    public void destroy() {
        mIsDestroyed = true;
    }
}
