/*
 * Turns notifications from a BLE ECG and heart-rate device into drawable waveforms and ten-second
 * ECG records. ReceiveData stores battery and heart-rate readings. It also joins twenty numbered
 * ECG packets into one 360-byte message, queues it in mMessagePool and signals the pool. A worker
 * thread started by start() waits on that pool and runs ParseMsg on each message. ParseMsg decodes
 * 255 samples, sends a five-packet drawing buffer to the handler and counts the message toward a
 * batch, which UplaodECG packs into a record for ECGAnalysis and, in panic mode, stores and
 * uploads. stop() wakes the worker so it flushes the last partial batch, then waits for that.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tesla.ucmed.com.bluetoothkit.yKCare.ECGAnalysis;
import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;
import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.GlobalMeasurements;
import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.LeadType;
import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.Signal;
import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.Signals;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.SoapWrapper;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;

public final class GoMore {

    /**
     * Collects the 17 payload bytes from each of 20 numbered packets, 20 x 17 = 340 bytes, before
     * they are copied into one queued message.
     */
    private byte[] m_recvDataBuffer = null;
    // 每秒传送过来的ECG波形数据包个数
    private final int TransNumPreSecond = 1;
    // 每多少秒上传一个ECG包
    private final int m_SecondPreUpload = 10;
    // 每多少秒通知一次绘制
    private final int m_SecondPreDraw = 5;
    // 当前累积的ECG包个数
    private volatile int m_TransTimesPreUpload = 0;
    // 当前累积的绘制ECG包个数
    private int m_TransTimesPreDraw = 0;
    // 累积的绘制ECG波形
    private short[] m_ECGDrawData = null;
    // 累积的有用ECG波形
    private List<short[]> m_ECGDataList = null;
    // 累积的心跳
    private List<Integer> m_RealHRList = null;
    // ECG开始上传的时间
    private long m_StartTimeEveryUpload;
    // 每次上传的ECG总个数
    private int m_TotoalTransNumPreUpload;
    // 每次绘制的ECG总个数
    private int m_TotoalTransNumPreDraw;
    /**
     * Fixed value set in the constructor and copied into every drawn and uploaded Signals object.
     */
    private double m_AVM;

    /**
     * Bit 1 of the heart-rate flags byte, sent to the handler as arg1 of each draw message.
     */
    private int mSFlag;
    /**
     * Latest heart rate, read as an unsigned byte; also used as the batch average when no readings
     * were gathered.
     */
    private int mHR;
    /**
     * Latest battery level, byte 0 of a battery notification read as unsigned.
     */
    private int mBatRatio;
    /**
     * Payload bytes now in m_recvDataBuffer: 17 after packet 1 and 340 once packet 20 is added.
     */
    private int m_RecvSize;

    /**
     * Assembled 360-byte messages waiting for the worker thread; also the monitor for wait and
     * notify between ReceiveData, stop and the worker.
     */
    private List<byte[]> mMessagePool = null;
    /**
     * True while the worker should keep waiting for messages; stop() clears it so the worker
     * drains, flushes and exits.
     */
    private Boolean mbCanParsing = false;
    private BluetoothLeService mECGBLEService;
    /**
     * Set only by Connected; while false, UplaodECG discards each batch and resets the upload
     * timing.
     */
    private boolean m_bCanUpLoadECG;

    private BluetoothGattCharacteristic mChar_BatteryLevel;
    private BluetoothGattCharacteristic mChar_BTCommand;
    private BluetoothGattCharacteristic mChar_ECGDisplay;
    private BluetoothGattCharacteristic mChar_HRMeasurement;
    /**
     * Packet index expected next in the 20-packet frame; packet 1 sets it to 1.
     */
    private int mCurrentHeaderIndex;
    /**
     * One Z value per packet of the frame, taken from byte 1 of each packet and appended after the
     * 340 payload bytes.
     */
    private byte[] mZValues;

    /**
     * Batches already sent since timing was reset; each one adds 10 seconds to the next batch's
     * start time.
     */
    private long m_totalUploadNum;

    private Handler mHandler = null;

    private String DeviceName;
    private ECGAnalysis m_ECGAnalysis;

    /**
     * After panic is pressed, m_TotalPanicPackages more batches are stored and uploaded, counted
     * by m_CurPanicPackages.
     */
    private boolean m_bPanicMode;
    private int m_TotalPanicPackages;
    private int m_CurPanicPackages;

    public GoMore(BluetoothLeService BLEService) {

        mECGBLEService = BLEService;
        m_ECGDataList = new ArrayList<short[]>();
        m_RealHRList = new ArrayList<Integer>();
        // With one packet per second these are 10 packets per upload batch and 5 per drawing
        // window.
        m_TotoalTransNumPreUpload = TransNumPreSecond * m_SecondPreUpload;
        m_TotoalTransNumPreDraw = TransNumPreSecond * m_SecondPreDraw;
        m_AVM = 2.90;
        mMessagePool = new ArrayList<byte[]>();
        m_ECGAnalysis = new ECGAnalysis();

        m_bPanicMode = false;
        m_TotalPanicPackages = 0;
        m_CurPanicPackages = 0;

        mZValues = new byte[20];
        m_recvDataBuffer = new byte[340];
    }

    /**
     * Guarded by this, like the blocks in ParseMsg and UplaodECG that read mHandler, so the
     * handler cannot change while a message is being built and sent.
     */
    public void SetHandle(Handler handler) {
        synchronized (this) {
            mHandler = handler;
        }
    }

    /**
     * Clears messages left from before and starts the worker thread that does all parsing and
     * batch uploads.
     */
    public void start() {

        mbCanParsing = true;

        m_ECGAnalysis.start();

        mMessagePool.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean running = true;
                while (running) {
                    synchronized (mMessagePool) {
                        try {
                            // The worker waits only while parsing is on, so after stop() clears
                            // the flag it drains the pool without blocking; ReceiveData must take
                            // the same lock to add, so it blocks while the worker is parsing.
                            if (mbCanParsing)
                                mMessagePool.wait();

                            for (byte[] msg : mMessagePool) {
                                ParseMsg(msg);
                            }

                            mMessagePool.clear();

                            // The last pass forces out a partial batch, which resets
                            // m_TransTimesPreUpload, the counter that stop() is polling.
                            if (!mbCanParsing) {
                                UplaodECG(true);
                                running = false;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * The flag change and notify wake the worker, the poll waits for its forced upload, and only
     * then are the shared lists cleared and analysis stopped.
     */
    public void stop() {
        synchronized (mMessagePool) {
            this.mbCanParsing = false;
            mMessagePool.notify();
        }

        // m_TransTimesPreUpload is volatile so this loop sees the worker's reset to zero.
        while (m_TransTimesPreUpload != 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        m_ECGDrawData = null;
        m_ECGDataList.clear();
        m_RealHRList.clear();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        m_ECGAnalysis.stop();

        GlobalData.Inst().mbECGRecieving = false;
    }

    /**
     * Enables uploads and resets the draw window and upload timing, so the next parsed message
     * sets a new record start time.
     */
    public void Connected() {
        m_bCanUpLoadECG = true;
        m_ECGDrawData = null;
        m_TransTimesPreDraw = 0;
        m_StartTimeEveryUpload = 0;
        m_totalUploadNum = 0;

        GlobalData.Inst().mbECGRecieving = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void ServiceDiscovered() {
        // Keeps the battery-level characteristic from the battery service and the command, display
        // and measurement characteristics from the heart-rate service; any not found keep their
        // earlier values.
        List<BluetoothGattService> gattServices = mECGBLEService.getSupportedGattServices();
        for (BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().equals(GlobalData.BATTERY_SERVICE_UUID)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().equals(GlobalData.BATTERYLEVEL_CHARACTERISTIC_UUID)) {
                        mChar_BatteryLevel = gattCharacteristic;
                        break;
                    }
                }
            } else if (gattService.getUuid().equals(GlobalData.HEARTRATE_SERVICE_UUID)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().equals(GlobalData.BTCOMMAND_CHARACTERISTIC_UUID)) {
                        mChar_BTCommand = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().equals(GlobalData.ECGDISPLAY_CHARACTERISTIC_UUID)) {
                        mChar_ECGDisplay = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().equals(GlobalData.HRMEASUREMENT_CHARACTERISTIC_UUID)) {
                        mChar_HRMeasurement = gattCharacteristic;
                    }
                }
            }
        }

        // These reads, notification switches and the command write run off the calling thread; the
        // write sends the same one-byte command that ReceiveData sends again after certain status
        // packets.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mECGBLEService.readCharacteristic(mChar_BatteryLevel);
                mECGBLEService.setCharacteristicNotification(mChar_BatteryLevel, true);
                mECGBLEService.setCharacteristicNotification(mChar_ECGDisplay, true);
                mECGBLEService.setCharacteristicNotification(mChar_HRMeasurement, true);

                byte[] buff = { -19 };
                mECGBLEService.writeCharacteristic(mChar_BTCommand, buff);
            }
        }).start();
    }

    /**
     * Dispatches by characteristic UUID; an empty buffer, or one too short for its type, is
     * dropped.
     */
    public void ReceiveData(UUID characterUUID, byte[] RecvBuff, int RecvSize) {
        if (RecvBuff == null || RecvBuff.length == 0)
            return;
        if (characterUUID.equals(GlobalData.BATTERYLEVEL_CHARACTERISTIC_UUID)) {
            mBatRatio = RecvBuff[0] & 0xFF;
        } else if (characterUUID.equals(GlobalData.HRMEASUREMENT_CHARACTERISTIC_UUID)){
            if (RecvBuff.length < 2)
                return;
            // Bit 1 of the flags byte becomes the contact flag, and byte 1 the heart rate as an
            // unsigned 8-bit value.
            mSFlag = (RecvBuff[0] >> 1) & 0x01;
            mHR = RecvBuff[1] & 0xFF;

            m_RealHRList.add(mHR);
        } else if (characterUUID.equals(GlobalData.ECGDISPLAY_CHARACTERISTIC_UUID)) {
            // Byte 0 selects the packet kind: -19 (0xED) is a status packet and -20 (0xEC) an ECG
            // data packet.
            if (RecvBuff[0] == -19) {
                if (RecvBuff.length < 2)
                    return;
                // When bit 0 of byte 1 is 0, the command is written again on its own thread.
                int contact = RecvBuff[1] & 0x01;
                if (contact == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] buff = {-19};
                            mECGBLEService.writeCharacteristic(mChar_BTCommand, buff);
                        }
                    }).start();
                }
            } else if (RecvBuff[0] == -20) {
                // A data packet has its Z value at byte 1, its index 1 to 20 at byte 2 and 17
                // payload bytes at 3 to 19.
                if (RecvBuff.length < 20)
                    return;
                int index = RecvBuff[2] & 0xFF;
                if (index <= 20)
                {
                    // Packet 1 always restarts the frame and drops whatever was collected.
                    if (index == 1) {
                        // Header包
                        mCurrentHeaderIndex = 1;

                        mZValues[mCurrentHeaderIndex-1] = RecvBuff[1];
                        System.arraycopy(RecvBuff, 3, m_recvDataBuffer, 0, 17);
                        m_RecvSize = 17;
                    } else if (index == mCurrentHeaderIndex && index > 0
                            && m_RecvSize + 17 <= m_recvDataBuffer.length) {
                        // A later packet is kept only if its index is the expected one and the
                        // buffer has room; after packet 1 the next expected index is 2, and packet
                        // 20 brings m_RecvSize to 340.
                        mZValues[mCurrentHeaderIndex - 1] = RecvBuff[1];
                        System.arraycopy(RecvBuff, 3, m_recvDataBuffer, m_RecvSize, 17);
                        m_RecvSize += 17;

                        if (index == 20) {
                            // The finished message is the 340 payload bytes followed by the 20 Z
                            // values, 360 bytes, handed to the worker under the pool lock.
                            byte[] OneMsg = new byte[360];
                            System.arraycopy(m_recvDataBuffer, 0, OneMsg, 0, 340);
                            System.arraycopy(mZValues, 0, OneMsg, 340, 20);

                            synchronized (mMessagePool) {
                                mMessagePool.add(OneMsg);
                                mMessagePool.notify();
                            }
                        }
                    }

                    // Runs for every packet with index 20 or less, matched or not, so a skipped or
                    // repeated index leaves later packets unmatched until the next packet 1.
                    mCurrentHeaderIndex ++;
                }
            }
        }
    }

    /**
     * Drops queued messages and forces out any partial batch on the calling thread. Then resets
     * drawing, timing and frame state for the next connection.
     */
    public void ConnectClosed() {
        synchronized (mMessagePool) {
            mMessagePool.clear();
        }
        UplaodECG(true);
        m_StartTimeEveryUpload = 0;
        m_totalUploadNum = 0;
        m_ECGDrawData = null;
        m_TransTimesPreDraw = 0;
        mCurrentHeaderIndex = 0;
    }

    /**
     * Handles one 360-byte message on the worker thread. Returns without counting it if it is not
     * valid Base64, decodes to fewer than 255 bytes or has any zero Z value.
     */
    public void ParseMsg(byte[] Msg) {

        byte[] ecgData = new byte[340];
        byte[] zData = new byte[20];
        System.arraycopy(Msg, 0, ecgData, 0, 340);
        System.arraycopy(Msg, 340, zData, 0, 20);

        // The 340 bytes are read as text in the platform default charset and Base64 decoded; only
        // the first 255 decoded bytes are used.
        String Text = new String(ecgData);
        byte[] decodestr;
        try {
            decodestr = Base64.decode(Text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (decodestr == null || decodestr.length < 255)
            return;
        // Every Z must be nonzero because each one is a divisor below.
        for (int i=0; i<zData.length; i++) {
            if (zData[i] == 0)
                return;
        }
        short[] ECGData = new short[255];
        for (int i=0; i<255; i++) {
            // Each Z scales 15 consecutive samples, so i/15 reaches only Z values 0 to 16. Byte
            // 128 maps to 2048 for any Z, since 128*Z*16/Z = 2048; with Z = 3 and byte 0 the
            // result is 256*16/3 = 1365.
            int Z = zData[i/15] & 0xFF;
            ECGData[i] = (short)((((decodestr[i] & 0xFF) + (Z-1)*128) << 4) / Z);
        }

        // 保存实时ECG
        m_ECGDataList.add(ECGData);

        // 上传时间控制
        if (m_StartTimeEveryUpload == 0) {
            // The first message of a record sets the start time to now plus the server adjustment,
            // cut to whole seconds; 1234567 ms becomes 1234000.
            m_StartTimeEveryUpload = Calendar.getInstance().getTimeInMillis() + GlobalData.Inst().mAdjustServerTime;
            long s = m_StartTimeEveryUpload / 1000;
            m_StartTimeEveryUpload = s * 1000;
        }

        m_TransTimesPreUpload++;
        // 绘制时间控制
        m_TransTimesPreDraw++;

        // The buffer grows one 255-sample block per message up to 5 blocks, then each message
        // overwrites block m_TransTimesPreDraw-1 in place. Messages 1 to 5 give lengths 255, 510,
        // 765, 1020 and 1275, the counter resets at 5, and message 6 writes block 0.
        if (m_ECGDrawData == null) {
            m_ECGDrawData = new short[255];
            System.arraycopy(ECGData, 0, m_ECGDrawData, 0, 255);
        } else {
            if (m_ECGDrawData.length < (m_TotoalTransNumPreDraw * 255)) {
                // 数据加在后面，需要重新申请内存
                short[] stmp = new short[m_TransTimesPreDraw*255];
                System.arraycopy(m_ECGDrawData, 0, stmp, 0, m_ECGDrawData.length);

                System.arraycopy(ECGData, 0, stmp, m_ECGDrawData.length, 255);

                m_ECGDrawData = stmp;
            } else {
                System.arraycopy(ECGData, 0, m_ECGDrawData, (m_TransTimesPreDraw-1)*255, 255);
            }
        }

        // Each draw message carries m_ECGDrawData itself, which later messages keep writing into
        // once it holds five blocks.
        synchronized (this) {
            if (mHandler != null) {
                Signals DrawSignals = new Signals();
                DrawSignals.SetNrLeads((byte) 1);
                DrawSignals.mRhythmAVM = m_AVM;
                DrawSignals.mRhythmSamplesPerSecond = 255;
                DrawSignals.mLead[0] = new Signal();
                DrawSignals.mLead[0].mType = LeadType.II;
                DrawSignals.mLead[0].mRhythmStart = 0;
                DrawSignals.mLead[0].mRhythmEnd = m_ECGDrawData.length;
                DrawSignals.mLead[0].mRhythm = m_ECGDrawData;

                // arg1 is the contact flag and arg2 is the heart rate. Battery percentage goes in
                // the bundle.
                Message msg = mHandler.obtainMessage(GlobalData.MESSAGE_ECG_DRAW, mSFlag, mHR, DrawSignals);
                Bundle bundle = new Bundle();
                bundle.putInt("battery_power", mBatRatio);

                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }

        // Resetting at 5 makes the next message write block 0 of the full buffer.
        if (m_TransTimesPreDraw == m_TotoalTransNumPreDraw) {
            m_TransTimesPreDraw = 0;
        }

        UplaodECG(false);
    }

    // 每累积10S就上传一次
    private void UplaodECG(boolean bForce) {
        // Runs when a batch reaches 10 packets, or, with bForce, when at least one packet is
        // pending. The lists and counter are cleared at the end even if building or sending the
        // record threw.
        if (m_TransTimesPreUpload == m_TotoalTransNumPreUpload ||
                (bForce && m_TransTimesPreUpload > 0) ) {

            if (m_bCanUpLoadECG) {
                try {

                    // Batches are stamped 10 s apart from the first message's time, not from the
                    // clock; the third batch starts at start + 20000 ms.
                    long startTime  = m_StartTimeEveryUpload + m_totalUploadNum * 10 *1000;
                    m_totalUploadNum++;

                    // 平均心跳
                    int totalHR = 0;
                    // Sum for the rounded mean below; readings 70 and 71 give (141 + 1) / 2 = 71.
                    for (int hr : m_RealHRList){
                        totalHR += hr;
                    }
                    // This is a rounded mean. With no heart-rate readings it uses the last
                    // received heart rate.
                    int AVHR = m_RealHRList.isEmpty() ? mHR
                            : (totalHR + m_RealHRList.size()/2) / m_RealHRList.size();

                    GlobalMeasurements Measurements = new GlobalMeasurements();
                    Measurements.SetVentRate((char) AVHR);

                    Signals ss = new Signals();
                    ss.SetNrLeads((byte) 1);
                    ss.mRhythmAVM = m_AVM;
                    ss.mRhythmSamplesPerSecond = 255;
                    ss.mLead[0] = new Signal();
                    ss.mLead[0].mType = LeadType.II;
                    ss.mLead[0].mRhythmStart = 0;
                    ss.mLead[0].mRhythmEnd = m_TransTimesPreUpload * 255;
                    // Joins the first m_TransTimesPreUpload blocks of m_ECGDataList, which gains
                    // one block per parsed message, into one rhythm of that many times 255
                    // samples.
                    short[] RealRhythm = new short[m_TransTimesPreUpload * 255];
                    for (int i=0; i<m_TransTimesPreUpload; i++) {
                        System.arraycopy(m_ECGDataList.get(i), 0, RealRhythm, i * 255, 255);
                    }
                    ss.mLead[0].mRhythm = RealRhythm;

                    // The record's raw ECG is the measurements followed by the signals, written to
                    // one stream.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    GlobalMeasurements.WriteToStream(Measurements, out);
                    Signals.WriteToStream(ss, out);
                    byte[] ECGDataBst = out.toByteArray();
                    out.close();

                    TelemonitorEcgTb upload = new TelemonitorEcgTb();
                    upload.USER_ID = GlobalData.Inst().mUserInfo.UserId;
                    upload.HEART_RATE = Measurements.GetVentRate();
                    // The interval and axis fields get fixed values; heart rate, lead count, raw
                    // data, start time and duration come from the batch.
                    upload.PR_INTERVAL = 29999;
                    upload.QRS_DURATION = 29999;
                    upload.QT_INTERVAL = 29999;
                    upload.QTc_INTERVAL = 29999;
                    upload.P_QRS_T_AXIS = "999 999 999";
                    upload.LEADS_NUMBER = 1;
                    upload.DEVICE_NAME = DeviceName;
                    upload.ECG_RAW_STANDARD = ECGDataBst;
                    upload.RECORD_START_DATETIME = startTime;
                    // Milliseconds: 10 packets give 10000, and a forced batch of 3 gives 3000.
                    upload.RECORD_DURATION = m_TransTimesPreUpload * 1000 / TransNumPreSecond;

                    // On the first batch after panic is pressed, this record and up to
                    // mECGUploadPanic/10 earlier ones are sent; 60 gives 6. Outside panic mode a
                    // batch is neither stored nor uploaded here, only passed to ECGAnalysis.
                    if (GlobalData.Inst().mbPanicPressed && !m_bPanicMode) {
                        m_bPanicMode = true;
                        m_TotalPanicPackages = GlobalData.Inst().mECGUploadPanic / 10;
                        m_CurPanicPackages = 0;

                        ArrayList<TelemonitorEcgTb> pool = new ArrayList<TelemonitorEcgTb>();
                        pool.add(upload);
                        TelemonitorEcgTb beforeecg = upload;
                        for (int kk=m_TotalPanicPackages-1; kk>=0; kk--) {
                            // Each step finds the record before the previous one's start time; the
                            // walk goes on past records already uploaded but adds only those with
                            // IS_UPLOAD 0.
                            beforeecg = GlobalData.Inst().mSQLService.GetLastEcgRecordBefroeTime(beforeecg.USER_ID, beforeecg.RECORD_START_DATETIME, true);
                            if (beforeecg == null)
                                break;
                            if (beforeecg.IS_UPLOAD == 0)
                                pool.add(beforeecg);
                        }

                        // Reversing puts the oldest record first and the current batch last.
                        Collections.reverse(pool);

                        upload.IS_UPLOAD = 1;
                        upload.STATE = 99;
                        GlobalData.Inst().mSQLService.AddEcgRecord(upload);
                        for (int kk=0; kk<pool.size(); kk++) {
                            TelemonitorEcgTb ecg = pool.get(kk);
                            GlobalData.Inst().mSoapWrapper.Upload(SoapWrapper.UPLOAD_ECG, ecg, false);
                        }

                        pool.clear();

                        GlobalData.Inst().mSoapWrapper.UploadNotify();
                    } else if (m_bPanicMode) {
                        upload.IS_UPLOAD = 1;
                        GlobalData.Inst().mSQLService.AddEcgRecord(upload);

                        GlobalData.Inst().mSoapWrapper.Upload(SoapWrapper.UPLOAD_ECG, upload, true);

                        m_CurPanicPackages++;
                    }

                    m_ECGAnalysis.ECGAdd(upload, ss, m_bPanicMode);

                    // When m_TotalPanicPackages is 0, as when mECGUploadPanic is below 10, panic
                    // mode ends in the same batch that began it.
                    if (m_bPanicMode && m_CurPanicPackages == m_TotalPanicPackages) {
                        GlobalData.Inst().mbPanicPressed = false;
                        m_bPanicMode = false;
                        synchronized (this) {
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage(GlobalData.MESSAGE_ECG_PANICMODE_END, -1, -1);
                                msg.sendToTarget();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Before Connected, batches are dropped and timing reset, so the next message sets
                // a fresh start time.
                m_StartTimeEveryUpload = 0;
                m_totalUploadNum = 0;
            }

            m_ECGDataList.clear();
            m_RealHRList.clear();
            // This reset is the one stop() polls for.
            m_TransTimesPreUpload = 0;
        }
    }
}
