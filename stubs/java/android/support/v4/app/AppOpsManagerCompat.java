// Stands in for support-v4's android.support.v4.app.AppOpsManagerCompat (r7 lacks it), which the served
// AndPermission calls: hands on to the platform's AppOpsManager.
package android.support.v4.app;

import android.app.AppOpsManager;
import android.content.Context;

public class AppOpsManagerCompat {
    public static final int MODE_ALLOWED = AppOpsManager.MODE_ALLOWED;

    /**
     * No platform-level check, unlike the library's.
     */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        return appOps.noteProxyOp(op, proxiedPackageName);
    }
}
