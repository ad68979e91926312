// Stands in for FastBle's com.clj.fastble.data.ScanResult: one device seen by a Bluetooth LE scan.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class ScanResult {
    private final BluetoothDevice mDevice;

    public ScanResult(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }
}
