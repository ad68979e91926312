// Stand-in for the APM agent's welvilio.com.welvilio.agent.android.util.UploadDefaults: the upload
// address on the default host.
package welvilio.com.welvilio.agent.android.util;

public final class UploadDefaults {

    private UploadDefaults() {
    }

    public static String getUploadUrl() {
        return "http://" + HostDefaults.getDefaultHost() + "/upload";
    }
}
