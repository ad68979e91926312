// Stands in for Weex's com.taobao.weex.utils.WXLogUtils: hands on to android.util.Log up to
// WXEnvironment.sLogLevel.
package com.taobao.weex.utils;

import android.util.Log;

import com.taobao.weex.WXEnvironment;

public class WXLogUtils {
    private static final String TAG = "weex";

    private static boolean on(int priority) {
        return priority >= WXEnvironment.sLogLevel.priority;
    }

    public static void d(String msg) {
        if (on(Log.DEBUG)) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (on(Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (on(Log.VERBOSE)) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (on(Log.ERROR)) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable e) {
        if (on(Log.ERROR)) {
            Log.e(tag, String.valueOf(e), e);
        }
    }
}
