// Stand-in for the APM agent's welvilio.com.welvilio.agent.android.harvest.HarvestSettings: the app
// version that Welvilio.start reads from the package.
package welvilio.com.welvilio.agent.android.harvest;

public final class HarvestSettings {
    public static String appVersion;

    private HarvestSettings() {
    }
}
