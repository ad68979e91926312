/*
 * Manages one Bluetooth serial (RFCOMM) link per instance. connect() starts a ConnectThread that
 * opens the socket off the caller's thread; on success, connected() hands the socket to a
 * ConnectedThread, which reads incoming bytes and passes them to the MachineManger tagged with
 * this instance's type. A WatchDogThread then retries the same device every 3000 ms whenever the
 * status is not connected. The threads are created, cancelled and swapped under the service's own
 * lock, and each status change is pushed to the Handler when one is attached. stop() cancels all
 * three threads and resets the status.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import tesla.lanrelor.com.bluetoothkit.yKCare.MachineManger;

/**
 * 实现蓝牙SPP功能的类。负责与蓝牙设备的连接和数据传输。
 */
public final class BluetoothSPPService {
    private static final String TAG = "BluetoothSPPService";
    private static final boolean D = true;

    /**
     * Used both by the first connect and by watchdog reconnects, so both open the same RFCOMM
     * service record on the device.
     */
    private static final UUID SerialPort_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothAdapter mAdapter;
    /**
     * Optional UI target; every notification checks it for null, so the service also runs without
     * one.
     */
    private Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private String mDeviceName;
    private String mDeviceAddr;
    /**
     * Created only after a first successful connect; it keeps retrying the device until connect()
     * or stop() cancels it.
     */
    private WatchDogThread mWatchDogThread;

    private int mStatus;		// 各类连接状态，0未连接 1连接中 2连接正常
    private int mType;			// 设备类型，用于区分不同设备
    private MachineManger mManger;

    public BluetoothSPPService(MachineManger Manger, int Type) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the device has no Bluetooth adapter, mAdapter stays null.
        if (null != mAdapter) {
            if (!mAdapter.isEnabled())
                mAdapter.enable();	// 打开蓝牙开关
        }
        mStatus = GlobalData.STATUS_NONE;
        mManger = Manger;
        mType = Type;
    }

    public synchronized void SetHandle(Handler handler){
        // Attaching a handler while already connected replays the device name, address and current
        // status, so a UI that attaches late still sees the link.
        mHandler = handler;
        if(mHandler != null && mStatus == GlobalData.STATUS_CONNECTED){
            Message msg = mHandler.obtainMessage(GlobalData.MESSAGE_DEVICE_INFO);
            Bundle bundle = new Bundle();
            bundle.putString("device_name", mDeviceName);
            bundle.putString("device_addr", mDeviceAddr);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            mHandler.obtainMessage(GlobalData.MESSAGE_STATUS_CHANGE, mStatus, -1).sendToTarget();
        }
    }

    /**
     * 修改当前状态，并通知UI处理
     * @param state 当前状态
     */
    private synchronized void setStatus(int state) {
        mStatus = state;

        // Give the new state to the Handler so the UI Activity can update
        if(mHandler != null)
            mHandler.obtainMessage(GlobalData.MESSAGE_STATUS_CHANGE, state, -1).sendToTarget();
    }

    /**
     * 获取当前的设备连接状态
     * @return 当前连接状态
     */
    public synchronized int getStatus() {
        return mStatus;
    }

    /**
     * 连接至蓝牙设备.
     * @param device 远程蓝牙设备
     * @param secure Socket Security type - Secure (true) , Insecure (false)
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        if (D) Log.d(TAG, "connect to: " + device);

        // 取消现存的各种线程
        if (mStatus == GlobalData.STATUS_CONNECTING && mConnectThread != null) {
            // Closing the pending socket aborts the old attempt's blocking connect().
            mConnectThread.cancel();
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }

        // The watchdog is cancelled so it stops reconnecting to the previous device; a new one
        // starts only after this attempt succeeds.
        if(mWatchDogThread != null){
            mWatchDogThread.cancel();
            mWatchDogThread = null;
        }

        // Stay empty until connected() fills them from the new device.
        mDeviceName = "";
        mDeviceAddr = "";

        // 开始新的线程，连接至蓝牙设备
        mConnectThread = new ConnectThread(device, secure);
        mConnectThread.start();
        setStatus(GlobalData.STATUS_CONNECTING);
    }

    /**
     * 处理连接的管理函数
     * @param socket 蓝牙连接socket对象
     * @param device 连接的蓝牙设备
     * @param socketType Socket Type: "Secure" or "Insecure"
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device,
                                        final String socketType) {
        if (D) Log.d(TAG, "connected, Socket Type:" + socketType);

        // 取消现存的各种线程
        if (mConnectThread != null) {
            // ConnectThread.run clears mConnectThread before calling here, so this cancel never
            // closes the socket being handed over.
            mConnectThread.cancel();
            mConnectThread = null;
        }

        // Replaces any previous reader; closing its socket makes its read fail and that thread
        // exit.
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }

        // 开始新的线程进行管理处理
        mConnectedThread = new ConnectedThread(socket, socketType);
        mConnectedThread.start();

        // 将设备的名称发送显示到UI界面
        mDeviceName = device.getName();
        mDeviceAddr = device.getAddress();
        if(mHandler != null){
            Message msg = mHandler.obtainMessage(GlobalData.MESSAGE_DEVICE_INFO);
            Bundle bundle = new Bundle();
            bundle.putString("device_name", mDeviceName);
            bundle.putString("device_addr", mDeviceAddr);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        // Set only after the reader is running and under the same lock, so write() never sees
        // CONNECTED without a ConnectedThread.
        setStatus(GlobalData.STATUS_CONNECTED);
        // The manager is told last, after the UI, with the type given at construction.
        mManger.Connected(mType);
    }

    /**
     * 停止所有的线程
     */
    public synchronized void stop() {
        if (D) Log.d(TAG, "stop");

        // Unlike connect(), this cancels a pending ConnectThread whatever the status is.
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }

        // Cancelling the watchdog here keeps it from reconnecting after an explicit stop.
        if(mWatchDogThread != null) {
            mWatchDogThread.cancel();
            mWatchDogThread = null;
        }

        setStatus(GlobalData.STATUS_NONE);
    }

    /**
     * 向已连接的蓝牙设备写入数据
     * @param out 需要发送的数据
     */
    public void write(byte[] out) {
        // 在同步块中获取ConnectedThread的引用
        ConnectedThread r;
        // Only the reference is read under the lock; the write runs outside it, so a blocking
        // stream write does not stall connect(), stop() or status reads. Data passed while not
        // CONNECTED is dropped without notice.
        synchronized (this) {
            if (mStatus != GlobalData.STATUS_CONNECTED) return;
            r = mConnectedThread;
        }
        // 采取未同步的方法写入数据
        r.write(out);
    }

    /**
     * 连接未成功，提示用户
     */
    private synchronized void connectionFailed() {
        // Only the status and UI change here; unlike connectionLost(), the manager is not told.
        if(mHandler != null)
            GlobalData.MakeToastMsg(mHandler, "蓝牙设备链接失败");
        setStatus(GlobalData.STATUS_NONE);
    }

    /**
     * 连接已丢失，提示用户
     */
    private synchronized void connectionLost() {
        if(mHandler != null)
            GlobalData.MakeToastMsg(mHandler, "蓝牙设备链接已断开");
        // 更新当前连接状态为未连接
        setStatus(GlobalData.STATUS_NONE);
        // After this, a running watchdog sees a non-connected status and retries within about
        // three seconds.
        mManger.ConnectClosed(mType);
    }

    /**
     * 用于自动重连的看门狗线程
     */
    private class WatchDogThread extends Thread {
        private BluetoothDevice mmDevice;
        private String mSocketType;
        /**
         * volatile so a cancel() from another thread is seen by the loop; the thread ends at the
         * next loop check, after at most one connect attempt and one sleep.
         */
        private volatile boolean mbWatching;
        public WatchDogThread(BluetoothDevice device, String socketType) {
            Log.d(TAG, "create WatchDogThread");
            mbWatching = true;
            mmDevice = device;
            mSocketType = socketType;
        }
        public void run() {
            Log.i(TAG, "BEGIN WatchDogThread");
            while(mbWatching && D) {
                try {
                    // Polls through the synchronized getter; while connected it only sleeps.
                    if(getStatus() != GlobalData.STATUS_CONNECTED){
                        BluetoothSocket mSocket = null;
                        boolean bConnected = false;
                        try{
                            // Reuses the socket type of the original link, so a secure link is
                            // retried as secure.
                            if( mSocketType.equalsIgnoreCase("Secure") )
                                mSocket = mmDevice.createRfcommSocketToServiceRecord(SerialPort_UUID);
                            else
                                mSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(SerialPort_UUID);
                            mSocket.connect();
                            bConnected = true;
                        }
                        catch(IOException e){
                            // A failed attempt closes the half-open socket and waits for the next
                            // round.
                            if(mSocket != null)
                                try{ mSocket.close(); }
                                catch(IOException ee){}
                        }
                        if(bConnected) {
                            // The flag is rechecked under the service lock because stop() and
                            // connect() cancel the watchdog under that same lock; a cancel that
                            // came during the blocking connect closes the new socket instead of
                            // reviving the link.
                            synchronized (BluetoothSPPService.this) {
                                if(mbWatching)
                                    connected(mSocket, mmDevice, mSocketType);
                                else
                                    try{ mSocket.close(); }
                                    catch(IOException ee){}
                            }
                        }
                    }
                    sleep(3000);

                }
                catch(Exception e){
                    // Any exception, including an interrupted sleep, is logged and the loop goes
                    // on.
                    Log.e(TAG, "WatchDogThread Exception:", e);
                }
            }

            Log.i(TAG, "END WatchDogThread");
        }

        public void cancel() {
            mbWatching = false;
        }
    }

    /**
     * The ConnectedThread处理已连接的蓝牙设备的传输数据。
     * 它处理所有传入和传出的数据传输。
     */
    private class ConnectedThread extends Thread{
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        public ConnectedThread(BluetoothSocket socket, String socketType) {
            Log.d(TAG, "create ConnectedThread: " + socketType);
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            // 获取socket的输入输出流
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            }
            catch (IOException e) { Log.e(TAG, "temp sockets not created", e); }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            Log.i(TAG, "BEGIN mConnectedThread");
            // Each read fills up to 1024 bytes; the manager gets the buffer together with the
            // count of valid bytes.
            byte[] buffer = new byte[1024];
            int bytes;
            // 持续侦听 InputStream
            while (true) {
                try {
                    // 读取输入流数据
                    bytes = mmInStream.read(buffer);
                    byte[] readbuff = new byte[bytes];
                    System.arraycopy(buffer, 0, readbuff, 0, bytes);
                    mManger.ReceiveData(mType, buffer, bytes);
                } catch (IOException e) {
                    // A read failure, including the one caused by cancel() closing the socket, is
                    // reported as a lost connection.
                    Log.e(TAG, "disconnected", e);
                    connectionLost();
                    break;
                }
            }

            // 如果执行到这里，可能出现连接丢失，连接线程将被重新设置为null
            synchronized(BluetoothSPPService.this) {
                // Cleared only if still set, since stop() or connect() may already have nulled it.
                if(mConnectedThread != null) {
                    this.cancel();
                    mConnectedThread = null;
                }
            }
            Log.i(TAG, "END mConnectedThread");
        }

        /**
         * 将数据写入 OutputStream
         * @param buffer 需要写到Output Stream的字节数据.
         */
        public void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }

    /**
     * 用于启动与蓝牙设备的外连接的线程。
     */
    private class ConnectThread extends Thread{
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;
        private String mSocketType;

        public ConnectThread(BluetoothDevice device, boolean secure) {
            mmDevice = device;
            BluetoothSocket tmp = null;
            // This string is passed to the reader and watchdog; the watchdog compares it
            // case-insensitively with "Secure".
            mSocketType = secure ? "Secure" : "Insecure";

            try {
                if (secure) { // Secure 模式
                    tmp = device.createRfcommSocketToServiceRecord(SerialPort_UUID);
                } else { // Insecure 模式
                    tmp = device.createInsecureRfcommSocketToServiceRecord(SerialPort_UUID);
                }
            } catch (IOException e) {
                Log.e(TAG, "Socket Type: " + mSocketType + "create() failed", e);
            }
            mmSocket = tmp;
        }

        public void run() {
            Log.i(TAG, "BEGIN mConnectThread SocketType:" + mSocketType);
            setName("ConnectThread" + mSocketType);
            // 取消蓝牙搜索，因为它将减缓连接尝试
            mAdapter.cancelDiscovery();
            // 尝试与远程蓝牙设备连接Socket。这调用将阻塞，直到它连接成功。
            try {
                mmSocket.connect();
            } catch (IOException e) {
                // 关闭socket
                try {
                    mmSocket.close();
                } catch (IOException e2) {
                    Log.e(TAG, "unable to close() " + mSocketType +
                            " socket during connection failure", e2);
                }
                // 提示用户连接失败
                connectionFailed();
                return;
            }
           // 重置组件的连接线程
            synchronized (BluetoothSPPService.this) {
                // Cleared before connected() so that method's cleanup does not close this thread's
                // socket.
                mConnectThread = null;
            }
            // 管理Socket连接
            connected(mmSocket, mmDevice, mSocketType);
            // 启动看门狗线程
            mWatchDogThread = new WatchDogThread(mmDevice, mSocketType);
            // The watchdog starts only after the first successful connect, so a failed first
            // attempt is not retried automatically.
            mWatchDogThread.start();
        }

        public void cancel() {
            try {
                // Closing the socket is how a blocked connect() in run() is aborted.
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect " + mSocketType + " socket failed", e);
            }
        }
    }
}
