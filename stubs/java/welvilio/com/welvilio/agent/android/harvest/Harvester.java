// Stand-in for the APM agent's collector welvilio.com.welvilio.agent.android.harvest.Harvester:
// tells whether the device has a connected network, through ConnectivityManager.
package welvilio.com.welvilio.agent.android.harvest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvilio.agent.android.AgentConfig;

public class Harvester {

    public static boolean isNetworkAvailable() {
        Context context = AgentConfig.appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
