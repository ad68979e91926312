// Stand-in for the APM agent's welvilio.logging.DefaultLogger: hands on to android.util.Log.
package welvilio.logging;

import android.util.Log;

public class DefaultLogger implements Logger {
    private static final String TAG = "welvilio";

    @Override
    public void debug(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void info(String message) {
        Log.i(TAG, message);
    }

    @Override
    public void error(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void logException(String tag, Throwable throwable) {
        Log.e(tag, throwable.toString(), throwable);
    }
}
