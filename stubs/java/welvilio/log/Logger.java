// Stand-in for the APM agent's logger welvilio.log.Logger: hands on to android.util.Log.
package welvilio.log;

import android.util.Log;

public final class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
