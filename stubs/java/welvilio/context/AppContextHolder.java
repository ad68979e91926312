// Stand-in for the APM agent's welvilio.context.AppContextHolder: holds the application Context
// that Welvilio.start hands it.
package welvilio.context;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
