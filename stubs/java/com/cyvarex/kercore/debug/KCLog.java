// Stand-in for kerkee's com.cyvarex.kercore.debug.KCLog: hands on to android.util.Log.
package com.cyvarex.kercore.debug;

import android.util.Log;

public class KCLog {
    private static final String TAG = "kerkee";

    public static void e(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
