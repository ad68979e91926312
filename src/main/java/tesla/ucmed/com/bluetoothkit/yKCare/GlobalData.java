/*
 * Holds the app-wide state and helpers for the ECG monitoring client as one lazily created
 * singleton: message and key constants shared with UI handlers, Bluetooth service UUIDs, and the
 * live helper objects. Init must run first; it builds the preference, database, SOAP and device
 * helpers, registers a connectivity receiver and starts an hourly background task. That task reads
 * the flags set by the receiver and by the upload settings to decide whether cached ECG records
 * are sent. LoadSavedInfo copies stored preferences into the public fields, Start launches the
 * SOAP wrapper and ECG device manager, and Destroy tears everything down in reverse.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import tesla.ucmed.com.teslaui.R;

import tesla.lanrelor.com.bluetoothkit.yKCare.MachineManger;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.DictCommon;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.SoapWrapper;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorReportTb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.UserInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.SPHelper;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.SQLService;

/**
 * A single instance is shared through Inst(); its fields stay null until Init runs, and Destroy
 * sets them back to null without clearing the singleton, so Init must be called again before the
 * same instance is reused.
 */
public final class GlobalData {

    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////全局常量定义开始//////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    public static final int ECGDISPLAY_SECOND = 5;

    // 消息定义，集中放在这里，方便整合在一起
    public static final int MESSAGE_TOAST = 1;		// Key.TOAST : Value.String
    /**
     * Message "what" codes sent to UI handlers; the Key constants below name the Bundle entries
     * they carry.
     */
    public static final int MESSAGE_STATUS_CHANGE = 2;

    public static final int MESSAGE_DEVICE_INFO = 3;	// Key.DEVICE_NAME : Value.String
    // Key.DEVICE_BATTERY : Value.Integer

    public static final int MESSAGE_UPLOADBP_STATE = 4;
    /**
     * Upload-state codes for each measurement type sit alongside MESSAGE_UPLOADBP_STATE so one
     * handler switch can cover all of them.
     */
    public static final int MESSAGE_UPLOADSUGAR_STATE = 5;
    public static final int MESSAGE_UPLOADSPO2_STATE = 6;
    public static final int MESSAGE_UPLOADTEMP_STATE = 7;

    public static final int MESSAGE_ECG_PANICMODE_END = 8;

    /**
     * Measurement data codes start at 10, apart from the state and control codes below 10.
     */
    public static final int MESSAGE_ECG_DRAW = 10;
    public static final int MESSAGE_BP_DATA = 11;
    public static final int MESSAGE_SPO2_DATA = 12;
    public static final int MESSAGE_TEMPERATURE_DATA = 13;
    public static final int MESSAGE_SUGAR_DATA = 14;

    //Key标识
    public static final String TOAST = "toast";

    /**
     * Bundle keys paired with MESSAGE_DEVICE_INFO, as noted on that constant.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_ADDR = "device_addr";
    public static final String DEVICE_BATTERY = "battery_power";

    // 连接状态
    public static final int STATUS_NONE = 0;            // we're doing nothing
    /**
     * Connection states sent with MESSAGE_STATUS_CHANGE, going from STATUS_NONE through CONNECTING
     * to CONNECTED.
     */
    public static final int STATUS_CONNECTING = 1;        // now initiating an outgoing connection
    public static final int STATUS_CONNECTED = 2;        // now connected to a remote device

    // UUID of the different services and characteristics we need for the Cardio Bluetooth devices
    public static final UUID DEVICEIINFO_SERVICE_UUID =
            UUID.fromString("0000180a-0000-1000-8000-00805F9B34FB");
    /**
     * The standard service and characteristic UUIDs here use the 16-bit Bluetooth SIG numbers
     * inside the Bluetooth base UUID.
     */
    public static final UUID BATTERY_SERVICE_UUID =
            UUID.fromString("0000180f-0000-1000-8000-00805F9B34FB");
    public static final UUID HEARTRATE_SERVICE_UUID =
            UUID.fromString("0000180d-0000-1000-8000-00805F9B34FB");

    public static final UUID BATTERYLEVEL_CHARACTERISTIC_UUID =
            UUID.fromString("00002a19-0000-1000-8000-00805F9B34FB");
    public static final UUID HRMEASUREMENT_CHARACTERISTIC_UUID =
            UUID.fromString("00002a37-0000-1000-8000-00805F9B34FB");
    public static final UUID ECGANALYSIS_CHARACTERISTIC_UUID =
            UUID.fromString("00007900-0000-1000-8000-00805F9B34FB");
    public static final UUID ECGDISPLAY_CHARACTERISTIC_UUID =
            UUID.fromString("00007901-0000-1000-8000-00805F9B34FB");
    public static final UUID BTCOMMAND_CHARACTERISTIC_UUID =
            UUID.fromString("00007902-0000-1000-8000-00805F9B34FB");

    /**
     * Descriptor UUID that a GATT client writes to in order to turn notifications on for a
     * characteristic.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////全局常量定义结束//////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    public MachineManger mMachineManger;
    /**
     * Set by Init and cleared by Destroy; GetServerIP reads it for its default, so it fails if
     * called outside that window.
     */
    public Context mAppContext;
    public SPHelper mSPHelper;
    public UpdateManager mUpdateManager;
    public SoapWrapper mSoapWrapper;
    public HashMap<String, DictCommon> mSexMap;

    /**
     * Written by the connectivity receiver on the main thread and read by the hourly timer task on
     * its own thread.
     */
    public boolean mbMobileData;
    public boolean mbNoConnectivity;

    /**
     * Filled by LoadSavedInfo and updated by the matching setters, which also write the value to
     * preferences.
     */
    public boolean mbECGAllUpload;
    public int mECGUploadRule;
    public int mECGUploadPanic;
    public int mDataCollectionRule;

    /**
     * Both flags are reset to false each time Init runs.
     */
    public boolean mbPanicPressed;
    public boolean mbECGRecieving;

    public static final String INTARNETIP_KEY = "INTARNETIP";

    /**
     * Same string as the platform's connectivity-change broadcast action; the receiver compares
     * against it before reading the extras.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Null means logged out: IsLogin tests it, and the timer task returns early while it is null.
     */
    public UserInfo mUserInfo = null;
    public long mAdjustServerTime;

    /**
     * Daemon timer created in Init and cancelled in Destroy; it does not keep the process alive by
     * itself.
     */
    private Timer mCheckOrderTimer;

    // Singleton 模式
    private static GlobalData _inst = null;

    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////全局变量定义开始//////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    // SQLlite数据库
    public SQLService mSQLService = null;

    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////全局变量定义结束//////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    public static void MakeToastMsg(Handler handler, String msgContent) {
        // The handler must not be null; the text goes under the TOAST key so the receiving handler
        // can read it back from the message's data Bundle.
        Message msg = handler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, msgContent);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * Returns megabytes. Each subfolder's result is turned back into bytes before it is added, so
     * a 3145728-byte file in a subfolder adds 3.0 after the final division. A folder that does not
     * exist, or that cannot be listed, counts as 0.
     */
    public static float getFolderSize(File dir) {
        float len = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // Turns the nested MB total back into bytes so every term in len uses the
                        // same unit.
                        len += getFolderSize(files[i]) * (float) (1048576);
                    } else {
                        len += files[i].length();
                    }
                }
            }
        }
        return len / (float) (1048576);
    }

    /**
     * Deletes depth-first: children are always removed with deleteThisPath true, so subfolders are
     * emptied before their own delete is tried. The top path is removed only when deleteThisPath
     * is set; if it is false, only the contents are deleted.
     */
    public static void deleteFolderFile(File filePath, boolean deleteThisPath) {
        if (!filePath.exists())
            return;

        if (filePath.isDirectory()) {
            File[] files = filePath.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFile(files[i], true);
                }
            }
        }
        if (deleteThisPath) {
            if (!filePath.isDirectory()) { //如果是文件，删除
                filePath.delete();
            } else {//目录
                // A folder is deleted only if it became empty; if a child could not be deleted,
                // the folder stays.
                if (filePath.listFiles().length == 0) { //目录下没有文件或者目录，删除
                    filePath.delete();
                }
            }
        }
    }

    /**
     * Returns the Singleton of GlobalData.
     */
    public static synchronized GlobalData Inst() {
        // The lock on the method keeps two threads from each building an instance on first use.
        if (null == _inst) {
            _inst = new GlobalData();
        }
        return _inst;
    }

    /**
     * Private Constructor prevents instantiation.
     */
    private GlobalData() {
    }

    /**
     * Call once with a context before any other instance method. The steps run in order because
     * ClearECGBeforeDays at the end needs mSQLService, and the timer task needs mSoapWrapper and
     * mSQLService.
     */
    public void Init(Context context) {
        Log.w("YKCare.GlobalData", "Enter Init()");

        mAppContext = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // Registering here means mbMobileData and mbNoConnectivity stay false until the first
        // broadcast arrives.
        mAppContext.registerReceiver(networkreceiver, filter);

        mSPHelper = new SPHelper(mAppContext);
        mSQLService = new SQLService(mAppContext);
        mUpdateManager = new UpdateManager();
        mSoapWrapper = new SoapWrapper();

        mMachineManger = new MachineManger();

        mSexMap = new HashMap<String, DictCommon>();

        // First run 6000 ms after Init, then every 3600000 ms (one hour).
        mCheckOrderTimer = new Timer(true);
        mCheckOrderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (GlobalData.Inst().mUserInfo == null)
                    return;

                // For each report returned, the unsent ECG records between its service start and
                // end times are looked up locally. A report with nothing left is marked with
                // status 1 at once; otherwise it is marked only after its records are uploaded.
                List<TelemonitorReportTb> reports = mSoapWrapper.GetLastOrderReport(GlobalData.Inst().mUserInfo.UserId,
                        3);
                if (reports != null && reports.size() > 0) {
                    for (TelemonitorReportTb r : reports) {
                        List<TelemonitorEcgTb> unuploads = mSQLService.GetAllUnuploadEcgRecord(GlobalData.Inst().mUserInfo.UserId,
                                r.SERVICE_START_TIME, r.SERVICE_END_TIME);
                        if (unuploads == null || unuploads.size() <= 0) {
                            mSoapWrapper.SetOrderReportStatus(r.SERIAL_NO, 1);
                        } else {
                            // 使用移动数据且未设置上传全部心电时，暂不上传
                            if (mbECGAllUpload || !mbMobileData) {
                                for (TelemonitorEcgTb e : unuploads) {
                                    mSoapWrapper.HTTPUploadECG(e);
                                }
                                mSoapWrapper.SetOrderReportStatus(r.SERIAL_NO, 1);
                            }

                        }
                    }
                }
            }
        }, 6000L, 1000 * 60 * 60);

        // Removes cached ECG older than midnight three days back when the app starts.
        ClearECGBeforeDays(3);

        mbPanicPressed = false;
        mbECGRecieving = false;

        Log.w("YKCare.GlobalData", "Finish Init()");
    }

    public void Start() {
        Log.w("YKCare.GlobalData", "Enter Start()");

        // Requires Init to have run, since both helpers are created there.
        mSoapWrapper.Start();
        mMachineManger.Start(MachineManger.DEVICE_ECG);
    }

    public void Destroy() {
        Log.w("YKCare.GlobalData", "Enter Destroy()");

        // Each helper is released and set to null behind a null check, so calling Destroy twice,
        // or before Init, does not dereference a missing object.
        if (mCheckOrderTimer != null) {
            mCheckOrderTimer.cancel();
            mCheckOrderTimer = null;
        }

        if (null != mAppContext) {
            // Unregistering only when mAppContext is set keeps the call paired with the
            // registration made in Init.
            mAppContext.unregisterReceiver(networkreceiver);
            mAppContext = null;
        }

        if (mMachineManger != null) {
            mMachineManger.Destroy();
            mMachineManger = null;
        }

        if (null != mSoapWrapper) {
            mSoapWrapper.Destroy();
            mSoapWrapper = null;
        }

        if (mSQLService != null) {
            mSQLService.closeDataBase();
            mSQLService = null;
        }

        if (mSexMap != null) {
            mSexMap.clear();
            mSexMap = null;
        }

        mSPHelper = null;
        mUpdateManager = null;
    }

    private BroadcastReceiver networkreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When there is no connectivity, mbMobileData keeps its last value; it is refreshed
            // only when a network is present and the active network info is not null.
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                boolean noConnectivity =
                        intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                if (noConnectivity) {
                    mbNoConnectivity = true;
                } else {
                    mbNoConnectivity = false;

                    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connMgr != null) {
                        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                        if (activeInfo != null) {
                            // Any network type other than mobile, such as Wi-Fi, counts as not
                            // mobile, which lets the timer task upload.
                            if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                mbMobileData = true;
                            } else {
                                mbMobileData = false;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Cutoff is local midnight of the current day minus days: a call at any time on day D with
     * days = 3 gives 00:00 on day D-3. GregorianCalendar.add carries across month and year ends.
     */
    public void ClearECGBeforeDays(int days) {
        Calendar cl = Calendar.getInstance();

        int y = cl.get(Calendar.YEAR);
        int M = cl.get(Calendar.MONTH);
        int d = cl.get(Calendar.DAY_OF_MONTH);

        //当天0点的时间时刻
        GregorianCalendar time = new GregorianCalendar(y, M, d);
        //时间时刻回退days天
        time.add(GregorianCalendar.DAY_OF_MONTH, 0 - days);

        //java time
        long ts = time.getTimeInMillis();

        mSQLService.ClearECGCacheBefroeTime(ts);
    }

    public Boolean IsLogin() {
        // True once mUserInfo has been set by login code.
        return !(mUserInfo == null);
    }

    public void LoadSavedInfo() {
        // With no saved choice, GetCustomIP returns true, so the server IP from GetServerIP
        // (stored or resource default) is used.
        boolean bCustomIP = GetCustomIP();
        if (bCustomIP) {
            String customIP = GetServerIP();
            mSoapWrapper.SetCustomServiceIP(customIP);
        } else {
            mSoapWrapper.SetInternalServiceIP();
        }

        // Loads the four upload and collection settings into their fields, using the defaults in
        // the getters when nothing is stored.
        mbECGAllUpload = GetUploadAllECG();
        mECGUploadRule = GetECGRule();
        mECGUploadPanic = GetECGPanic();
        mDataCollectionRule = GetDataCollectionRule();
    }

    // 从SharedPreference中获取用户信息
    public String GetLastUserID() {
        return mSPHelper.getStringData("user_id", null);
    }

    // 从SharedPreference中获取密码信息
    public String GetLastUserPwd() {
        return mSPHelper.getStringData("user_pwd", null);
    }

    // 登陆成功后，保存用户信息
    public void SetLastUserID(String userID) {
        // Stored under the same key that GetLastUserID reads.
        mSPHelper.setStringData("user_id", userID);
    }

    // 登陆成功后，保存密码信息
    public void SetLastUserPwd(String userPWD) {
        mSPHelper.setStringData("user_pwd", userPWD);
    }

    // 登陆成功后，保存用户是否使用自定义IP
    public void SetCustomIP(boolean bCustomIP) {
        // Saved only; the SOAP wrapper changes IP the next time LoadSavedInfo runs.
        mSPHelper.setBooleanData("custom_ip", bCustomIP);
    }

    public boolean GetCustomIP() {
        return mSPHelper.getBooleanData("custom_ip", true);
    }

    // 保存自定义IP
    public void SetServerIP(String serverip) {
        // Like SetCustomIP, this only stores the value and is read again by LoadSavedInfo.
        mSPHelper.setStringData("server_ip", serverip);
    }

    public String GetServerIP() {
        // Falls back to the server IP string resource when no custom IP has been saved.
        return mSPHelper.getStringData("server_ip", mAppContext.getString(R.string.telemonitor_server_ip));
    }

    public void SetUploadAllECG(boolean bUploadAll) {
        // The field changes at once, so the next timer run uses the new setting without a call to
        // LoadSavedInfo.
        mbECGAllUpload = bUploadAll;

        mSPHelper.setBooleanData("upload_all_ecg", bUploadAll);
    }

    public boolean GetUploadAllECG() {
        return mSPHelper.getBooleanData("upload_all_ecg", false);
    }

    public void SetECGRule(int rule) {
        mECGUploadRule = rule;
        mSPHelper.setIntData("ecg_rule", rule);
    }

    public int GetECGRule() {
        // Defaults: ECG rule 10, panic 60 and data collection rule 0; upload-all defaults to
        // false.
        return mSPHelper.getIntData("ecg_rule", 10);
    }

    public void SetECGPanic(int rule) {
        mECGUploadPanic = rule;
        // Like the other setters, keeps the live field and the stored preference in step.
        mSPHelper.setIntData("ecg_panic", rule);
    }

    public int GetECGPanic() {
        return mSPHelper.getIntData("ecg_panic", 60);
    }

    public void SetDataCollectionRule(int rule) {
        mDataCollectionRule = rule;
        mSPHelper.setIntData("datacollection_rule", rule);
    }

    public int GetDataCollectionRule() {
        // 0 is returned when no data collection rule has been saved.
        return mSPHelper.getIntData("datacollection_rule", 0);
    }
}
