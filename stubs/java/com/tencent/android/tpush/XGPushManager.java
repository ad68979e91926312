// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager: the push service's server
// is not here, so a registration gets no token and is answered through onFail (on the main
// looper, as the real service answers).
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XGPushManager {
    /** The code the real service gives when its server cannot be reached. */
    public static final int ERROR_NETWORK = 10004;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (XGPushConfig.isDebug()) {
            Log.d("XGPush", "registerPush: no push server here");
        }
        // Always onFail here; the real registerPush can answer onSuccess with a token.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, ERROR_NETWORK, "push server not reachable");
            }
        });
    }
}
