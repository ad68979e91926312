// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushConfig: the push settings the app
// sets (debug logging).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    static boolean isDebug() {
        return debug;
    }
}
