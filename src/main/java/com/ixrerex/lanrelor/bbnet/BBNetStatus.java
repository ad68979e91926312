package com.ixrerex.lanrelor.bbnet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state, as BBNetStatusReceiver reads it on each connectivity broadcast.
 */
public class BBNetStatus {

    /**
     * A missing ConnectivityManager counts as not connected instead of throwing.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE ...), -1 when there
     * is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // -1 means there is no active network. Any real network yields its ConnectivityManager
        // type.
        return info == null ? -1 : info.getType();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both public methods go through here, so a null manager and a null active network look
        // the same.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
