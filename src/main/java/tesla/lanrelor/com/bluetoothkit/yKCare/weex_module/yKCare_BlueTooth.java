/*
 * Exposes Bluetooth control to Weex JavaScript: turning the adapter on and off, scanning for
 * devices whose name contains a target string, connecting to a measuring device through the shared
 * machine manager, and relaying its readings back. openBluetoothAdapter requests permissions,
 * starts the manager with mHandler as its message sink, and binds BluetoothService. The
 * ServiceConnection then reports success and runs any scan that was requested before binding
 * finished. Scan hits collect in mDeviceList and are pushed to the scan callbacks, while readings,
 * status changes and device info arrive on mHandler and go to getdataback, which
 * createBLEConnection sets. Several fields are static, so all module instances share the adapter,
 * the result lists and that callback.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.weex_module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.clj.fastble.data.ScanResult;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tesla.ucmed.com.bluetoothkit.yKCare.DeviceInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;
import tesla.lanrelor.com.bluetoothkit.yKCare.MachineManger;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;

public class yKCare_BlueTooth extends WXModule {
    /**
     * Fetched lazily once permissions are granted and set back to null by closeBluetoothAdapter,
     * so after a close getBluetoothAdapterState reports nothing until the adapter is opened again.
     */
    private static BluetoothAdapter mBtAdapter;
    /**
     * Every MachineManger call in this class passes this one type.
     */
    private final int mDeviceType = MachineManger.DEVICE_4IN1;
    /**
     * Receives readings, status strings and device info from mHandler; it is invoked with
     * invokeAndKeepAlive so it can fire many times.
     */
    public static JSCallback getdataback;
    /**
     * Recreated by each startBluetoothDevicesDiscovery and deduplicated by MAC address; the same
     * list object is handed to the scan callbacks.
     */
    private static ArrayList<DeviceInfo> mDeviceList;
    public JSCallback scan_found_device;
    public JSCallback scan_complete;

    /**
     * Devices reported through MESSAGE_DEVICE_INFO; openBluetoothAdapter creates it, and
     * addtopaireddevices needs it to exist.
     */
    public static ArrayList<DeviceInfo> pairedDevices;

    /**
     * Each device name is uppercased before the substring test, but this value is not, so only an
     * uppercase target can match letters.
     */
    public String sDeviceID = "PC_300SNT";
    private BluetoothService mBluetoothService;
    private JSCallback scan_open_success;
    /**
     * Set when a scan is asked for before the service is bound; onServiceConnected clears it and
     * starts the scan.
     */
    private boolean mScanPending;
    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binder arrives later, asynchronously, in
     * mFhrSCon.onServiceConnected.
     */
    private void bindService() {
        Intent bindIntent = new Intent(mWXSDKInstance.getContext(), BluetoothService.class);
        mWXSDKInstance.getContext().bindService(bindIntent, mFhrSCon, Context.BIND_AUTO_CREATE);
    }

    /**
     * Everything after the permission request runs in onSucceed; success is answered at once when
     * the service is already bound, otherwise after binding.
     */
    @JSMethod(uiThread = false)
    public void openBluetoothAdapter(JSCallback success, JSCallback failure) {
        if (pairedDevices == null) {
            pairedDevices = new ArrayList<DeviceInfo>();
        }


        // GlobalData must be initialised before mSPHelper, mMachineManger and mSoapWrapper are
        // used below.
        GlobalData.Inst().Init(mWXSDKInstance.getContext().getApplicationContext());
        // The flag reads true only on the first run and is then stored as false; nothing here
        // branches on it.
        if (GlobalData.Inst().mSPHelper.getBooleanData("isFirst", true)) {

            GlobalData.Inst().mSPHelper.setBooleanData("isFirst", false);

        }
        AndPermission.with(mWXSDKInstance.getContext())
                .requestCode(100)
                .permission(

                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION

                )
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                        // enable() only asks the system to turn Bluetooth on and returns before
                        // the radio is up, so the isEnabled value reported just afterwards can
                        // still be false.
                        if (mBtAdapter == null) {
                            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                        }
                        if (mBtAdapter != null) {
                            if (!mBtAdapter.isEnabled()) {
                                mBtAdapter.enable();

                            }
                        }
                        // The manager and the SOAP wrapper both post their messages to mHandler,
                        // which forwards them to getdataback.
                        GlobalData.Inst().mMachineManger.Start(mDeviceType);
                        GlobalData.Inst().mMachineManger.Handle(mDeviceType, mHandler);
                        GlobalData.Inst().mSoapWrapper.SetHandle(mHandler);

                        // Kept so onServiceConnected can answer once the bind completes.
                        scan_open_success = success;
                        if (mBluetoothService == null) {
                            bindService();
                        } else {
                            success.invoke(mBtAdapter.isEnabled());
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        failure.invoke(deniedPermissions);
                    }
                })
                .start();


    }

    @JSMethod(uiThread = false)
    public void closeBluetoothAdapter(JSCallback found_device, JSCallback complete) {
        // Cancels discovery, turns the radio off and drops the shared reference.
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
            mBtAdapter.disable();
            mBtAdapter = null;
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and mDeviceList is null until a scan starts; the catch lets the close go on in either
        // case.
        try {
            mWXSDKInstance.getContext().unregisterReceiver(mReceiver);
            mDeviceList.clear();
        } catch (Exception e) {
        }
        // Unbinds only when a service is held, then clears the reference so the next open or scan
        // binds again.
        if (mBluetoothService != null) {
            mBluetoothService.cancelScan();
            mWXSDKInstance.getContext().unbindService(mFhrSCon);
            mBluetoothService = null;
        }

        GlobalData.Inst().mMachineManger.Stop(mDeviceType);

    }

    @JSMethod(uiThread = false)
    public void getBluetoothAdapterState(JSCallback success) {

        // getState gives one of the BluetoothAdapter STATE_ constants; the callback is not invoked
        // while the adapter is null.
        if (mBtAdapter != null) {
            success.invoke(mBtAdapter.getState());
        }
    }

    @JSMethod(uiThread = false)
    public void onBluetoothAdapterStateChange(final JSCallback status) {
        // Each call registers another receiver, so a state change fires once per registration;
        // BluetoothAdapter.ERROR is passed when the extra is missing.
        mWXSDKInstance.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status.invokeAndKeepAlive(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @JSMethod(uiThread = false)
    public void stopBluetoothDevicesDiscovery(JSCallback success, JSCallback fail) {

        if (mBluetoothService != null) {
            mBluetoothService.cancelScan();
        }
        // Reports false whether or not a scan was actually running.
        success.invoke(false);
    }

    @JSMethod(uiThread = false)
    public void startBluetoothDevicesDiscovery(Map params, JSCallback found_device, JSCallback complete) {

        // The cast requires the "name" value to be a String.
        if (params.containsKey("name")) {

            sDeviceID = (String) params.get("name");
        }
        scan_found_device = found_device;
        scan_complete = complete;
        // A fresh list drops the previous scan's results.
        mDeviceList = new ArrayList<DeviceInfo>();
        if (mBluetoothService == null) {
            mScanPending = true;
            bindService();
        } else {
            mBluetoothService.scanDevice();
        }



    }

    /**
     * The address is uppercased because getRemoteDevice accepts only uppercase colon-separated MAC
     * strings and throws IllegalArgumentException otherwise; from then on every message for this
     * connection goes to data.
     */
    @JSMethod(uiThread = false)
    public void createBLEConnection(String address, JSCallback data, JSCallback failure) {
        BluetoothDevice bt = mBtAdapter.getRemoteDevice(address.toUpperCase());
        GlobalData.Inst().mMachineManger.ConnectDevice(mDeviceType, bt, false);
        getdataback = data;
    }

    @JSMethod(uiThread = false)
    public void closeBLEConnection(JSCallback data, JSCallback failure) {
        // Closes the link, stops and destroys the manager, then answers with null.
        GlobalData.Inst().mMachineManger.ConnectClosed(mDeviceType);
        GlobalData.Inst().mMachineManger.Stop(mDeviceType);
        GlobalData.Inst().mMachineManger.Destroy();
        data.invoke(null);
    }


    /**
     * 解除本机所有已配对蓝牙设备的配对
     *
     * @param mBluetAdapter
     */
    private void unpairdevices(BluetoothAdapter mBluetAdapter) {

        Set<BluetoothDevice> set = mBluetAdapter.getBondedDevices();

        for (BluetoothDevice device : set) {

            try {
                BluetoothDevice.class.getMethods();
                // removeBond is looked up by reflection; its Boolean result is only logged, and
                // each failure is printed so the loop goes on to the next bonded device.
                Method createBondMethod = BluetoothDevice.class.getMethod("removeBond");
                Boolean isdelete = (Boolean) createBondMethod.invoke(device);
                WXLogUtils.d(isdelete.toString());

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Linear search of mDeviceList by MAC address; mDeviceList must already exist.
     */
    private Boolean IsDeviceAlreadyAdd(String btAddr) {
        Boolean bAdded = false;
        for (DeviceInfo bt : mDeviceList) {
            if (btAddr.equals(bt.mMacAddress)) {
                bAdded = true;
                break;
            }
        }
        return bAdded;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String sDevName = device.getName();
                // Unnamed devices, and names without the target, are skipped, yet the callback
                // below still fires with the current list.
                if (!TextUtils.isEmpty(sDevName)) {
                    sDevName = sDevName.toUpperCase();
                    if (sDevName.contains(sDeviceID)) {
                        if (!IsDeviceAlreadyAdd(device.getAddress()))
                        {
                            DeviceInfo bt = new DeviceInfo();
                            bt.mDeviceName = sDevName;
                            bt.mMacAddress = device.getAddress();
                            mDeviceList.add(bt);
                        }
                    }
                }

                // The whole accumulated list is sent on every hit, not just the new device.
                if (scan_found_device != null) {
                    scan_found_device.invokeAndKeepAlive(mDeviceList);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                // invoke, not invokeAndKeepAlive, so the completion callback fires once; the
                // receiver then unregisters itself.
                if (scan_complete != null) {

                    scan_complete.invoke(mDeviceList);

                }
                mWXSDKInstance.getContext().unregisterReceiver(mReceiver);

            }
        }
    };

    /**
     * Turns manager status codes into strings for getdataback; any other code is ignored.
     */
    protected void OnStatusChanged(int Status) {
        switch (Status) {
            case GlobalData.STATUS_NONE:
                if (getdataback != null) {
                    getdataback.invokeAndKeepAlive("connection_STATUS_NONE");//未连接
                }
                break;
            case GlobalData.STATUS_CONNECTED:
                if (getdataback != null) {
                    getdataback.invokeAndKeepAlive("connection_CONNECTED");//已连接就绪模式
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the MAC address is already recorded; for example a second
     * MESSAGE_DEVICE_INFO for the same address adds nothing.
     */
    public void addtopaireddevices(String ConnectBTName, String ConnectBTAddr) {

        for (DeviceInfo device : pairedDevices) {
            if (device.mMacAddress.equals(ConnectBTAddr)) {
                return;
            }
        }
        DeviceInfo dev = new DeviceInfo();
        dev.mDeviceName = ConnectBTName;
        dev.mMacAddress = ConnectBTAddr;
        pairedDevices.add(dev);

    }

    /**
     * Adds every bonded device to the scan list without the name filter and without invoking any
     * callback.
     */
    public void addpaidedDevides() {
        if (mBtAdapter != null) {
            Set<BluetoothDevice> bondeddevices = mBtAdapter.getBondedDevices();
            for (BluetoothDevice device : bondeddevices) {
                if (!IsDeviceAlreadyAdd(device.getAddress()))
                {
                    DeviceInfo bt = new DeviceInfo();
                    bt.mDeviceName = device.getName();
                    bt.mMacAddress = device.getAddress();
                    mDeviceList.add(bt);
                }
            }

        }
    }

    private ServiceConnection mFhrSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be this service's BluetoothBinder for the cast to succeed.
            mBluetoothService = ((BluetoothService.BluetoothBinder) service).getService();
            mBluetoothService.setScanCallback(new BluetoothService.Callback() {
                @Override
                public void onStartScan() {

                }

                @Override
                public void onScanning(ScanResult scanResult) {
                    // Applies the same uppercase name filter and MAC check as mReceiver.
                    String sDevName = scanResult.getDevice().getName();
                    if (!TextUtils.isEmpty(sDevName)) {
                        sDevName = sDevName.toUpperCase();
                        if (sDevName.contains(sDeviceID)) {
                            if (!IsDeviceAlreadyAdd(scanResult.getDevice().getAddress()))
                            {
                                DeviceInfo bt = new DeviceInfo();
                                bt.mDeviceName = sDevName;
                                bt.mMacAddress = scanResult.getDevice().getAddress();
                                mDeviceList.add(bt);
                            }
                        }
                    }

                    // Unlike mReceiver, this fires only once at least one match is in the list.
                    if (scan_found_device != null && mDeviceList.size() > 0) {
                        scan_found_device.invokeAndKeepAlive(mDeviceList);
                    }
                }

                @Override
                public void onScanComplete() {
                    if (scan_complete != null) {

                        scan_complete.invoke(mDeviceList);

                    }

                }

                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDisConnected() {

                }

                @Override
                public void onServicesDiscovered() {

                }
            });
            // Answers a pending openBluetoothAdapter now that the service is bound.
            if (scan_open_success != null) {
                scan_open_success.invoke(mBtAdapter.isEnabled());
            }
            if (mScanPending) {
                // The flag is cleared before scanning so a later rebind does not start a second
                // scan.
                mScanPending = false;
                mBluetoothService.scanDevice();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the reference cleared, the next open or scan binds the service again.
            mBluetoothService = null;
        }
    };

    /**
     * A Handler made without a Looper uses the looper of the thread that builds the module; as an
     * anonymous inner class it holds a reference to the module.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {


        // Name and address from the latest MESSAGE_DEVICE_INFO.
        private String sConnectBTName;
        private String sConnectBTAddr;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                // Each data message carries its record in msg.obj, cast to the matching table type
                // and sent as is.
                case GlobalData.MESSAGE_BP_DATA:
                    if (getdataback != null) {
                        getdataback.invokeAndKeepAlive((TelemonitorBphTb) msg.obj);
                    }


                    break;

                case GlobalData.MESSAGE_SPO2_DATA:
                    if (getdataback != null) {
                        getdataback.invokeAndKeepAlive((TelemonitorSpo2Tb) msg.obj);
                    }
                    break;
                case GlobalData.MESSAGE_TEMPERATURE_DATA:
                    if (getdataback != null) {
                        getdataback.invokeAndKeepAlive((TelemonitorTemperatureTb) msg.obj);
                    }
                    break;
                case GlobalData.MESSAGE_SUGAR_DATA:
                    if (getdataback != null) {
                        getdataback.invokeAndKeepAlive((TelemonitorSugarTb) msg.obj);
                    }
                    break;

                case GlobalData.MESSAGE_TOAST:
                    //提示消息错误的地方
                {
                    // Only these two exact toast texts are mapped, to connectionLost and
                    // connectionFailed; any other text is dropped.
                    String toastMsg = msg.getData().getString("toast");
                    if (toastMsg.equals("蓝牙设备链接已断开")) {
                        {
                            if (getdataback != null) {

                                getdataback.invokeAndKeepAlive("connectionLost");

                            }
                        }
                    } else if (toastMsg.equals("蓝牙设备链接失败")) {
                        if (getdataback != null) {
                            getdataback.invokeAndKeepAlive("connectionFailed");

                        }

                    }

                }

                break;

                // The new status code travels in arg1.
                case GlobalData.MESSAGE_STATUS_CHANGE:
                    OnStatusChanged(msg.arg1);
                    break;
                // The map's type field lets the JavaScript side tell device info apart from
                // readings and status strings on the same callback.
                case GlobalData.MESSAGE_DEVICE_INFO: {
                    sConnectBTName = msg.getData().getString("device_name");
                    sConnectBTAddr = msg.getData().getString("device_addr");
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "MESSAGE_DEVICE_INFO");
                    map.put("ConnectBTName", sConnectBTName);
                    map.put("ConnectBTAddr", sConnectBTAddr);

                    addtopaireddevices(sConnectBTName, sConnectBTAddr);

                    getdataback.invokeAndKeepAlive(map);
                }
                break;

            }
        }


    };


}
