// Stands in for Weex's com.taobao.weex.ui.SimpleComponentHolder: a component class with its creator; the
// default creator calls the class's constructor (instance, node, parent[, lazy]).
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

public class SimpleComponentHolder implements IFComponentHolder {
    private final Class<? extends WXComponent> mClz;
    private final ComponentCreator mCreator;

    public SimpleComponentHolder(Class<? extends WXComponent> clz) {
        this(clz, new ClazzComponentCreator(clz));
    }

    public SimpleComponentHolder(Class<? extends WXComponent> clz, ComponentCreator customCreator) {
        mClz = clz;
        mCreator = customCreator;
    }

    @Override
    public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        return mCreator.createInstance(instance, node, parent);
    }

    static class ClazzComponentCreator implements ComponentCreator {
        private final Class<? extends WXComponent> mCompClz;

        ClazzComponentCreator(Class<? extends WXComponent> clz) {
            mCompClz = clz;
        }

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent)
                throws IllegalAccessException, InvocationTargetException, InstantiationException {
            try {
                return mCompClz.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class, boolean.class).newInstance(instance, node, parent, false);
            } catch (NoSuchMethodException e) {
                try {
                    return mCompClz.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class).newInstance(instance, node, parent);
                } catch (NoSuchMethodException e2) {
                    try {
                        return mCompClz.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class, String.class, boolean.class)
                                .newInstance(instance, node, parent, instance.getInstanceId(), false);
                    } catch (NoSuchMethodException e3) {
                        // A class with none of the three constructors gets an
                        // InstantiationException here, whereas Weex throws its own runtime
                        // exception.
                        throw new InstantiationException("no component constructor in " + mCompClz.getName());
                    }
                }
            }
        }
    }
}
