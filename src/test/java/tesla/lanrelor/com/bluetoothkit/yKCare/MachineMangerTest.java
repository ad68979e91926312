/*
 * Drives the Bluetooth manager that GlobalData owns through two devices in Robolectric: a serial
 * monitor whose raw bytes must come out as blood pressure, SpO2, sugar and temperature messages,
 * and an ECG device whose GATT notifications must come out as a wave to draw. Each test calls
 * Start, then Handle with the ui handler, then ConnectDevice; the ECG device also needs initBLE
 * first. Every message the manager posts reaches the ui handler, which keeps a copy. The tests
 * wait on and read the newest message of each kind through last.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrelor.westlake.PageScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.Signals;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;
import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MachineMangerTest.SerialPortDevice.class)
public class MachineMangerTest {
    /**
     * The test feeds bytes into the socket this UUID returns, so it works only when that is the
     * socket the manager reads from; the shadow below routes the insecure request to the same
     * call.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * The handler writes this list on the main looper while the idleUntil conditions read it, so a
     * copy-on-write list lets last iterate while messages are still being added.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final Handler ui = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles a message once handleMessage returns, which would
            // reset what and obj before the test reads them.
            messages.add(Message.obtain(msg));
        }
    };
    private Application app;
    private MachineManger manger;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before Init so the manager's connect calls are not refused for a missing
        // permission on the newer Android levels that ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        GlobalData.Inst().Init(app);
        // The tests use the manager that GlobalData builds in Init, so it shares whatever state
        // GlobalData gives it.
        manger = GlobalData.Inst().mMachineManger;
    }

    @After
    public void tearDown() {
        // Init runs again before each test, so the singleton is taken down after every one.
        GlobalData.Inst().Destroy();
    }

    @Test
    public void theMonitorsBytesOnTheSerialLinkBecomeMeasurements() throws Exception {
        manger.Start(MachineManger.DEVICE_4IN1);
        manger.Handle(MachineManger.DEVICE_4IN1, ui);
        BluetoothDevice monitor = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        manger.ConnectDevice(MachineManger.DEVICE_4IN1, monitor, false);
        // last gives only the newest status, so earlier status changes are passed over and the
        // wait ends once the newest one reads connected.
        PageScript.idleUntil(() -> last(GlobalData.MESSAGE_STATUS_CHANGE) != null && last(GlobalData.MESSAGE_STATUS_CHANGE).arg1 == GlobalData.STATUS_CONNECTED);

        // The monitor's frames as it sends them: noise first, a frame cut in two, a temperature frame with a broken CRC.
        BluetoothSocket link = monitor.createRfcommSocketToServiceRecord(SERIAL_PORT);
        // Bytes written here come out of the socket's input stream, which is where the manager
        // reads the monitor's frames.
        OutputStream device = shadowOf(link).getInputStreamFeeder();
        device.write(bytes("00 AA 55 42 07 02 00 78 5D 50 48 31 AA 55 53 07 01 62"));
        // This write finishes the frame the first write cut off, so the manager must keep partial
        // bytes between reads.
        device.write(bytes("4B 00 05 00 4A AA 55 72 04 01 0E 60 00 AA 55 73 04 01 00 38 CC"));
        device.flush();
        // The sugar message is the one the test waits on; by then the blood pressure and SpO2
        // frames written before it are expected to have been posted.
        PageScript.idleUntil(() -> last(GlobalData.MESSAGE_SUGAR_DATA) != null);

        TelemonitorBphTb bp = (TelemonitorBphTb) last(GlobalData.MESSAGE_BP_DATA).obj;
        assertEquals(120, bp.BLOOD_PRESSURE_H);
        assertEquals(93, bp.BLOOD_PRESSURE_AVERAGE);
        assertEquals(80, bp.BLOOD_PRESSURE_L);
        assertEquals(72, bp.HEART_RATE);
        TelemonitorSpo2Tb spo2 = (TelemonitorSpo2Tb) last(GlobalData.MESSAGE_SPO2_DATA).obj;
        assertEquals(98, spo2.SPO2);
        assertEquals(75, spo2.HEART_RATE);
        // The temperature frame with the broken CRC must be dropped, so no temperature message
        // exists yet.
        assertEquals(null, last(GlobalData.MESSAGE_TEMPERATURE_DATA));
        assertEquals(5.6, ((TelemonitorSugarTb) last(GlobalData.MESSAGE_SUGAR_DATA).obj).BLOOD_SUGAR, 0.001);

        // This is the same temperature frame with only its last byte changed, and it is accepted,
        // so the earlier drop came from the check and not from the content.
        device.write(bytes("AA 55 72 04 01 0E 60 C4"));
        PageScript.idleUntil(() -> last(GlobalData.MESSAGE_TEMPERATURE_DATA) != null);
        assertEquals(36.8, ((TelemonitorTemperatureTb) last(GlobalData.MESSAGE_TEMPERATURE_DATA).obj).BODY_TEMPERATURE, 0.001);
    }

    @Test
    public void theEcgDevicesNotificationsBecomeAWaveToDraw() throws Exception {
        // Unlike the serial monitor, the ECG device needs initBLE with the application before
        // Start.
        manger.initBLE(app, MachineManger.DEVICE_ECG);
        manger.Start(MachineManger.DEVICE_ECG);
        manger.Handle(MachineManger.DEVICE_ECG, ui);
        BluetoothDevice ecg = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:EC:01");
        manger.ConnectDevice(MachineManger.DEVICE_ECG, ecg, false);
        // Robolectric records each connectGatt on the device; the first one is the link that
        // ConnectDevice opened.
        BluetoothGatt gatt = shadowOf(ecg).getBluetoothGatts().get(0);
        BluetoothGattCallback link = shadowOf(gatt).getGattCallback();
        // The test plays the remote side by calling the manager's GATT callback directly, starting
        // with a successful connection.
        link.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // The heart rate sent here comes back as arg2 of the draw message.
        link.onCharacteristicChanged(gatt, characteristic(GlobalData.HRMEASUREMENT_CHARACTERISTIC_UUID), new byte[]{2, 72});
        // One second of wave: 255 samples of 200 as Base64 text, 17 bytes in each of 20 packets, each with Z = 2.
        byte[] text = "yMjI".repeat(85).getBytes("US-ASCII");
        BluetoothGattCharacteristic display = characteristic(GlobalData.ECGDISPLAY_CHARACTERISTIC_UUID);
        // One burst of 20 packets may not yet give a draw message, so bursts repeat, at most 20
        // times, until one is posted.
        for (int tries = 0; tries < 20 && last(GlobalData.MESSAGE_ECG_DRAW) == null; tries++) {
            for (int i = 1; i <= 20; i++) {
                byte[] packet = new byte[20];
                packet[0] = -20;
                packet[1] = 2;
                // After two fixed header bytes, byte 2 numbers the packets 1 to 20.
                packet[2] = (byte) i;
                // Packet i takes text bytes (i-1)*17 through i*17-1, so packet 20 ends at byte
                // 339, the last of the 85 * 4 = 340.
                System.arraycopy(text, (i - 1) * 17, packet, 3, 17);
                link.onCharacteristicChanged(gatt, display, packet);
            }
            PageScript.idleUntil(() -> last(GlobalData.MESSAGE_ECG_DRAW) != null);
        }

        Message draw = last(GlobalData.MESSAGE_ECG_DRAW);
        assertEquals(1, draw.arg1);
        assertEquals(72, draw.arg2);
        short[] wave = ((Signals) draw.obj).mLead[0].mRhythm;
        assertEquals(255, wave.length);
        for (short sample : wave) {
            // Each expected sample works out to (200 + 128) * 16 / 2 = 328 * 16 / 2 = 2624.
            assertEquals((200 + 128) * 16 / 2, sample);
        }
    }

    /** A device has one serial port: the insecure socket to it is the one the host hands out for the port. */
    @Implements(BluetoothDevice.class)
    public static class SerialPortDevice extends ShadowBluetoothDevice {
        /**
         * Whichever socket call the manager makes, it gets what createRfcommSocketToServiceRecord
         * returns, the call the test also uses to reach the link.
         */
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    /**
     * Scans all kept messages and returns the newest one with the given what, or null when none
     * has come.
     */
    private Message last(int what) {
        Message found = null;
        for (Message m : messages) {
            if (m.what == what) {
                found = m;
            }
        }
        return found;
    }

    /**
     * The characteristics the tests pass differ only by UUID; each has the notify property and no
     * permissions.
     */
    private static BluetoothGattCharacteristic characteristic(UUID uuid) {
        return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    }

    /**
     * Parses space-separated hex pairs; values above 7F wrap on the byte cast, so AA gives 170 and
     * then -86.
     */
    private static byte[] bytes(String hex) {
        String[] parts = hex.split(" ");
        byte[] b = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            b[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return b;
    }
}
