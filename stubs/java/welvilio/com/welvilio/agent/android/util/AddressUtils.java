// Stand-in for the APM agent's welvilio.com.welvilio.agent.android.util.AddressUtils: the config
// address to use is the first resolved "ip:port" of the config host, or null before any resolves.
package welvilio.com.welvilio.agent.android.util;

import com.welvilio.agent.android.AgentConfig;

import java.util.Iterator;

public final class AddressUtils {

    private AddressUtils() {
    }

    public static String getAddress() {
        Iterator<String> ips = AgentConfig.getConfigIps().iterator();
        return ips.hasNext() ? ips.next() : null;
    }
}
