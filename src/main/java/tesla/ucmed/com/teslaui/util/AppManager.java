package tesla.ucmed.com.teslaui.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The page activities in the order they were opened; the current one is the newest still alive.
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        // Nothing is removed here; only currentActivity prunes.
        activityStack.add(activity);
    }

    public static Activity currentActivity() {
        // Walks from the newest down and removes finished or destroyed activities, so reading
        // shrinks the stack.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
            activityStack.remove(i);
        }
        return null;
    }
}
