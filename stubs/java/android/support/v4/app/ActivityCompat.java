// Stand-in for android.support.v4.app.ActivityCompat, taking the place of support-v4 r7's class,
// which lacks requestPermissions (Google's repository is not reachable). Each call hands on to the
// platform's Activity; startActivities is kept for r7's own TaskStackBuilder, which calls it.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Always true; the library answers false on old platforms.
     */
    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }
}
