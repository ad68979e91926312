/*
 * Keeps the display's pixel width and height and the navigation bar height in static fields, which
 * init writes and any caller reads afterwards.
 */
package tesla.ucmed.com.teslaui.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, shared once an activity has called init.
 */
public class ScreenUtil {
    public static int DisplayWidth;
    public static int DisplayHeight;
    public static int NoBarHeight;
    /**
     * This is -1 until init runs. After that it is the platform dimension's pixel size, or 0 when
     * the resource id lookup finds nothing.
     */
    public static int NavigationBarHeight = -1;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        DisplayWidth = dm.widthPixels;
        DisplayHeight = dm.heightPixels;
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        NavigationBarHeight = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
