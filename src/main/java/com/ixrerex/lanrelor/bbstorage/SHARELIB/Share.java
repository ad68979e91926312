package com.ixrerex.lanrelor.bbstorage.SHARELIB;

import android.content.Context;

import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;

/**
 * BBStorage's entry point: def_init opens the app's default preferences file for
 * SharedPreferencesUtil.
 */
public class Share {

    public static void def_init(Context context) {
        // The preferences file is named after the app's package name.
        SharedPreferencesUtil.init(context, context.getPackageName());
    }
}
