/*
 * Runs a single timed scan for a bound client. scanDevice starts the scan and posts a timeout, and
 * each result is wrapped as a fastble ScanResult for onScanning. cancelScan, called by the
 * timeout, by the client or on unbinding, stops the scan and reports onScanComplete. A non-null
 * mScanner marks a scan in progress. Of Callback, only the three scan methods are called here.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.weex_module;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.clj.fastble.data.ScanResult;

/**
 * The bound service that scans for Bluetooth LE devices for yKCare_BlueTooth: each device seen goes
 * to the callback's onScanning; the scan ends after SCAN_TIME_MS, or at cancelScan, with
 * onScanComplete.
 */
public class BluetoothService extends Service {
    private static final long SCAN_TIME_MS = 10000;

    private final BluetoothBinder mBinder = new BluetoothBinder();
    /**
     * A main-looper handler, so the timeout runs cancelScan on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;
    private BluetoothLeScanner mScanner;

    public class BluetoothBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    public interface Callback {
        void onStartScan();

        void onScanning(ScanResult scanResult);

        void onScanComplete();

        void onConnecting();

        void onConnectFail();

        void onDisConnected();

        void onServicesDiscovered();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops any scan and drops the callback, so no later result reaches an unbound client.
        cancelScan();
        mCallback = null;
        return super.onUnbind(intent);
    }

    public void setScanCallback(Callback callback) {
        mCallback = callback;
    }

    public void scanDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A call during a scan is ignored: it neither restarts the scan nor extends the timeout.
        if (adapter == null || mScanner != null)
            return;
        // This is null while Bluetooth is off; mScanner then stays null, so a later call can try
        // again.
        mScanner = adapter.getBluetoothLeScanner();
        if (mScanner == null)
            return;
        if (mCallback != null)
            mCallback.onStartScan();
        mScanner.startScan(mScanCallback);
        mHandler.postDelayed(mScanTimeout, SCAN_TIME_MS);
    }

    public void cancelScan() {
        // Removing the pending timeout keeps it from cutting short a later scan.
        mHandler.removeCallbacks(mScanTimeout);
        if (mScanner == null)
            return;
        mScanner.stopScan(mScanCallback);
        mScanner = null;
        if (mCallback != null)
            mCallback.onScanComplete();
    }

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            if (mCallback != null)
                mCallback.onScanning(new ScanResult(result.getDevice()));
        }
    };
}
