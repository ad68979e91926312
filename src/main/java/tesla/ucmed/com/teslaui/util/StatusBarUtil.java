package tesla.ucmed.com.teslaui.util;

import android.app.Activity;
import android.view.View;

/**
 * Dark status bar text on a light bar (light mode), or light text on a dark bar (dark mode).
 */
public class StatusBarUtil {

    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The OR keeps the other system UI flags as they were. The light status bar flag takes
        // effect from API 23 on.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void StatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only the light flag and leaves the other flags set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
