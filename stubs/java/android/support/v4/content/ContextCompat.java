// Stands in for support-v4's android.support.v4.content.ContextCompat (r7 lacks it), which the served
// AndPermission calls: hands on to the platform.
package android.support.v4.content;

import android.content.Context;
import android.support.annotation.NonNull;

public class ContextCompat {
    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
