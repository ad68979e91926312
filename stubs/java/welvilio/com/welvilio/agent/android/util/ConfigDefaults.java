// Stand-in for the APM agent's welvilio.com.welvilio.agent.android.util.ConfigDefaults: the config
// address on the default host; no app secret is built in.
package welvilio.com.welvilio.agent.android.util;

public final class ConfigDefaults {

    private ConfigDefaults() {
    }

    public static String getConfigUrl() {
        return "http://" + HostDefaults.getDefaultHost() + "/config";
    }

    public static String getAppSecret() {
        return "";
    }
}
