// Stands in for Weex's com.taobao.weex.utils.WXViewUtils: screen width, a view's border background, and
// whether a view shows on the screen.
package com.taobao.weex.utils;

import android.content.Context;
import android.view.View;

import com.taobao.weex.ui.view.border.BorderDrawable;

public class WXViewUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static BorderDrawable getBorderDrawable(View view) {
        return view != null && view.getBackground() instanceof BorderDrawable ? (BorderDrawable) view.getBackground() : null;
    }

    public static boolean onScreenArea(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] >= 0 && location[1] < view.getResources().getDisplayMetrics().heightPixels;
    }
}
