/*
 * Owns one GATT connection to a device and turns the asynchronous GATT callbacks into handler
 * messages and MachineManger calls tagged with mType. After connect, the callback reports the
 * device, the connected status and Connected, then starts service discovery; success there becomes
 * BLEServiceDiscovered. Reads, notification changes and writes go through the current
 * mBluetoothGatt and are dropped when there is none. Read results and notifications both reach
 * ReceiveDataBLE. The instance lock guards mHandler and status changes, which are shared between
 * caller threads and the callback thread.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;

/**
 * The Bluetooth LE link of the ECG device (GATT). Like BluetoothSPPService it reports its status
 * (what 2: 0 not connected, 1 connecting, 2 connected), the device (what 3) and failures (toast)
 * to the handler, and hands what the device sends to the manager.
 */
public final class BluetoothLeService {
    private final MachineManger mManger;
    private final int mType;
    private Context mContext;
    private Handler mHandler;
    private BluetoothGatt mBluetoothGatt;
    /**
     * The last status sent; the disconnect branch reads it to tell a dropped link from a failed
     * attempt.
     */
    private int mStatus;

    public BluetoothLeService(MachineManger Manger, int Type) {
        mManger = Manger;
        mType = Type;
        mStatus = 0;
    }

    public synchronized void SetHandle(Handler handler) {
        mHandler = handler;
    }

    /**
     * Must run before connect, because connectGatt uses mContext.
     */
    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    private synchronized void setStatus(int state) {
        mStatus = state;
        if (mHandler != null)
            mHandler.obtainMessage(GlobalData.MESSAGE_STATUS_CHANGE, state, -1).sendToTarget();
    }

    public synchronized void connect(BluetoothDevice device) {
        // Only one GATT client is kept, so an earlier one is closed before it is replaced.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // The outcome arrives later in onConnectionStateChange, so the status here is only
        // connecting.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        setStatus(GlobalData.STATUS_CONNECTING);
    }

    public synchronized void stop() {
        if (mBluetoothGatt != null) {
            // After close, the disconnected callback may not arrive, so the status is reset here
            // directly.
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        setStatus(GlobalData.STATUS_NONE);
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Read once into a local, so a concurrent stop cannot null the field between the check and
        // the call.
        BluetoothGatt gatt = mBluetoothGatt;
        return gatt == null ? new ArrayList<BluetoothGattService>() : gatt.getServices();
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt != null && characteristic != null)
            gatt.readCharacteristic(characteristic);
    }

    /** Turns the device's notifications of the characteristic on or off, on both sides of the link. */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return;
        // The local switch only routes notifications to onCharacteristicChanged. The device sends
        // only once its client configuration descriptor is written.
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GlobalData.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            gatt.writeDescriptor(descriptor, enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt != null && characteristic != null)
            gatt.writeCharacteristic(characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (BluetoothLeService.this) {
                    if (mHandler != null) {
                        // The device name and address go out before the connected status, so the
                        // handler knows the device when the status arrives.
                        Message msg = mHandler.obtainMessage(GlobalData.MESSAGE_DEVICE_INFO);
                        Bundle bundle = new Bundle();
                        bundle.putString(GlobalData.DEVICE_NAME, gatt.getDevice().getName());
                        bundle.putString(GlobalData.DEVICE_ADDR, gatt.getDevice().getAddress());
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }
                setStatus(GlobalData.STATUS_CONNECTED);
                mManger.Connected(mType);
                // Discovery is asynchronous; only GATT_SUCCESS reaches the manager, and a failed
                // discovery is not reported.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before setStatus resets it. A drop after a connection gives the link-lost
                // message and ConnectClosed; a failed attempt gives only the link-failed message.
                boolean wasConnected = mStatus == GlobalData.STATUS_CONNECTED;
                synchronized (BluetoothLeService.this) {
                    if (mHandler != null)
                        GlobalData.MakeToastMsg(mHandler, wasConnected ? "蓝牙设备链接已断开" : "蓝牙设备链接失败");
                }
                setStatus(GlobalData.STATUS_NONE);
                if (wasConnected)
                    mManger.ConnectClosed(mType);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS)
                mManger.BLEServiceDiscovered(mType);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            // Failed reads are dropped; the manager gets the whole array, with its length as the
            // size.
            if (status == BluetoothGatt.GATT_SUCCESS)
                mManger.ReceiveDataBLE(characteristic.getUuid(), mType, value, value.length);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            mManger.ReceiveDataBLE(characteristic.getUuid(), mType, value, value.length);
        }
    };
}
