/*
 * Owns the ECG device, a GoMore on a BluetoothLeService, and the four-in-one device, a
 * HealForcePC300 on a BluetoothSPPService. Each lifecycle call is routed to one of them by its
 * type argument, DEVICE_ECG or DEVICE_4IN1. Each service is built with a reference to this
 * manager. A type matching neither constant does nothing.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.util.UUID;

import tesla.ucmed.com.bluetoothkit.yKCare.BluetoothSPPService;

public final class MachineManger {
    /**
     * Type codes compared in every routing method below.
     */
    public static int DEVICE_ECG = 1;
    public static int DEVICE_4IN1 = 2;

    private BluetoothLeService mECGBLEService = null;
    private BluetoothSPPService m4In1SPPService = null;

    private GoMore mECG;
    private HealForcePC300 mM4In1;

    public MachineManger() {
        mECGBLEService = new BluetoothLeService(this, DEVICE_ECG);
        m4In1SPPService = new BluetoothSPPService(this, DEVICE_4IN1);

        mECG = new GoMore(mECGBLEService);
        mM4In1 = new HealForcePC300(m4In1SPPService);
    }

    /**
     * Gives the same handler to the transport service and the device object, so both send their
     * messages to it; UnHandle clears both.
     */
    public void Handle(int type, Handler handler) {
        if (MachineManger.DEVICE_4IN1 == type) {
            m4In1SPPService.SetHandle(handler);
            mM4In1.SetHandle(handler);
        } else if (MachineManger.DEVICE_ECG == type) {
            mECGBLEService.SetHandle(handler);
            mECG.SetHandle(handler);
        }
    }

    public void UnHandle(int type) {
        if (MachineManger.DEVICE_4IN1 == type) {
            m4In1SPPService.SetHandle(null);
            mM4In1.SetHandle(null);
        } else if (MachineManger.DEVICE_ECG == type) {
            mECGBLEService.SetHandle(null);
            mECG.SetHandle(null);
        }
    }

    public void initBLE(Context context, int type) {
        if (MachineManger.DEVICE_ECG == type) {
            mECGBLEService.initialize(context);
        }
    }

    public void BLEServiceDiscovered(int type) {
        if (MachineManger.DEVICE_ECG == type) {
            mECG.ServiceDiscovered();
        }
    }

    /**
     * Raw SPP data is passed on only for the four-in-one device; ECG data arrives through
     * ReceiveDataBLE with its characteristic UUID.
     */
    public void ReceiveData(int type, byte[] RecvBuff, int RecvSize) {
        if (MachineManger.DEVICE_4IN1 == type) {
            mM4In1.ReceiveData(RecvBuff, RecvSize);
        }
    }

    public void ReceiveDataBLE(UUID characterUUID, int type, byte[] RecvBuff, int RecvSize) {
        if (MachineManger.DEVICE_ECG == type) {
            mECG.ReceiveData(characterUUID, RecvBuff, RecvSize);
        }
    }

    public void ConnectDevice(int type, BluetoothDevice btDevice, boolean secure) {
        if (MachineManger.DEVICE_ECG == type) {
            mECGBLEService.connect(btDevice);
        } else if (MachineManger.DEVICE_4IN1 == type) {
            m4In1SPPService.connect(btDevice, secure);
        }
    }

    public void Connected(int type) {
        if (MachineManger.DEVICE_ECG == type) {
            mECG.Connected();
        } else if (MachineManger.DEVICE_4IN1 == type) {
            mM4In1.Connected();
        }
    }

    public void ConnectClosed(int type) {
        if (MachineManger.DEVICE_ECG == type) {
            mECG.ConnectClosed();
        } else if (MachineManger.DEVICE_4IN1 == type) {
            mM4In1.ConnectClosed();
        }
    }

    public void Start(int type) {
        if (MachineManger.DEVICE_ECG == type) {
            mECG.start();
        } else if (MachineManger.DEVICE_4IN1 == type) {
            mM4In1.start();
        }
    }

    /**
     * The transport stops before the device object; GoMore.stop blocks until its worker has
     * flushed the last partial batch.
     */
    public void Stop(int type) {
        if (MachineManger.DEVICE_ECG == type) {
            mECGBLEService.stop();
            mECG.stop();
        } else if (MachineManger.DEVICE_4IN1 == type) {
            m4In1SPPService.stop();
            mM4In1.stop();
        }
    }

    /**
     * Stops both transports and then both devices, whichever is in use, including the blocking
     * GoMore.stop.
     */
    public void Destroy() {
        mECGBLEService.stop();
        m4In1SPPService.stop();
        mECG.stop();
        mM4In1.stop();
    }
}
