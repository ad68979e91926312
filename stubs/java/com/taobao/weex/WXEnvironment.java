// Stands in for Weex's com.taobao.weex.WXEnvironment: the application the engine was initialized with, and
// the engine's debug settings.
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.taobao.weex.utils.LogLevel;

public class WXEnvironment {
    public static Application sApplication;
    public static LogLevel sLogLevel = LogLevel.DEBUG;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isApkDebugable() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
