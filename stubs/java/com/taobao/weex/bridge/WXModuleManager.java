// Stands in for Weex's com.taobao.weex.bridge.WXModuleManager: the module classes by name, the module
// objects made for each instance, and the call of a module's @JSMethod by name, as a page's script calls it.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike Weex's module manager, this stub only stores the class at registration: it does not send
 * the module's method names to the JavaScript framework, so a page's script learns nothing from
 * the call.
 */
public class WXModuleManager {
    private static final Map<String, Class<? extends WXModule>> sModuleClasses = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, WXModule>> sInstanceModules = new ConcurrentHashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            return false;
        }
        sModuleClasses.put(moduleName, moduleClass);
        return true;
    }

    public static boolean hasModule(String moduleName) {
        return sModuleClasses.containsKey(moduleName);
    }

    public static Collection<WXModule> getModules(String instanceId) {
        Map<String, WXModule> modules = sInstanceModules.get(instanceId);
        return modules == null ? Collections.<WXModule>emptyList() : new ArrayList<>(modules.values());
    }

    /**
     * Weex also calls destroy on each removed module that is Destroyable; this stub only drops the
     * map, so no module hears that its instance is gone.
     */
    public static void destroyInstanceModules(String instanceId) {
        sInstanceModules.remove(instanceId);
    }

    /** The module object of this name for the instance: made on first call, then kept. */
    static WXModule findModule(WXSDKInstance instance, String moduleName) throws ReflectiveOperationException {
        Class<? extends WXModule> clazz = sModuleClasses.get(moduleName);
        if (clazz == null) {
            return null;
        }
        Map<String, WXModule> modules = sInstanceModules.get(instance.getInstanceId());
        if (modules == null) {
            modules = new ConcurrentHashMap<>();
            sInstanceModules.put(instance.getInstanceId(), modules);
        }
        WXModule module = modules.get(moduleName);
        if (module == null) {
            module = clazz.getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = instance;
            modules.put(moduleName, module);
        }
        return module;
    }

    static Object callModuleMethod(final String instanceId, String moduleName, String methodName, List<Object> args) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance == null) {
            WXLogUtils.e("callModuleMethod: no instance " + instanceId);
            return null;
        }
        try {
            final WXModule module = findModule(instance, moduleName);
            if (module == null) {
                WXLogUtils.e("callModuleMethod: no module " + moduleName);
                return null;
            }
            final Method method = findMethod(module.getClass(), methodName);
            if (method == null) {
                WXLogUtils.e("callModuleMethod: no method " + moduleName + "." + methodName);
                return null;
            }
            final Object[] params = prepareArguments(instanceId, method.getGenericParameterTypes(), args);
            boolean onMain = Looper.myLooper() == Looper.getMainLooper();
            if (method.getAnnotation(JSMethod.class).uiThread() && !onMain) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(module, method, params);
                    }
                });
                return null;
            }
            return invoke(module, method, params);
        } catch (ReflectiveOperationException e) {
            WXLogUtils.e("callModuleMethod", e);
            return null;
        }
    }

    private static Object invoke(WXModule module, Method method, Object[] params) {
        try {
            return method.invoke(module, params);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static Method findMethod(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            JSMethod annotation = method.getAnnotation(JSMethod.class);
            if (annotation == null) {
                continue;
            }
            String jsName = JSMethod.NOT_SET.equals(annotation.alias()) ? method.getName() : annotation.alias();
            if (jsName.equals(name)) {
                return method;
            }
        }
        return null;
    }

    /** Each argument as its parameter wants it; a callback id (a string) becomes a callback to the script. */
    private static Object[] prepareArguments(String instanceId, Type[] types, List<Object> args) {
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object value = args != null && i < args.size() ? args.get(i) : null;
            Type type = types[i];
            if (type == JSCallback.class && value instanceof String) {
                params[i] = new SimpleJSCallback(instanceId, (String) value);
            } else if (type instanceof Class && ((Class<?>) type).isInstance(value)) {
                params[i] = value;
            } else if (type == String.class) {
                params[i] = value == null ? null : JSON.toJSONString(value);
            } else if (value == null && type instanceof Class && ((Class<?>) type).isPrimitive()) {
                params[i] = TypeUtils.cast(0, type, ParserConfig.getGlobalInstance());
            } else {
                params[i] = TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
            }
        }
        return params;
    }
}
