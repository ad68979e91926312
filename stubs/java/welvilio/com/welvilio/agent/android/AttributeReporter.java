// Stand-in for the APM agent's welvilio.com.welvilio.agent.android.AttributeReporter: saves an
// attribute in the app's SharedPreferences file of the given name.
package welvilio.com.welvilio.agent.android;

import android.content.Context;

public final class AttributeReporter {

    private AttributeReporter() {
    }

    public static void save(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
