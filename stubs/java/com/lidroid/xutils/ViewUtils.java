// Stand-in for xUtils 2 (com.lidroid.xutils.ViewUtils): view injection into an Activity. The callers
// put no injection annotations on their fields or methods, so there is nothing to bind.
package com.lidroid.xutils;

import android.app.Activity;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
    }
}
