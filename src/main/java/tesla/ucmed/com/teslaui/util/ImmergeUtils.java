/*
 * Colours an activity's status bar by turning off the translucent status flag and letting the
 * window draw the system bar background in the given colour.
 */
package tesla.ucmed.com.teslaui.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar, drawing the page under it.
 */
public class ImmergeUtils {

    public static void immerge(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
