/*
 * Holds one flag, true only on exactly API level 18 (JELLY_BEAN_MR2) and not on later versions.
 */
package com.lanleto.utils;

import android.os.Build;

public final class SdkVersionFlags {
    public static final boolean IS_JELLY_BEAN_MR2 = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        int sdkIntAgain = Build.VERSION.SDK_INT;
    }
}
