// Stand-in for the APM agent's welvilio.com.welvilio.agent.android.util.HostDefaults. The agent's
// server is not here: its default host is this machine.
package welvilio.com.welvilio.agent.android.util;

public final class HostDefaults {

    private HostDefaults() {
    }

    public static String getDefaultHost() {
        return "127.0.0.1";
    }
}
