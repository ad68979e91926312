// Stand-in for the APM agent's com.welvilio.agent.android.instrumentation.HttpInstrumentation:
// hands the connection back unchanged, so the caller uses the platform's URLConnection as it is.
package com.welvilio.agent.android.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
