/*
 * Runs one page script against the Weex bluetooth module, from opening the adapter to turning it
 * off. Along the way it reads the adapter state, watches state changes, scans with a name filter,
 * stops the scan, connects to the monitor it found and drops the link. PageScript calls a module
 * method by name, and Answer collects the values each callback receives so the asserts can read
 * them in order. The module binds to BluetoothService, and setUp answers that bind with a binder
 * from a service Robolectric builds.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.weex_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.westlake.PageScript;
import com.lanrelor.westlake.PageScript.Answer;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import tesla.ucmed.com.bluetoothkit.yKCare.DeviceInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;

@RunWith(RobolectricTestRunner.class)
public class yKCare_BlueToothTest {
    private static final String MONITOR = "00:11:22:33:AA:BB";

    private Application app;
    private PageScript page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both the older Bluetooth and location permissions and the newer connect and scan ones
        // are granted, so the module passes its checks at whatever SDK level the runner uses.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Registered under the name that every page.call below uses.
        WXSDKEngine.registerModule("bluetooth", yKCare_BlueTooth.class);
        // The system binds the module to the scan service.
        Intent bind = new Intent(app, BluetoothService.class);
        // Without this mapping the module's bindService would find no service, so the scan calls
        // would have nothing to talk to.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, BluetoothService.class),
                Robolectric.setupService(BluetoothService.class).onBind(bind));
        page = new PageScript(app);
    }

    @After
    public void tearDown() {
        GlobalData.Inst().Destroy();
    }

    @Test
    public void aPageOpensTheAdapterFindsTheMonitorConnectsAndCloses() throws Exception {
        Answer opened = new Answer();
        page.call("bluetooth", "openBluetoothAdapter", opened, new Answer());
        // The adapter opens and the first callback receives true.
        assertEquals(true, opened.await(1).last());
        Answer state = new Answer();
        page.call("bluetooth", "getBluetoothAdapterState", state);
        assertEquals(BluetoothAdapter.STATE_ON, state.last());
        Answer stateChanges = new Answer();
        // This subscription stays open for the rest of the test and is checked only after the
        // adapter is turned off.
        page.call("bluetooth", "onBluetoothAdapterStateChange", stateChanges);

        // The monitor advertises nearby, beside another device.
        BluetoothDevice monitor = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MONITOR);
        shadowOf(monitor).setName("PC_300SNT");
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(other).setName("Watch");
        for (BluetoothDevice device : new BluetoothDevice[]{monitor, other}) {
            // Both devices go into the LE scanner's results; the name filter below must keep only
            // one of them.
            shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        }
        Answer found = new Answer();
        Answer complete = new Answer();
        JSONObject params = new JSONObject();
        // The filter PC_300 matches the monitor's name PC_300SNT and not Watch, so one device
        // comes back.
        params.put("name", "PC_300");
        page.call("bluetooth", "startBluetoothDevicesDiscovery", params, found, complete);
        List<?> devices = (List<?>) found.await(1).last();
        assertEquals(1, devices.size());
        assertEquals(MONITOR, ((DeviceInfo) devices.get(0)).mMacAddress);
        assertEquals("PC_300SNT", ((DeviceInfo) devices.get(0)).mDeviceName);
        page.call("bluetooth", "stopBluetoothDevicesDiscovery", new Answer(), new Answer());
        // Stopping the scan hands the complete callback the list found so far, which is still the
        // one monitor.
        assertEquals(1, ((List<?>) complete.await(1).last()).size());

        Answer data = new Answer();
        // The address is passed in lower case, yet the connect data below carries it in upper
        // case.
        page.call("bluetooth", "createBLEConnection", MONITOR.toLowerCase(), data, new Answer());
        PageScript.idleUntil(() -> data.values.contains("connection_CONNECTED"));
        assertEquals(MONITOR, ((Map<?, ?>) data.values.get(0)).get("ConnectBTAddr"));
        // The connect data arrives in order: first a map naming the connected address, then the
        // status text.
        assertEquals("connection_CONNECTED", data.values.get(1));

        Answer closed = new Answer();
        page.call("bluetooth", "closeBLEConnection", closed, new Answer());
        // closeBLEConnection answers its callback at once; the status change reaches data later.
        assertEquals(1, closed.values.size());
        PageScript.idleUntil(() -> data.values.contains("connection_STATUS_NONE"));
        assertTrue(data.values.contains("connection_STATUS_NONE"));

        page.call("bluetooth", "closeBluetoothAdapter", new Answer(), new Answer());
        assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());
        // The test sends the adapter state broadcast itself, so the listener set up earlier can
        // report STATE_OFF.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(BluetoothAdapter.STATE_OFF, stateChanges.await(1).last());
    }
}
