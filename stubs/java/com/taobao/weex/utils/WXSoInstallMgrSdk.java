// Stands in for Weex's com.taobao.weex.utils.WXSoInstallMgrSdk: whether the engine's native library runs
// on this CPU. This stand-in has no native library, so every CPU is supported.
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return true;
    }
}
