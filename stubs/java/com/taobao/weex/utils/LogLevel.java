// Stands in for Weex's com.taobao.weex.utils.LogLevel: how much the engine logs.
package com.taobao.weex.utils;

import android.util.Log;

public enum LogLevel {
    OFF(Log.ASSERT + 1),
    ERROR(Log.ERROR),
    WARN(Log.WARN),
    INFO(Log.INFO),
    DEBUG(Log.DEBUG),
    VERBOSE(Log.VERBOSE),
    ALL(Log.VERBOSE);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
