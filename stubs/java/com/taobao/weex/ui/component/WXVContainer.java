// Stands in for Weex's com.taobao.weex.ui.component.WXVContainer: a component holding child components;
// it makes, lays out and binds its children with itself and adds their views to its own.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    protected final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
    }

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected void createViewImpl() {
        super.createViewImpl();
        for (int i = 0; i < childCount(); i++) {
            createChildViewAt(i);
        }
    }

    public void createChildViewAt(int index) {
        WXComponent child = getChild(index);
        child.createView();
        if (child.getHostView() != null) {
            addSubView(child.getHostView(), index);
        }
    }

    @Override
    public void applyLayoutAndEvent(WXComponent component) {
        super.applyLayoutAndEvent(component);
        if (!isLazy()) {
            for (int i = 0; i < childCount(); i++) {
                getChild(i).applyLayoutAndEvent(getChild(i));
            }
        }
    }

    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        if (!isLazy()) {
            for (int i = 0; i < childCount(); i++) {
                getChild(i).bindData(getChild(i));
            }
        }
    }

    @Override
    public ViewGroup getRealView() {
        return getHostView();
    }

    /** Children may no longer take the focus. */
    public void interceptFocus() {
        if (getRealView() != null) {
            getRealView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /** Children may take the focus again. */
    public void ignoreFocus() {
        if (getRealView() != null) {
            getRealView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    public void addChild(WXComponent child) {
        addChild(child, -1);
    }

    public void addChild(WXComponent child, int index) {
        if (child == null || index < -1) {
            return;
        }
        if (index == -1 || index >= mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
    }

    protected void addSubView(View child, int index) {
        if (child == null || getRealView() == null) {
            return;
        }
        int count = getRealView().getChildCount();
        getRealView().addView(child, index >= count ? -1 : index);
    }

    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height, int left, int right, int top, int bottom) {
        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        return lp;
    }

    public int childCount() {
        return mChildren.size();
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public WXComponent getChild(int index) {
        return mChildren.get(index);
    }

    public void remove(WXComponent child, boolean destroy) {
        if (child == null || !mChildren.remove(child)) {
            return;
        }
        if (getRealView() != null && child.getHostView() != null) {
            getRealView().removeView(child.getHostView());
        }
        if (destroy) {
            child.destroy();
        }
    }

    @Override
    public void destroy() {
        for (WXComponent child : mChildren) {
            child.destroy();
        }
        super.destroy();
    }
}
