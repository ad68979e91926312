// Stand-in for the APM agent's welvilio.com.welvilio.agent.android.harvest.DeviceStateManager: the
// device state put into a crash log, read from the platform (free memory, network).
package welvilio.com.welvilio.agent.android.harvest;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvilio.agent.android.AgentConfig;

public final class DeviceStateManager {
    private static final DeviceStateManager instance = new DeviceStateManager();

    private DeviceStateManager() {
    }

    public static DeviceStateManager getInstance() {
        return instance;
    }

    public String getDeviceState() {
        Context context = AgentConfig.appContext;
        if (context == null) {
            return "freeMemory=" + Runtime.getRuntime().freeMemory();
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return "availMem=" + memory.availMem + ",lowMemory=" + memory.lowMemory
                + ",network=" + (network != null && network.isConnected() ? network.getTypeName() : "none");
    }
}
