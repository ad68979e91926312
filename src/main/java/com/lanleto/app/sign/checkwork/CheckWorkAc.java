/*
 * Runs the attendance punch screen: it loads the day's attendance settings from the server,
 * follows the device position through the AMap location client and map, and sends on-duty or
 * off-duty punches that carry position, Wi-Fi and device details. Once location permission is
 * held, initViews builds the views, starts location updates and posts the index request;
 * showCheckModel turns a loaded checkModel into shift times, punch records and a restored check
 * location. A sign button sets shiftIndex and the schedule fields, then submitSign and
 * submitCheckWork check the distance and fill paraMap before a background thread runs the submit.
 * The reminder switch registers or removes server reminders and sets or cancels local daily
 * alarms.
 */
package com.lanleto.app.sign.checkwork;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.alarm.AlarmPmReceiver;
import com.lanleto.app.alarm.AlarmReceiver;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.sign.checkwork.model.CheckModelNew;
import com.lanleto.app.sign.checkwork.model.ChktimeModel;
import com.lanleto.app.sign.checkwork.model.DataListModel;
import com.lanleto.app.sign.checkwork.model.LocationModel;
import com.lanleto.app.sign.checkwork.views.ClockView;
import com.lanleto.app.sign.checkwork.views.WeekDialog;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.MyPermission;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 打卡首页
 */
@SuppressLint("SimpleDateFormat")
@Instrumented
public class CheckWorkAc extends CommonActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Null until initViews runs, so the lifecycle methods check it before passing calls to the map
     * view.
     */
    private MapView mapView;
    private RelativeLayout locateLayout;
    /**
     * Boxed so that null means no fix has arrived yet; submitCheckWork refuses a punch while
     * either coordinate is null. Only onLocationChanged(AMapLocation) writes these and the next
     * three fields.
     */
    private Double currentLongitude;
    private Double currentLatitude;
    /**
     * Accuracy, provider and time of the latest fix; submitCheckWork sends them unchanged, with
     * the time reformatted as yyyyMMddHHmmss.
     */
    private float accuracy;
    private String locationProvider;
    private long locationTime;
    TextView locateText;
    private TextView circleText;
    TextView workTypeText;
    RelativeLayout chooseTypeLayout;
    RelativeLayout circleAlertLayout;
    LinearLayout arrTwoLayout;
    LinearLayout arrThreeLayout;
    AMap aMap;
    /**
     * The chosen check location. It stays null until a location is picked or restored from prefs;
     * it is the center of the drawn circle and the point every distance check in submitCheckWork
     * measures from.
     */
    LatLng locatePoint;
    /**
     * Device position from the latest fix, drawn as the "我的位置" marker by drawMap.
     */
    private LatLng currentPoint;
    LocationManagerProxy locationManager = null;
    private Handler delayHandler = new Handler();
    private RelativeLayout setClockLayout;
    TextView clockText;
    /**
     * "0" means an on-duty punch and "1" an off-duty punch. submitSign sets it just before
     * submitCheckWork, which uses it to choose the key set and also sends it as worktype.
     */
    String signType = "0";
    /**
     * These three lists run in parallel: index i in each describes the same time-set.
     * showCheckModel appends to them, and the type dialog shows checkTypeNames.
     */
    List<String> checkTypeNames = new ArrayList<String>();
    List<String> checkNames = new ArrayList<String>();
    List<String> checkSetIds = new ArrayList<String>();
    HashMap<String, String> checkInfoMap = new HashMap<String, String>();
    ProgressBar loadingBar;
    /**
     * Id of the chosen non-scheduled time-set. It is sent as pachkworktimesetid only when
     * scheduling is off, and it is saved to prefs under timeIdKey.
     */
    String checkSetId = "";
    /**
     * Together with scheduleStart and scheduleEnd, copied from the pressed shift's schedulist
     * entry just before a punch; sent only when havescheduling and gotowork are both "true".
     */
    private String scheduleId = "";
    SharedPreferences prefs;
    private String prefsName = "SHARE_CHECK_WORK";
    /**
     * Keys for the last chosen location and time-set. Readers pass "0" as the default and treat
     * that value as nothing saved.
     */
    String locNameKey = "SHARE_CHECK_WORK_LOC_NAME";
    String locIdKey = "SHARE_CHECK_WORK_LOC_ID";
    String timeNameKey = "SHARE_CHECK_WORK_TIME_NAME";
    String timeIdKey = "SHARE_CHECK_WORK_TIME_ID";
    private String locationDesc = "";
    /**
     * Keyed by day number "1" (Monday) through "7" (Sunday); replaced by a fresh map each time the
     * repeat dialog opens.
     */
    HashMap<String, String> selectedWeekdays = new HashMap<String, String>();
    /**
     * The server's attendance state. Its havescheduling and gotowork flags are strings compared
     * with "true", so null or any other value counts as false.
     */
    CheckModelNew checkModel = new CheckModelNew();
    List<LocationModel> locations = new ArrayList<LocationModel>();
    List<DataListModel> dataList = new ArrayList<DataListModel>();
    List<ChktimeModel> chkTimes = new ArrayList<ChktimeModel>();
    private String scheduleStart = "";
    private String scheduleEnd = "";
    private TextView amArriveTime;
    private TextView amArrivePlace;
    ClockView amClock;
    private TextView amSignBtn;
    ClockView pmClock;
    private TextView pmArriveTime;
    private TextView pmArrivePlace;
    TextView pmSignBtn;
    private TextView amArriveTimeTwo;
    private TextView amArrivePlaceTwo;
    ClockView amClockTwo;
    private TextView amSignBtnTwo;
    ClockView pmClockTwo;
    private TextView pmArriveTimeTwo;
    private TextView pmArrivePlaceTwo;
    private TextView pmSignBtnTwo;
    private TextView amArriveTimeThree;
    private TextView amArrivePlaceThree;
    ClockView amClockThree;
    private TextView amSignBtnThree;
    ClockView pmClockThree;
    private TextView pmArriveTimeThree;
    private TextView pmArrivePlaceThree;
    private TextView pmSignBtnThree;
    EditText remarkInput;
    /**
     * Which shift row was pressed: 0, 1 or 2. The six sign buttons set it in onClick before
     * submitting.
     */
    int shiftIndex = 0;
    /**
     * Formatted start and end of the shift handled last. showScheduleTimes overwrites both for
     * each index it shows, so after a three-shift load they hold the third shift's times.
     */
    String amShiftStart = "";
    String pmShiftEnd = "";
    /**
     * One item per punch slot. code holds the scheduled time, detail holds the punched time (empty
     * means not punched yet) and text holds the place name; the status methods compare code and
     * detail as strings.
     */
    CheckWorkItem amRecord = new CheckWorkItem();
    CheckWorkItem pmRecord = new CheckWorkItem();
    CheckWorkItem amRecordTwo = new CheckWorkItem();
    CheckWorkItem pmRecordTwo = new CheckWorkItem();
    CheckWorkItem amRecordThree = new CheckWorkItem();
    CheckWorkItem pmRecordThree = new CheckWorkItem();
    String weekdays = "1,2,3,4,5";//考勤循环周
    String alarmIds = "";//考勤通知id
    /**
     * Used when the chosen location gives no allowrange. It is also the radius of the circle drawn
     * around locatePoint.
     */
    int allowRange = 1000;//考勤范围
    /**
     * Checked with a lowercase substring match against the connected Wi-Fi MAC; a match raises the
     * distance limit in submitCheckWork to 2500.
     */
    String macAddresses = "";//wifi的mac地址
    LinearLayout remarkLayout;

    @SuppressLint("HandlerLeak")
    Handler workHandler = new CheckWorkResultHandler(this);

    /**
     * Request code 18 ties this to onRequestPermissionsResult. The content view and everything
     * else are built only in initViews, so while the permission request is open the activity shows
     * no layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        if(MyPermission.islacksOfPermissions(this,MyPermission.SYS_PERMISSIONS_WITHLOCATION)){
            ActivityCompat.requestPermissions(this, MyPermission.SYS_PERMISSIONS_WITHLOCATION, 18);
            ActivityInfo.endTraceActivity(getClass().getName());
        }else{
            initViews();
            ActivityInfo.endTraceActivity(getClass().getName());
        }
    }

    /**
     * 初始化
     */
    private void initViews(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.ac_checkwork);
        CustStatusBarSet.setStatusBar(this);
        // Only warns at startup; submitCheckWork repeats the mock-location check and blocks the
        // punch.
        if(LeaveHelper.isMockLocationEnabled(this)){
            showNotRealPosDialog();
        }
        // Must be set before showCheckModel runs, because that method reads the saved location and
        // time-set choices from it.
        prefs = CheckWorkAc.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        initTitle();
        title_add.setVisibility(View.GONE);
        loadingBar = (ProgressBar) findViewById(R.id.centerloading);
        title_ok.setVisibility(View.VISIBLE);
        title_bean.setText(R.string.opercheckwork_title);
        //根据服务器地址切换标题
        if(getString(R.string.w_ip).contains("lh")){
            title_bean.setText(R.string.checkwork_title);
        }
        setClockLayout = (RelativeLayout) findViewById(R.id.setclock);
        clockText = (TextView) findViewById(R.id.clocktext);
        setClockLayout.setOnClickListener(this);
        title_ok.setText(R.string.checkwork_history_title);
        circleAlertLayout = (RelativeLayout) findViewById(R.id.circleAlert);
        circleAlertLayout.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);
        // Forwards the launch intent's extras as the map's saved state.
        mapView.onCreate(getIntent().getExtras());
        // 初始化地图
        aMap = mapView.getMap();
        workTypeText = (TextView) findViewById(R.id.signWorkType);
        chooseTypeLayout = (RelativeLayout) findViewById(R.id.chooseType);
        chooseTypeLayout.setOnClickListener(this);
        locateLayout = (RelativeLayout) findViewById(R.id.chooseLocate);
        locateText = (TextView) findViewById(R.id.signWorkLocate);
        circleText = (TextView)findViewById(R.id.circletext);
        circleText.setText("重  复");
        locateLayout.setOnClickListener(this);
        
        // Asks for "lbs" fixes no more often than every 2000 ms and every 10 distance units. Each
        // fix arrives in onLocationChanged(AMapLocation), and a LocationTimeoutTask is queued on
        // delayHandler to run 12 seconds later.
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationData("lbs", 2000, 10, this);
        delayHandler.postDelayed(new LocationTimeoutTask(this), 12000);
        
        amArriveTime = (TextView) findViewById(R.id.am_arrive_time);
        amArrivePlace = (TextView) findViewById(R.id.am_arrive_place);
        amClock = (ClockView) findViewById(R.id.am_current_time);
        amSignBtn = (TextView) findViewById(R.id.am_sign_btn);
        arrTwoLayout = (LinearLayout) findViewById(R.id.arrtwo);
        arrThreeLayout = (LinearLayout) findViewById(R.id.arrthree);
        pmClock = (ClockView) findViewById(R.id.pm_current_time);
        pmArriveTime = (TextView) findViewById(R.id.pm_arrive_time);
        pmArrivePlace = (TextView) findViewById(R.id.pm_arrive_place);
        pmSignBtn = (TextView) findViewById(R.id.pm_sign_btn);
        remarkInput = (EditText)findViewById(R.id.remarkValue);
        remarkLayout = (LinearLayout) findViewById(R.id.checkRemark);
        
        amArriveTimeTwo = (TextView) findViewById(R.id.am_arrive_time_two);
        amArrivePlaceTwo = (TextView) findViewById(R.id.am_arrive_place_two);
        amClockTwo = (ClockView) findViewById(R.id.am_current_time_two);
        amSignBtnTwo = (TextView) findViewById(R.id.am_sign_btn_two);
        pmClockTwo = (ClockView) findViewById(R.id.pm_current_time_two);
        pmArriveTimeTwo = (TextView) findViewById(R.id.pm_arrive_time_two);
        pmArrivePlaceTwo = (TextView) findViewById(R.id.pm_arrive_place_two);
        pmSignBtnTwo = (TextView) findViewById(R.id.pm_sign_btn_two);
        
        amArriveTimeThree = (TextView) findViewById(R.id.am_arrive_time_three);
        amArrivePlaceThree = (TextView) findViewById(R.id.am_arrive_place_three);
        amClockThree = (ClockView) findViewById(R.id.am_current_time_three);
        amSignBtnThree = (TextView) findViewById(R.id.am_sign_btn_three);
        pmClockThree = (ClockView) findViewById(R.id.pm_current_time_three);
        pmArriveTimeThree = (TextView) findViewById(R.id.pm_arrive_time_three);
        pmArrivePlaceThree = (TextView) findViewById(R.id.pm_arrive_place_three);
        pmSignBtnThree = (TextView) findViewById(R.id.pm_sign_btn_three);
        
        // The repeat-day row stays hidden until the reminder switch is turned on in onClick.
        circleAlertLayout.setVisibility(View.GONE);
        //根据服务器地址切换按钮文字
        if(getString(R.string.w_ip).contains("lh")){
            amSignBtn.setText("上班");
            pmSignBtn.setText("下班");
            amSignBtnTwo.setText("上班");
            pmSignBtnTwo.setText("下班");
            amSignBtnThree.setText("上班");
            pmSignBtnThree.setText("下班");
        }
        
        // All six sign buttons share this listener; onClick tells them apart by view id.
        amSignBtnTwo.setOnClickListener(this);
        pmSignBtnTwo.setOnClickListener(this);
        amSignBtnThree.setOnClickListener(this);
        pmSignBtnThree.setOnClickListener(this);
        
        amSignBtn.setOnClickListener(this);
        pmSignBtn.setOnClickListener(this);
        title_ok.setOnClickListener(this);

        // The index request carries the stored userid and password with m=index, and
        // CheckModelCallBack handles the reply.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", AppState.getInstance().mobileNo);
        params.addBodyParameter("password", AppState.getInstance().password);
        params.addBodyParameter("m", "index");
        String url = getString(R.string.w_ip) + getString(R.string.check_work_new);

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new CheckModelCallBack(this));
    }

    public CheckWorkAc() {
        new SimpleDateFormat("yyyyMMddhhmmss");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Stops location updates and hides the loading bar when the screen leaves the foreground.
     * loadingBar is null-checked because onPause can run before initViews during the permission
     * request.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Static so that helper classes holding the activity can stop updates. It does not null-check
     * loadingBar, so it requires initViews to have run.
     */
    static void stopLocation(CheckWorkAc activity) {
        if (activity.locationManager != null) {
            activity.locationManager.removeUpdates(activity);
        }
        activity.loadingBar.setVisibility(View.GONE);
    }

    /**
     * Updates are removed before the proxy is destroyed. The field is then nulled, so later calls
     * into onPause or stopLocation skip it.
     */
    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Platform location callbacks required by the listener interface; they are ignored, and fixes
     * are handled by the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    AMapLocation lastLocation;
    /**
     * Checks that a fix exists, that mock locations are off and that the device is within range,
     * then fills paraMap for signType and starts the submit thread. Every early return hides the
     * loading bar it showed first.
     */
    private void submitCheckWork() {
        loadingBar.setVisibility(View.VISIBLE);
        // Local copies of the latest fix, so a fix that arrives while this method runs cannot mix
        // values from two readings.
        Double longitude = currentLongitude;
        Double latitude = currentLatitude;
        float accuracyValue = accuracy;
        String provider = locationProvider;
        long timeMillis = locationTime;
        String timeText = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(timeMillis));
        String desc = locationDesc;

        // A punch needs both coordinates. Either one being null means no fix has arrived since
        // initViews.
        if(longitude == null){
            showToast(R.string.checkwork_no_pos_location_info_text);
            loadingBar.setVisibility(View.GONE);
            return;
        }else if(latitude == null){
            showToast(R.string.checkwork_no_pos_location_info_text);
            loadingBar.setVisibility(View.GONE);
            return;
        }
         
        // Checked again here so that turning mock locations on after startup still blocks the
        // punch.
        if(LeaveHelper.isMockLocationEnabled(this)){
            showNotRealPosDialog();
            loadingBar.setVisibility(View.GONE);
            return;
        }
        
        // The distance limit is chosen as follows: when Wi-Fi is connected, macAddresses is
        // non-empty and contains the current MAC, the limit is 2500; otherwise it is allowRange.
        // For example, with allowRange 1000 and a distance of 1200, the punch is rejected unless
        // the MAC matches. Every branch reads locatePoint, so a location must already be chosen.
        boolean wifiConnectStatus = DateFormatUtil.isWifiConnected(this);
        if(wifiConnectStatus){
            if(LeaveHelper.isNotEmpty(macAddresses)){
                if(macAddresses.toLowerCase().contains(DateFormatUtil.getWifiMacAddress(this))){
                	//判断当前位置是否满足指定位置范围
                    if(DateFormatUtil.calculateDistance(latitude.doubleValue(), longitude.doubleValue(), locatePoint.latitude, locatePoint.longitude) > 2500){
                    	//不在考勤范围内
                    	Toast.makeText(this, getString(R.string.checkwork_not_checkposrange_text), Toast.LENGTH_LONG).show();
                    	loadingBar.setVisibility(View.GONE);
                    	return;
                    }
                }else{
                	//判断当前位置是否满足指定位置范围
                    if(DateFormatUtil.calculateDistance(latitude.doubleValue(), longitude.doubleValue(), locatePoint.latitude, locatePoint.longitude) > allowRange){
                    	//不在考勤范围内
                    	Toast.makeText(this, getString(R.string.checkwork_not_checkposrange_text), Toast.LENGTH_LONG).show();
                    	loadingBar.setVisibility(View.GONE);
                    	return;
                    }
                }
            }else{
            	//判断当前位置是否满足指定位置范围
                if(DateFormatUtil.calculateDistance(latitude.doubleValue(), longitude.doubleValue(), locatePoint.latitude, locatePoint.longitude) > allowRange){
                	//不在考勤范围内
                	Toast.makeText(this, getString(R.string.checkwork_not_checkposrange_text), Toast.LENGTH_LONG).show();
                	loadingBar.setVisibility(View.GONE);
                	return;
                }
            }
        }else{
        	//判断当前位置是否满足指定位置范围
            if(DateFormatUtil.calculateDistance(latitude.doubleValue(), longitude.doubleValue(), locatePoint.latitude, locatePoint.longitude) > allowRange){
            	//不在考勤范围内
            	Toast.makeText(this, getString(R.string.checkwork_not_checkposrange_text), Toast.LENGTH_LONG).show();
            	loadingBar.setVisibility(View.GONE);
            	return;
            }
        }
        
        // paraMap is shared with saveAndSubmitCheckWork. Clearing it stops keys from an earlier
        // punch, such as on-duty fields, from riding along with this one.
        paraMap.clear();
        // Schedule keys are sent only when the model has a schedule and a work day; the values
        // come from the onClick branch of the pressed shift.
        if ("true".equals(checkModel.getHavescheduling())
                && "true".equals(checkModel.getGotowork())) {
            paraMap.put("pacalendarmodelinfoid", scheduleId);
            paraMap.put("starttime", scheduleStart);
            paraMap.put("endtime", scheduleEnd);
        }

        // On-duty punches use the work-prefixed keys and off-duty punches the offwork-prefixed
        // keys. Wi-Fi MAC (colons removed) and SSID (quotes removed) are added only while Wi-Fi is
        // connected.
        if("0".equals(signType)){
            //上班打卡
            paraMap.put("workaccuracy", String.valueOf(accuracyValue));
            if(DateFormatUtil.isWifiConnected(this)){
                paraMap.put("macaddr", DateFormatUtil.getWifiMacAddress(this).replaceAll(":", ""));
                paraMap.put("macssid ", DateFormatUtil.getWifiSsid(this).replaceAll("\"", ""));
            }
            // Without scheduling, the punch names its time-set through checkSetId instead.
            if(!"true".equals(checkModel.getHavescheduling())){
                paraMap.put("pachkworktimesetid", checkSetId);
            }
            paraMap.put("worklongitude", String.valueOf(longitude));
            paraMap.put("worklatitude", String.valueOf(latitude));
            paraMap.put("workposdesc", desc);
            paraMap.put("workprovider", provider);
            paraMap.put("worklocationtime", timeText);
            paraMap.put("workremark", remarkInput.getText()+"");
            paraMap.put("workimei", LeaveHelper.getPhoneIdentity(this));
        }else if("1".equals(signType)){
            //下班打卡
            if(DateFormatUtil.isWifiConnected(this)){
                paraMap.put("macaddr", DateFormatUtil.getWifiMacAddress(this).replaceAll(":", ""));
                paraMap.put("macssid ", DateFormatUtil.getWifiSsid(this).replaceAll("\"", ""));
            }
            paraMap.put("offworkaccuracy", String.valueOf(accuracyValue));
            paraMap.put("offworklongitude", String.valueOf(longitude));
            paraMap.put("offworklatitude", String.valueOf(latitude));
            paraMap.put("offworkposdesc", desc);
            paraMap.put("offworkprovider", provider);
            paraMap.put("offworklocationtime", timeText);
            paraMap
                    .put("offworkremark", remarkInput.getText()+"");
            if(!"true".equals(checkModel.getHavescheduling())){
                paraMap.put("pachkworktimesetid", checkSetId);
            }
            paraMap.put("offworkimei", LeaveHelper.getPhoneIdentity(this));
        }
        
        // The location id comes from the tag set when a location is chosen or restored. onClick
        // blocks punches while locateText still shows "选择", so the tag is expected to be set here.
        paraMap.put("worktype", signType);
        paraMap.put("companychkworksetid", locateText.getTag(R.id.da_ka_locate_id).toString());
        
        //在子线程中提交打卡数据
        LocationLoaderThread locationLoaderThread = new LocationLoaderThread(this);
        // Started only after paraMap is complete, and it receives this activity.
        locationLoaderThread.start();
    }


    /**
     * Stores every part of the fix, including the "desc" extra as the place description when
     * extras are present, then redraws the map. The camera follows the device only while no check
     * location is set; a latitude of 0 also counts as unset.
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null) {
            lastLocation = aLocation;
            Bundle bundle = aLocation.getExtras();
            if (bundle != null) {
                locationDesc = bundle.getString("desc");
            }
            currentLatitude = aLocation.getLatitude();
            currentLongitude = aLocation.getLongitude();
            accuracy = aLocation.getAccuracy();
            locationProvider = aLocation.getProvider();
            locationTime = aLocation.getTime();

            LatLng location = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            if (locatePoint == null || locatePoint.latitude == 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        location, 15));
            }
            currentPoint = location;
            // Redraws after each fix so the device marker moves; drawMap clears and rebuilds all
            // overlays.
            drawMap();
        }
    }
    
    

    /**
     * Redraws everything from scratch: the device marker, the chosen location marker and the
     * allowRange circle. Each part is drawn only when its point (currentPoint or locatePoint) is set.
     */
    public final void drawMap() {
        // Clearing first stops markers and circles from piling up across repeated fixes and
        // location changes.
        aMap.clear();
        if (currentPoint != null) {
            MarkerOptions myLocationMarkerOptions = new MarkerOptions();
            myLocationMarkerOptions.icon(BitmapDescriptorFactory
                    .defaultMarker(210.0f));
            aMap.addMarker(myLocationMarkerOptions
                    .position(currentPoint)
                    .anchor(0.5f, 0.5f)
                    .title("我的位置")
                    .snippet(LeaveHelper.isEmpty(locationDesc)?"":locationDesc)
                    .draggable(true));
        }
        // Without a chosen location only the device marker is drawn, and the camera stays where it
        // is.
        if (locatePoint == null) {
            return;
        }

        // Once a location is chosen, every redraw, including each new fix, recenters the camera on
        // it at zoom 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                locatePoint, 15));

        MarkerOptions destinationMarkerOptions = new MarkerOptions();
        destinationMarkerOptions
                .icon(BitmapDescriptorFactory
                        .defaultMarker(330.0f));
        aMap.addMarker(destinationMarkerOptions
                .position(locatePoint)
                .anchor(0.5f, 0.5f)
                .title(locateText.getText().toString())
                .draggable(true)).showInfoWindow();

        // Fills the allowRange area around the check location with no outline, matching the limit
        // submitCheckWork uses when no Wi-Fi MAC matches.
        CircleOptions cOptions = new CircleOptions();
        cOptions.center(locatePoint)
                .radius(allowRange)
                .fillColor(Color.parseColor("#300191ff"))
                .strokeColor(Color.parseColor("#00000000"));
        aMap.addCircle(cOptions);
    }

    /**
     * Shows a network-error toast and does nothing more when the network is down. Otherwise it
     * saves the current choices, then builds an XML body from paraMap and stores the service reply
     * in responseXml, which resetSignState clears.
     */
    static void saveAndSubmitCheckWork(CheckWorkAc activity) {
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            //保存本次选择的考勤地点和打卡类型
            activity.prefs.edit().putString(activity.locIdKey, activity.locateText.getTag(R.id.da_ka_locate_id).toString()).commit();
            activity.prefs.edit().putString(activity.locNameKey, activity.locateText.getText().toString()).commit();
            activity.prefs.edit().putString(activity.timeIdKey, activity.checkSetId).commit();
            activity.prefs.edit().putString(activity.timeNameKey, activity.workTypeText.getText().toString()).commit();
            String paramXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
                    activity.getString(R.string.op_operator_checkwork_add), paramXml);
        }
    }

    /**
     * 打卡应答处理完毕：清掉本次应答，下次打卡不会再读到它
     */
    static void resetSignState(CheckWorkAc activity) {
        activity.responseXml = "";
    }

    /**
     * Shared by all seven day rows. Each row carries its icon under tag_common_id and a Boolean
     * selected flag under tag_checkwork_isc, both set in onClick.
     */
    private View.OnClickListener weekdayClickListener = new WeekdayCheckClickListener(this);
    /**
     * Routes each click by view id: the repeat-day dialog, the reminder switch, the six sign
     * buttons, the history page, the time-set chooser and the location chooser.
     */
    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v,this);
        if(v.getId() == R.id.circleAlert){
            // The cleared map is replaced further down by one built from weekdays, so the dialog
            // starts from the saved repeat days and not from earlier taps.
            if(selectedWeekdays != null){
                selectedWeekdays.clear();
            }
          
            Dialog circleDialog = new WeekDialog(this,R.style.AccountDialog);
            circleDialog.show();
            TextView cancelText = (TextView)circleDialog.findViewById(R.id.cancel);
            TextView submitText = (TextView)circleDialog.findViewById(R.id.submit);
            RelativeLayout mon =(RelativeLayout) circleDialog.findViewById(R.id.mon);
            ImageView monImg =(ImageView) circleDialog.findViewById(R.id.img_mon);
            mon.setTag(R.id.tag_common_id, monImg);
            // Each row starts unselected whenever the dialog opens; the matching steps below mark
            // the saved days.
            mon.setTag(R.id.tag_checkwork_isc,false);
            mon.setOnClickListener(weekdayClickListener);
            RelativeLayout tues =(RelativeLayout) circleDialog.findViewById(R.id.tues);
            ImageView tuesImg =(ImageView) circleDialog.findViewById(R.id.img_tues);
            tues.setTag(R.id.tag_common_id, tuesImg);
            tues.setTag(R.id.tag_checkwork_isc,false);
            tues.setOnClickListener(weekdayClickListener);
            RelativeLayout wed =(RelativeLayout) circleDialog.findViewById(R.id.wed);
            ImageView wedImg =(ImageView) circleDialog.findViewById(R.id.img_wed);
            wed.setTag(R.id.tag_common_id, wedImg);
            wed.setTag(R.id.tag_checkwork_isc,false);
            wed.setOnClickListener(weekdayClickListener);
            RelativeLayout thur =(RelativeLayout) circleDialog.findViewById(R.id.thur);
            ImageView thurImg =(ImageView) circleDialog.findViewById(R.id.img_thur);
            thur.setTag(R.id.tag_common_id, thurImg);
            thur.setTag(R.id.tag_checkwork_isc,false);
            thur.setOnClickListener(weekdayClickListener);
            RelativeLayout fri =(RelativeLayout) circleDialog.findViewById(R.id.fri);
            ImageView friImg =(ImageView) circleDialog.findViewById(R.id.img_fri);
            fri.setTag(R.id.tag_common_id, friImg);
            fri.setTag(R.id.tag_checkwork_isc,false);
            fri.setOnClickListener(weekdayClickListener);
            RelativeLayout sat =(RelativeLayout) circleDialog.findViewById(R.id.sat);
            ImageView satImg =(ImageView) circleDialog.findViewById(R.id.img_sat);
            sat.setTag(R.id.tag_common_id, satImg);
            sat.setTag(R.id.tag_checkwork_isc,false);
            sat.setOnClickListener(weekdayClickListener);
            RelativeLayout sun =(RelativeLayout) circleDialog.findViewById(R.id.sun);
            ImageView sunImg =(ImageView) circleDialog.findViewById(R.id.img_sun);
            sun.setTag(R.id.tag_common_id, sunImg);
            sun.setTag(R.id.tag_checkwork_isc,false);
            sun.setOnClickListener(weekdayClickListener);
            
            // For example, "1,2,3,4,5" gives keys "1" to "5", so Monday to Friday open marked and
            // the weekend opens unmarked.
            String[] checkdays = weekdays.split(",");
            HashMap<String,String> weekdayMap = new HashMap<String,String>();
            for(int i=0; i<checkdays.length; i++){
                weekdayMap.put(checkdays[i], checkdays[i]);
            }
            selectedWeekdays = weekdayMap;
            
            //根据考勤周循环选择默认考勤天
            if(weekdayMap.containsKey("1")){
                //周一默认选中
                mon.setTag(R.id.tag_checkwork_isc,true);
                monImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
            }
            if(weekdayMap.containsKey("2")){
                //周二默认选中
                tues.setTag(R.id.tag_checkwork_isc,true);
                tuesImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
            }
            if(weekdayMap.containsKey("3")){
                //周三默认选中
                wed.setTag(R.id.tag_checkwork_isc,true);
                wedImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
            }
            if(weekdayMap.containsKey("4")){
                //周四默认选中
                thur.setTag(R.id.tag_checkwork_isc,true);
                thurImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
            }
            if(weekdayMap.containsKey("5")){
                //周五默认选中
                fri.setTag(R.id.tag_checkwork_isc,true);
                friImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
            }
            if(weekdayMap.containsKey("6")){
                //周六默认选中
                sat.setTag(R.id.tag_checkwork_isc,true);
                satImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
            }
            if(weekdayMap.containsKey("7")){
                //周日默认选中
                sun.setTag(R.id.tag_checkwork_isc,true);
                sunImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
            }
            
            submitText.setOnClickListener(new WeekConfirmClickListener(this, circleDialog));
            cancelText.setOnClickListener(new DialogDismissClickListener(circleDialog));
        }else if(v.getId() == R.id.setclock){
            // The switch state is read from its label: text containing "未" means off, so this
            // click turns it on.
            if(clockText.getText().toString().contains("未")){
                clockText.setText("已开启");
                clockText.setTextColor(getResources().getColor(R.color.text_blue));
                circleAlertLayout.setVisibility(View.VISIBLE);
                
                // With scheduling, each schedulist entry gets its own reminder request; otherwise
                // one request is made for index 0.
                if("true".equals(checkModel.getHavescheduling())){
                    for(int j = 0; j < checkModel.getSchedulist().size(); j++){
                        scheduleAlarm(j);
                    }
                }else{
                    scheduleAlarm(0);
                }
            }else{
                clockText.setTextColor(getResources().getColor(R.color.text_gray));
                clockText.setText("未开启");
                circleAlertLayout.setVisibility(View.GONE);
                
                // Scheduled reminders are cancelled one per entry using the ids in alarmIds; an
                // empty alarmIds shows an error toast and cancels nothing.
                if("true".equals(checkModel.getHavescheduling())){
                    //如果已经设置过闹钟
                    if(LeaveHelper.isNotEmpty(alarmIds)){
                        //进行循环取消重复闹钟
                        for(int j = 0; j < checkModel.getSchedulist().size(); j++){
                            cancelAlarm(j);
                        }
                    }else{
                        showToast("数据异常,请稍后重新操作");
                    }
                }else{
                    cancelAlarm(0);
                }
            }
        } else if (v.getId() == R.id.am_sign_btn) {
            // First shift, on-duty. The second and third shift buttons below follow the same steps
            // with schedulist index 1 and 2.
            shiftIndex = 0;
            // "选择" is the placeholder text shown before any location has been chosen; punching
            // without a location is refused.
            if (locateText.getText().toString().equals("选择")) {
                showToast("请选择签到位置");
            } else {
                if ("true".equals(checkModel.getHavescheduling())
                        && "true".equals(checkModel.getGotowork())) {
                    // With a schedule, the pressed shift's id, start and end are copied here so
                    // that submitCheckWork can send them.
                    scheduleId = checkModel.getSchedulist().get(0)
                            .getPacalendarmodelinfoid();
                    scheduleStart = checkModel.getSchedulist().get(0)
                            .getStarttime();
                    scheduleEnd = checkModel.getSchedulist().get(0).getEndtime();
                }
                new Date();

                // 0 means an on-duty punch; the pm buttons pass 1.
                submitSign(0);
            }
        } else if (v.getId() == R.id.pm_sign_btn) {
            shiftIndex = 0;
            if (locateText.getText().toString().equals("选择")) {
                showToast("请选择签到位置");
            } else {
                if ("true".equals(checkModel.getHavescheduling())
                        && "true".equals(checkModel.getGotowork())) {
                    scheduleId = checkModel.getSchedulist().get(0)
                            .getPacalendarmodelinfoid();
                    scheduleStart = checkModel.getSchedulist().get(0)
                            .getStarttime();
                    scheduleEnd = checkModel.getSchedulist().get(0).getEndtime();
                }
                new Date();

                submitSign(1);
            }
        } else if (v.getId() == R.id.am_sign_btn_two) {
            // Reading schedulist index 1 requires at least two schedule entries. This button sits
            // in arrTwoLayout, which showCheckModel makes visible only in that case.
            shiftIndex = 1;
            if (locateText.getText().toString().equals("选择")) {
                showToast("请选择签到位置");
            } else {
                if ("true".equals(checkModel.getHavescheduling())
                        && "true".equals(checkModel.getGotowork())) {
                    scheduleId = checkModel.getSchedulist().get(1)
                            .getPacalendarmodelinfoid();
                    scheduleStart = checkModel.getSchedulist().get(1)
                            .getStarttime();
                    scheduleEnd = checkModel.getSchedulist().get(1).getEndtime();
                }
                new Date();

                submitSign(0);
            }
        } else if (v.getId() == R.id.pm_sign_btn_two) {
            shiftIndex = 1;
            if (locateText.getText().toString().equals("选择")) {
                showToast("请选择签到位置");
            } else {
                if ("true".equals(checkModel.getHavescheduling())
                        && "true".equals(checkModel.getGotowork())) {
                    scheduleId = checkModel.getSchedulist().get(1)
                            .getPacalendarmodelinfoid();
                    scheduleStart = checkModel.getSchedulist().get(1)
                            .getStarttime();
                    scheduleEnd = checkModel.getSchedulist().get(1).getEndtime();
                }
                new Date();

                submitSign(1);
            }
        } else if (v.getId() == R.id.am_sign_btn_three) {
            shiftIndex = 2;
            if (locateText.getText().toString().equals("选择")) {
                showToast("请选择签到位置");
            } else {
                if ("true".equals(checkModel.getHavescheduling())
                        && "true".equals(checkModel.getGotowork())) {
                    scheduleId = checkModel.getSchedulist().get(2)
                            .getPacalendarmodelinfoid();
                    scheduleStart = checkModel.getSchedulist().get(2)
                            .getStarttime();
                    scheduleEnd = checkModel.getSchedulist().get(2).getEndtime();
                }
                new Date();

                submitSign(0);
            }
        } else if (v.getId() == R.id.pm_sign_btn_three) {
            shiftIndex = 2;
            if (locateText.getText().toString().equals("选择")) {
                showToast("请选择签到位置");
            } else {
                if ("true".equals(checkModel.getHavescheduling())
                        && "true".equals(checkModel.getGotowork())) {
                    scheduleId = checkModel.getSchedulist().get(2)
                            .getPacalendarmodelinfoid();
                    scheduleStart = checkModel.getSchedulist().get(2)
                            .getStarttime();
                    scheduleEnd = checkModel.getSchedulist().get(2).getEndtime();
                }
                new Date();

                submitSign(1);
            }
        } else if (v.getId() == R.id.title_ok) {
            // Opens the punch history list.
            startActivity(new Intent(this, CheckWorkListActivity.class));
        } else if (v.getId() == R.id.chooseType) {
            CustomAlertDialog ad = new CustomAlertDialog(this);
            // Picking a time-set is handled by ChkTimeItemClickListener, with the list shown in
            // the same order as checkSetIds.
            ad.setItemSingleClick("打卡类型", this.checkTypeNames.toArray(new String[checkTypeNames.size()]), new ChkTimeItemClickListener(this));

        } else if (v.getId() != R.id.setCR && v.getId() == R.id.chooseLocate) {
            // The dialog lists location titles in the order of locations, and
            // LocationItemClickListener handles the pick.
            CustomAlertDialog ad = new CustomAlertDialog(this);
            if(locations != null){
                String[] lNames = new String[locations.size()];
                for(int j = 0; j < locations.size(); j++){
                    lNames[j] = locations.get(j).getTitle();
                }
                ad.setItemSingleClick("考勤地点", lNames, new LocationItemClickListener(this));
            }else{
                showToast("数据异常");
            }
        }
    }

    /**
     * Maps 0 to an on-duty punch and 1 to an off-duty punch; any other flag does nothing.
     */
    private void submitSign(int flag) {
        if (flag == 0) {
            signType = "0";

            submitCheckWork();
        } else if (flag == 1) {
            signType = "1";

            submitCheckWork();
        }
    }

    /**
     * Shows the first shift's on-duty slot: either the clock and sign button when nothing is
     * punched, or the punched time marked late or normal together with the place. A non-empty
     * checkDesc replaces the punched time in the text.
     */
    void updateAmStatus(String checkDesc){
        if(amRecord == null){
            return;
        }

        for (int i = 0; i < chkTimes.size(); i++) {
            if (chkTimes.get(i).getPachkworktimesetid().equals(checkSetId)) {
                String onTime = DateFormatUtil.formatTime(chkTimes.get(i).getOntime());
                ((TextView) findViewById(R.id.am_o_time)).setText("上班" + "\n" + onTime);
            }
        }
        // The label is rewritten here with amShiftStart, so it shows the start time that
        // showCheckModel or showScheduleTimes chose, whatever the loop above wrote.
        TextView amOTime = (TextView) findViewById(R.id.am_o_time);
        amOTime.setText("上班" + "\n" + amShiftStart);

        TextView pmOTime = (TextView) findViewById(R.id.pm_o_time);
        pmOTime.setText("下班" + "\n" + pmShiftEnd);
        
        // An empty detail means no on-duty punch yet, so the clock, sign button and remark box are
        // shown.
        if(TextUtils.isEmpty(amRecord.detail)){
            remarkLayout.setVisibility(View.VISIBLE);
            amClock.setVisibility(View.VISIBLE);
            amSignBtn.setVisibility(View.VISIBLE);
            amArriveTime.setVisibility(View.GONE);
            amArrivePlace.setVisibility(View.GONE);
        }else{
            // After an on-duty punch, the time-set chooser stops responding to clicks.
            chooseTypeLayout.setClickable(false); //已打卡后不可更改打卡类型

            amClock.setVisibility(View.GONE);
            amSignBtn.setVisibility(View.GONE);

            amArriveTime.setVisibility(View.VISIBLE);
            amArrivePlace.setVisibility(View.VISIBLE);
            // Both strings are zero-padded HH:mm, so string order matches time order. For example,
            // "09:00" against "09:05" is negative, which is late; a punch equal to the start time
            // counts as normal.
            if (amRecord.code.compareTo(amRecord.detail) < 0) {
                if(checkDesc != null && checkDesc.length() > 0){
                    amArriveTime.setText(checkDesc + "　迟到");
                }else{
                    amArriveTime.setText(amRecord.detail + "　迟到");
                }
                amArriveTime.setTextColor(0xfffb3b3b);
            } else {
                if(checkDesc != null && checkDesc.length() > 0){
                    amArriveTime.setText(checkDesc + "　正常");
                }else{
                    amArriveTime.setText(amRecord.detail + "　正常");
                }
                amArriveTime.setTextColor(0xff474747);
            }

            amArrivePlace.setText(amRecord.text);
        }
    }

    /**
     * Shows the first shift's off-duty slot in the same way as updateAmStatus, but marks an early
     * leave instead of lateness. In the punched branch the first-shift sign button is not hidden
     * here.
     */
    void updatePmStatus(String checkDesc) {
        if(pmRecord == null){
            return;
        }

        for (int i = 0; i < chkTimes.size(); i++) {
            if (chkTimes.get(i).getPachkworktimesetid().equals(checkSetId)) {
                String offTime = DateFormatUtil.formatTime(chkTimes.get(i).getOfftime());
                ((TextView) findViewById(R.id.pm_o_time)).setText("下班" + "\n" + offTime);
            }
        }

        if(TextUtils.isEmpty(pmRecord.detail)){
            pmClock.setVisibility(View.VISIBLE);
            pmSignBtn.setVisibility(View.VISIBLE);
            pmArriveTime.setVisibility(View.GONE);
            pmArrivePlace.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.VISIBLE);
        }else{
            pmClock.setVisibility(View.GONE);
            pmArriveTime.setVisibility(View.VISIBLE);
            pmArrivePlace.setVisibility(View.VISIBLE);
            // Early leave when the scheduled end sorts after the punch. For example, "18:00"
            // against "17:30" is positive and gives 早退, while any punch at or after the end is
            // normal.
            if (pmRecord.code.compareTo(pmRecord.detail) > 0) {
                if(checkDesc != null && checkDesc.length() > 0){
                    pmArriveTime.setText(checkDesc + "　早退");
                }else{
                    pmArriveTime.setText(pmRecord.detail + "　早退");
                }
                pmArriveTime.setTextColor(0xfffb3b3b);
            } else {
                if(checkDesc != null && checkDesc.length() > 0){
                    pmArriveTime.setText(checkDesc + "　正常");
                }else{
                    pmArriveTime.setText(pmRecord.detail + "　正常");
                }
                pmArriveTime.setTextColor(0xff474747);
            }
            pmArrivePlace.setText(pmRecord.text);
        }
    }

    /**
     * 由"上班\nHH:mm"形式的文字拼出考勤时间
     */
    static String buildCheckTime(CheckWorkAc activity, String timeText) {
        // Starts from a resource prefix and appends HHmm plus "00" seconds. For example,
        // "上班\n09:30" gives the prefix followed by "093000". With no second line only the prefix
        // is returned, and a second line needs a colon or the split index fails.
        String checkTime = activity.getString(R.string.default_kaoqin_time_min);
        String[] lines = timeText.split("\n");
        if (lines.length > 1) {
            String[] parts = lines[1].split(":");
            checkTime = checkTime + parts[0] + parts[1] + "00";
        }
        return checkTime;
    }

    /**
     * 根据服务端返回的考勤信息刷新界面
     */
    static void showCheckModel(CheckWorkAc activity) {
        // Runs once a model is loaded. It sets the date header, fills the records and labels for
        // either the non-scheduled or the scheduled mode, and then restores the last chosen check
        // location.
        activity.locations = activity.checkModel.getLocation();
        activity.dataList = activity.checkModel.getDatalist();
        String time = activity.checkModel.getTime();
        // Parses the server time only for the dated header; if parsing fails, the header is left
        // unchanged and the rest still runs.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        try {
            Date date = format.parse(time);
            ((TextView) activity.findViewById(R.id.date))
                    .setText(new SimpleDateFormat("yyyy年MM月dd日\u3000E").format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Anything other than both flags being "true" is treated as no schedule, and the time-set
        // chooser is shown.
        if (!"true".equals(activity.checkModel.getHavescheduling()) || !"true".equals(activity.checkModel.getGotowork())) {
            //无排班
            activity.chooseTypeLayout.setVisibility(View.VISIBLE);
            activity.amClock.setDate(activity.checkModel.getTime());
            activity.pmClock.setDate(activity.checkModel.getTime());
            if (activity.checkModel.getDatalist() != null && activity.checkModel.getDatalist().size() > 0) {
                if (activity.checkModel.getDatalist() != null
                        && LeaveHelper.isNotEmpty(activity.checkModel.getDatalist().get(0).getWorklocationtime())) {
                    String worklocationtime = activity.checkModel.getDatalist().get(0).getWorklocationtime();
                    // Characters 8 to 11 of a yyyyMMddHHmmss stamp are HHmm; for example, a stamp
                    // ending "083012" gives "0830" before formatting.
                    activity.amRecord.detail = DateFormatUtil.formatTime(worklocationtime.substring(8, 12));
                }
                if (activity.checkModel.getDatalist() != null
                        && LeaveHelper.isNotEmpty(activity.checkModel.getDatalist().get(0).getOffworklocationtime())) {
                    String offworklocationtime = activity.checkModel.getDatalist().get(0).getOffworklocationtime();
                    activity.pmRecord.detail = DateFormatUtil.formatTime(offworklocationtime.substring(8, 12));
                }
            }
            // The first time-set is the default choice; the loop below may replace it with the
            // punched or saved one.
            activity.checkInfoMap = new HashMap<String, String>();
            // These read getChktime().get(0) only when the time-set list has entries.
            if (activity.checkModel.getChktime() != null && activity.checkModel.getChktime().size() > 0) {
                activity.amShiftStart = DateFormatUtil.formatTime(activity.checkModel.getChktime().get(0).getOntime().substring(0, 4));
                activity.pmShiftEnd = DateFormatUtil.formatTime(activity.checkModel.getChktime().get(0).getOfftime().substring(0, 4));
                activity.checkSetId = activity.checkModel.getChktime().get(0).getPachkworktimesetid();
                activity.checkInfoMap.put("chkname", activity.checkModel.getChktime().get(0).getChkname());
                activity.checkInfoMap.put("ontime", activity.checkModel.getChktime().get(0).getOntime());
                activity.checkInfoMap.put("offtime", activity.checkModel.getChktime().get(0).getOfftime());
                activity.checkInfoMap.put("pachkworktimesetid", activity.checkSetId);
                activity.workTypeText.setText(activity.checkModel.getChktime().get(0).getChkname()
                        + "(上班" + activity.checkModel.getChktime().get(0).getOntime().substring(0, 4)
                        + "下班" + activity.checkModel.getChktime().get(0).getOfftime().substring(0, 4) + ")");
            }
            // Set even when no time-set exists, in which case the codes keep the earlier shift
            // strings.
            activity.amRecord.code = activity.amShiftStart;
            activity.pmRecord.code = activity.pmShiftEnd;
            if (activity.dataList != null && activity.dataList.size() > 0) {
                activity.amRecord.text = LeaveHelper.trimOrEmpty(activity.dataList.get(0).getTitle());
                activity.pmRecord.text = LeaveHelper.trimOrEmpty(activity.dataList.get(0).getOfftitle());
            }
            // Never null after this line, so the loops here and in the status methods can iterate
            // without a check.
            activity.chkTimes = activity.checkModel.getChktime() != null
                    ? activity.checkModel.getChktime() : new ArrayList<ChktimeModel>();
            new Date();
            for (int i = 0; i < activity.chkTimes.size(); i++) {
                // Once an on-duty punch exists, the record's own time-set wins and sets the shift
                // times, codes and type label.
                if (!TextUtils.isEmpty(activity.amRecord.detail)) {
                    //已打卡，使用打卡记录中的打卡类型
                    activity.checkSetId = activity.checkModel.getDatalist().get(0).getPachkworktimesetid();
                    if (activity.chkTimes.get(i).getPachkworktimesetid().equals(activity.checkSetId)) {
                        activity.amShiftStart = DateFormatUtil.formatTime(activity.chkTimes.get(i).getOntime().substring(0, 4));
                        activity.pmShiftEnd = DateFormatUtil.formatTime(activity.chkTimes.get(i).getOfftime().substring(0, 4));
                        activity.amRecord.code = activity.amShiftStart;
                        activity.pmRecord.code = activity.pmShiftEnd;
                        activity.workTypeText.setText(activity.chkTimes.get(i).getChkname()
                                + "(上班" + activity.amShiftStart + "下班" + activity.pmShiftEnd + ")");
                    }
                } else if (!activity.prefs.getString(activity.timeIdKey, "0").equals("0")
                        && activity.chkTimes.get(i).getPachkworktimesetid().equals(activity.prefs.getString(activity.timeIdKey, "0"))) {
                    //未打卡，使用上次保存的打卡类型
                    activity.workTypeText.setText(activity.prefs.getString(activity.timeNameKey, "0"));
                    // With no punch yet, a saved time-set id that matches this entry restores its
                    // saved label and shift times.
                    activity.workTypeText.setTag(R.id.da_ka_type_id, activity.prefs.getString(activity.timeIdKey, "default"));
                    activity.checkSetId = activity.prefs.getString(activity.timeIdKey, "default");
                    activity.amShiftStart = DateFormatUtil.formatTime(activity.chkTimes.get(i).getOntime().substring(0, 4));
                    activity.pmShiftEnd = DateFormatUtil.formatTime(activity.chkTimes.get(i).getOfftime().substring(0, 4));
                    activity.amRecord.code = activity.amShiftStart;
                    activity.pmRecord.code = activity.pmShiftEnd;
                }
                // Each time-set is appended to the three parallel lists; they are not cleared
                // here, so a second load adds the entries again.
                String onTime = DateFormatUtil.formatTime(activity.chkTimes.get(i).getOntime().substring(0, 4));
                String offTime = DateFormatUtil.formatTime(activity.chkTimes.get(i).getOfftime().substring(0, 4));
                activity.checkTypeNames.add(activity.chkTimes.get(i).getChkname() + "(上班" + onTime
                        + "下班" + offTime + ")");
                activity.checkNames.add(activity.chkTimes.get(i).getChkname());
                activity.checkSetIds.add(activity.chkTimes.get(i).getPachkworktimesetid());
            }
            // Called after checkSetId and the codes are final, so the late and early-leave marks
            // use the chosen time-set.
            activity.updateAmStatus("");
            activity.updatePmStatus("");
        } else {
            //有排班
            activity.chooseTypeLayout.setVisibility(View.GONE);
            // In scheduled mode, datalist entries 0, 1 and 2 hold the punches for shifts one, two
            // and three. A stamp is used only when it is longer than 12 characters, so
            // substring(8, 12) is in range.
            if (activity.checkModel.getDatalist() != null && activity.checkModel.getDatalist().size() > 0) {
                String worklocationtime = activity.checkModel.getDatalist().get(0).getWorklocationtime();
                if (LeaveHelper.isNotEmpty(worklocationtime) && worklocationtime.length() > 12) {
                    activity.amRecord.detail = DateFormatUtil.formatTime(worklocationtime.substring(8, 12));
                }
                String offworklocationtime = activity.checkModel.getDatalist().get(0).getOffworklocationtime();
                if (LeaveHelper.isNotEmpty(offworklocationtime) && offworklocationtime.length() > 12) {
                    activity.pmRecord.detail = DateFormatUtil.formatTime(offworklocationtime.substring(8, 12));
                }
                // The second shift's stamps are read both when there are exactly two entries and
                // when there are more; only the larger case reads entry 2.
                if (activity.checkModel.getDatalist().size() == 2) {
                    String worklocationtimeTwo = activity.checkModel.getDatalist().get(1).getWorklocationtime();
                    if (LeaveHelper.isNotEmpty(worklocationtimeTwo) && worklocationtimeTwo.length() > 12) {
                        activity.amRecordTwo.detail = DateFormatUtil.formatTime(worklocationtimeTwo.substring(8, 12));
                    }
                    String offworklocationtimeTwo = activity.checkModel.getDatalist().get(1).getOffworklocationtime();
                    if (LeaveHelper.isNotEmpty(offworklocationtimeTwo) && offworklocationtimeTwo.length() > 12) {
                        activity.pmRecordTwo.detail = DateFormatUtil.formatTime(offworklocationtimeTwo.substring(8, 12));
                    }
                }
                if (activity.checkModel.getDatalist() != null && activity.checkModel.getDatalist().size() > 2) {
                    String worklocationtimeTwo = activity.checkModel.getDatalist().get(1).getWorklocationtime();
                    if (LeaveHelper.isNotEmpty(worklocationtimeTwo) && worklocationtimeTwo.length() > 12) {
                        activity.amRecordTwo.detail = DateFormatUtil.formatTime(worklocationtimeTwo.substring(8, 12));
                    }
                    String offworklocationtimeTwo = activity.checkModel.getDatalist().get(1).getOffworklocationtime();
                    if (LeaveHelper.isNotEmpty(offworklocationtimeTwo) && offworklocationtimeTwo.length() > 12) {
                        activity.pmRecordTwo.detail = DateFormatUtil.formatTime(offworklocationtimeTwo.substring(8, 12));
                    }
                    if (LeaveHelper.isNotEmpty(activity.checkModel.getDatalist().get(2).getWorklocationtime())) {
                        String worklocationtimeThree = activity.checkModel.getDatalist().get(2).getWorklocationtime();
                        if (LeaveHelper.isNotEmpty(worklocationtimeThree) && worklocationtimeThree.length() > 12) {
                            activity.amRecordThree.detail = DateFormatUtil.formatTime(worklocationtimeThree.substring(8, 12));
                        }
                    }
                    if (LeaveHelper.isNotEmpty(activity.checkModel.getDatalist().get(2).getOffworklocationtime())) {
                        String offworklocationtimeThree = activity.checkModel.getDatalist().get(2)
                                .getOffworklocationtime();
                        if (LeaveHelper.isNotEmpty(offworklocationtimeThree) && offworklocationtimeThree.length() > 12) {
                            activity.pmRecordThree.detail = DateFormatUtil.formatTime(offworklocationtimeThree.substring(8, 12));
                        }
                    }
                }
            }
            // Shows shift rows by schedulist size: one row by default, the second row for two
            // entries and both extra rows for more than two.
            activity.showScheduleTimes(0);
            if (activity.checkModel.getSchedulist().size() == 2) {
                activity.arrTwoLayout.setVisibility(View.VISIBLE);
                activity.showScheduleTimes(1);
            }
            if (activity.checkModel.getSchedulist().size() > 2) {
                activity.arrTwoLayout.setVisibility(View.VISIBLE);
                activity.arrThreeLayout.setVisibility(View.VISIBLE);
                activity.showScheduleTimes(1);
                activity.showScheduleTimes(2);
            }
        }
        //恢复上次选择的考勤地点
        if (!activity.prefs.getString(activity.locNameKey, "0").equals("0")) {
            // Looks for the saved location id among the loaded locations; if no id matches, the
            // placeholder text stays and no point is set.
            for (int i = 0; i < activity.locations.size(); i++) {
                if (activity.locations.get(i).getCompanychkworksetid().equals(activity.prefs.getString(activity.locIdKey, "0"))) {
                    activity.locateText.setText(activity.prefs.getString(activity.locNameKey, "0"));
                    activity.locateText.setTag(R.id.da_ka_locate_id, activity.prefs.getString(activity.locIdKey, "0"));
                    double latitude = Double.parseDouble(activity.locations.get(i).getLatitude());
                    double longitude = Double.parseDouble(activity.locations.get(i).getLongitude());
                    activity.locatePoint = new LatLng(latitude, longitude);
                    activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.locatePoint, 15));
                    // Drawn once with the old radius, then drawn again below after allowRange and
                    // macAddresses change, so the final circle uses this location's range.
                    activity.drawMap();
                    activity.allowRange = activity.locations.get(i).getAllowrange() != null
                            ? Integer.parseInt(activity.locations.get(i).getAllowrange())
                            : activity.allowRange;
                    activity.macAddresses = activity.locations.get(i).getMacaddrarr();
                    activity.drawMap();
                }
            }
        }
    }
    
    /**
     * Loads schedulist entry index into amShiftStart and pmShiftEnd, sets that row's record codes,
     * labels and clocks, then refreshes its two status slots. Index 0 also reuses the first-row
     * clocks set at the top.
     */
    private void showScheduleTimes(int index){
        amClock.setDate(checkModel.getTime());
        pmClock.setDate(checkModel.getTime());
        
        // The first four characters of the schedule time give HHmm, which formatTime turns into
        // the label form.
        amShiftStart = DateFormatUtil.formatTime(checkModel.getSchedulist().get(index).getStarttime().substring(0, 4));

        pmShiftEnd = DateFormatUtil.formatTime(checkModel.getSchedulist().get(index).getEndtime().substring(0, 4));
        
        if(index == 0){
            amRecord.code = amShiftStart; //上班打卡时间code
            pmRecord.code = pmShiftEnd; //下班打卡时间code
        
            TextView amOTime = (TextView) findViewById(R.id.am_o_time);
            amOTime.setText("上班" + "\n" + amShiftStart);
    
            TextView pmOTime = (TextView) findViewById(R.id.pm_o_time);
            pmOTime.setText("下班" + "\n" + pmShiftEnd);
            
            // The status refresh runs only when the server time parses; a ParseException skips
            // both updates for that row.
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddhhmmss");
            try {
                sd.parse(checkModel.getTime());
                updateAmStatus("");
                updatePmStatus("");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(index == 1){
            amClockTwo.setDate(checkModel.getTime());
            pmClockTwo.setDate(checkModel.getTime());
            
            amRecordTwo.code = amShiftStart; //上班打卡时间code
            pmRecordTwo.code = pmShiftEnd; //下班打卡时间code
        
            TextView amOTime = (TextView) findViewById(R.id.am_o_time_two);
            amOTime.setText("上班" + "\n" + amShiftStart);
    
            TextView pmOTime = (TextView) findViewById(R.id.pm_o_time_two);
            pmOTime.setText("下班" + "\n" + pmShiftEnd);
            
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddhhmmss");
            try {
                sd.parse(checkModel.getTime());
                updateAmStatusTwo("");
                updatePmStatusTwo("");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(index == 2){
            amClockThree.setDate(checkModel.getTime());
            pmClockThree.setDate(checkModel.getTime());
            
            amRecordThree.code = amShiftStart; //上班打卡时间code
            pmRecordThree.code = pmShiftEnd; //下班打卡时间code
        
            TextView amOTime = (TextView) findViewById(R.id.am_o_time_three);
            amOTime.setText("上班" + "\n" + amShiftStart);
    
            TextView pmOTime = (TextView) findViewById(R.id.pm_o_time_three);
            pmOTime.setText("下班" + "\n" + pmShiftEnd);
            
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddhhmmss");
            try {
                sd.parse(checkModel.getTime());
                updateAmStatusThree("");
                updatePmStatusThree("");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        
        
    }
    
    /**
     * Second-shift version of updateAmStatus. Its label is not rewritten after the loop, so it
     * keeps the time-set match or the showScheduleTimes text.
     */
    void updateAmStatusTwo(String checkDesc){
        if(amRecordTwo == null){
            return;
        }

        for (int i = 0; i < chkTimes.size(); i++) {
            if (chkTimes.get(i).getPachkworktimesetid().equals(checkSetId)) {
                String onTime = DateFormatUtil.formatTime(chkTimes.get(i).getOntime());
                ((TextView) findViewById(R.id.am_o_time_two)).setText("上班" + "\n" + onTime);
            }
        }

        if(TextUtils.isEmpty(amRecordTwo.detail)){
            remarkLayout.setVisibility(View.VISIBLE);
            amClockTwo.setVisibility(View.VISIBLE);
            amSignBtnTwo.setVisibility(View.VISIBLE);
            amArriveTimeTwo.setVisibility(View.GONE);
            amArrivePlaceTwo.setVisibility(View.GONE);
        }else{
            chooseTypeLayout.setClickable(false); //已打卡后不可更改打卡类型
            
            amClockTwo.setVisibility(View.GONE);
            amSignBtnTwo.setVisibility(View.GONE);
    
            amArriveTimeTwo.setVisibility(View.VISIBLE);
            amArrivePlaceTwo.setVisibility(View.VISIBLE);
            
            if (amRecordTwo.code.compareTo(amRecordTwo.detail) < 0) {
                if(checkDesc != null && checkDesc.length() > 0){
                    amArriveTimeTwo.setText(checkDesc + "　迟到");
                }else{
                    amArriveTimeTwo.setText(amRecordTwo.detail + "　迟到");
                }
                amArriveTimeTwo.setTextColor(0xfffb3b3b);
            } else {
                if(checkDesc != null && checkDesc.length() > 0){
                    amArriveTimeTwo.setText(checkDesc + "　正常");
                }else{
                    amArriveTimeTwo.setText(amRecordTwo.detail + "　正常");
                }
                amArriveTimeTwo.setTextColor(0xff474747);
            }
    
            amArrivePlaceTwo.setText(amRecordTwo.text);
        }
    }
    
    /**
     * Besides the second shift's off-duty slot, it hides the first shift's off-duty clock and
     * button once the first shift has an off-duty punch.
     */
    void updatePmStatusTwo(String checkDesc) {
        if(!TextUtils.isEmpty(pmRecord.detail)){
            pmClock.setVisibility(View.GONE);
            pmSignBtn.setVisibility(View.GONE);
        }

        if(pmRecordTwo == null){
            return;
        }

        for (int i = 0; i < chkTimes.size(); i++) {
            if (chkTimes.get(i).getPachkworktimesetid().equals(checkSetId)) {
                String offTime = DateFormatUtil.formatTime(chkTimes.get(i).getOfftime());
                ((TextView) findViewById(R.id.pm_o_time_two)).setText("下班" + "\n" + offTime);
            }
        }

        if(TextUtils.isEmpty(pmRecordTwo.detail)){
            pmClockTwo.setVisibility(View.VISIBLE);
            pmSignBtnTwo.setVisibility(View.VISIBLE);
            pmArriveTimeTwo.setVisibility(View.GONE);
            pmArrivePlaceTwo.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.VISIBLE);
        }else{
            pmClockTwo.setVisibility(View.GONE);
    
            pmArriveTimeTwo.setVisibility(View.VISIBLE);
            pmArrivePlaceTwo.setVisibility(View.VISIBLE);
            
            if (pmRecordTwo.code.compareTo(pmRecordTwo.detail) > 0) {
                if(checkDesc != null && checkDesc.length() > 0){
                    pmArriveTimeTwo.setText(checkDesc + "　早退");
                }else{
                    pmArriveTimeTwo.setText(pmRecordTwo.detail + "　早退");
                }
                pmArriveTimeTwo.setTextColor(0xfffb3b3b);
            } else {
                if(checkDesc != null && checkDesc.length() > 0){
                    pmArriveTimeTwo.setText(checkDesc + "　正常");
                }else{
                    pmArriveTimeTwo.setText(pmRecordTwo.detail + "　正常");
                }
                pmArriveTimeTwo.setTextColor(0xff474747);
            }
            pmArrivePlaceTwo.setText(pmRecordTwo.text);
        }
    }
    
  /**
   * Third-shift version of updateAmStatus, using the _three views and amRecordThree.
   */
  final void updateAmStatusThree(String checkDesc){
      if(amRecordThree == null){
          return;
      }

      for (int i = 0; i < chkTimes.size(); i++) {
          if (chkTimes.get(i).getPachkworktimesetid().equals(checkSetId)) {
              String onTime = DateFormatUtil.formatTime(chkTimes.get(i).getOntime());
              ((TextView) findViewById(R.id.am_o_time_three)).setText("上班" + "\n" + onTime);
          }
      }

      if(TextUtils.isEmpty(amRecordThree.detail)){
          remarkLayout.setVisibility(View.VISIBLE);
          amClockThree.setVisibility(View.VISIBLE);
          amSignBtnThree.setVisibility(View.VISIBLE);
          amArriveTimeThree.setVisibility(View.GONE);
          amArrivePlaceThree.setVisibility(View.GONE);
      }else{
          chooseTypeLayout.setClickable(false); //已打卡后不可更改打卡类型
          
          amClockThree.setVisibility(View.GONE);
          amSignBtnThree.setVisibility(View.GONE);
  
          amArriveTimeThree.setVisibility(View.VISIBLE);
          amArrivePlaceThree.setVisibility(View.VISIBLE);
          
          if (amRecordThree.code.compareTo(amRecordThree.detail) < 0) {
              if(checkDesc != null && checkDesc.length() > 0){
                  amArriveTimeThree.setText(checkDesc + "　迟到");
              }else{
                  amArriveTimeThree.setText(amRecordThree.detail + "　迟到");
              }
              amArriveTimeThree.setTextColor(0xfffb3b3b);
          } else {
              if(checkDesc != null && checkDesc.length() > 0){
                  amArriveTimeThree.setText(checkDesc + "　正常");
              }else{
                  amArriveTimeThree.setText(amRecordThree.detail + "　正常");
              }
              amArriveTimeThree.setTextColor(0xff474747);
          }
  
          amArrivePlaceThree.setText(amRecordThree.text);
      }
  }

  /**
   * Third-shift off-duty slot; like updatePmStatusTwo, it first hides the previous shift's
   * off-duty clock and button once that shift has an off-duty punch.
   */
  final void updatePmStatusThree(String checkDesc) {
      if(!TextUtils.isEmpty(pmRecordTwo.detail)){
          pmClockTwo.setVisibility(View.GONE);
          pmSignBtnTwo.setVisibility(View.GONE);
      }

      if(pmRecordThree == null){
          return;
      }

      for (int i = 0; i < chkTimes.size(); i++) {
          if (chkTimes.get(i).getPachkworktimesetid().equals(checkSetId)) {
              String offTime = DateFormatUtil.formatTime(chkTimes.get(i).getOfftime());
              ((TextView) findViewById(R.id.pm_o_time_three)).setText("下班" + "\n" + offTime);
          }
      }

      if(TextUtils.isEmpty(pmRecordThree.detail)){
          pmClockThree.setVisibility(View.VISIBLE);
          pmSignBtnThree.setVisibility(View.VISIBLE);
          pmArriveTimeThree.setVisibility(View.GONE);
          pmArrivePlaceThree.setVisibility(View.GONE);
          remarkLayout.setVisibility(View.VISIBLE);
      }else{
          pmClockThree.setVisibility(View.GONE);
          
          pmArriveTimeThree.setVisibility(View.VISIBLE);
          pmArrivePlaceThree.setVisibility(View.VISIBLE);
          
          if (pmRecordThree.code.compareTo(pmRecordThree.detail) > 0) {
              if(checkDesc != null && checkDesc.length() > 0){
                  pmArriveTimeThree.setText(checkDesc + "　早退");
              }else{
                  pmArriveTimeThree.setText(pmRecordThree.detail + "　早退");
              }
              pmArriveTimeThree.setTextColor(0xfffb3b3b);
          } else {
              if(checkDesc != null && checkDesc.length() > 0){
                  pmArriveTimeThree.setText(checkDesc + "　正常");
              }else{
                  pmArriveTimeThree.setText(pmRecordThree.detail + "　正常");
              }
              pmArriveTimeThree.setTextColor(0xff474747);
          }
          pmArrivePlaceThree.setText(pmRecordThree.text);
      }
  }
  
  /**
   * Registers a reminder on the server (m=add) and sets both local daily alarms from the stored
   * clock times. In non-scheduled mode the index is not read; the times come from the visible
   * labels.
   */
  void scheduleAlarm(int index){
      RequestParams params = new RequestParams();
      params.addBodyParameter("userid", AppState.getInstance().mobileNo);
      params.addBodyParameter("password", AppState.getInstance().password);
      params.addBodyParameter("m", "add");
      if("true".equals(checkModel.getHavescheduling())){
          // Scheduled mode sends the entry's start and end in compact form from toCompactTime.
          params.addBodyParameter("ontime", DateFormatUtil.toCompactTime(checkModel.getSchedulist().get(index).getStarttime()));
          params.addBodyParameter("offtime", DateFormatUtil.toCompactTime(checkModel.getSchedulist().get(index).getEndtime()));
      }else{
          // Strips the label prefix and colon; for example, "上班\n09:00" becomes "0900".
          TextView onText = (TextView) findViewById(R.id.am_o_time);
          String onTime = onText.getText().toString().replace("上班\n", "");
          TextView offText = (TextView) findViewById(R.id.pm_o_time);
          String offTime = offText.getText().toString().replace("下班\n", "");
          params.addBodyParameter("ontime", onTime.replace(":", ""));
          params.addBodyParameter("offtime", offTime.replace(":", ""));
      }
      // The same 10 minutes and repeat days are stored locally, so the alarms set next use
      // matching settings.
      params.addBodyParameter("beforeminute", "10");
      params.addBodyParameter("weekday", weekdays);
      DFPreferenceUtils.saveAlarm(this, "true", "10", weekdays);
      setAlarm(AlarmReceiver.class, DFPreferenceUtils.getAmClockTime(this));
      setAlarm(AlarmPmReceiver.class, DFPreferenceUtils.getPmClockTime(this));
      
      String url = getString(R.string.w_ip) + getString(R.string.check_work_alarm);

      HttpUtils http = new HttpUtils();

      http.send(HttpRequest.HttpMethod.POST,
              url,
              params,
              new EmptyCallBackTwo());
  }
  
  /**
   * Deletes a server reminder (m=del) and cancels both local alarms. In scheduled mode it sends
   * the index-th id from the comma-separated alarmIds, and sends no id if that index is past the
   * end.
   */
  private void cancelAlarm(int index){
      RequestParams params = new RequestParams();
      params.addBodyParameter("userid", AppState.getInstance().mobileNo);
      params.addBodyParameter("password", AppState.getInstance().password);
      params.addBodyParameter("m", "del");
      if("true".equals(checkModel.getHavescheduling())){
          String[] aids = alarmIds.split(",");
          if(aids.length > index){
              params.addBodyParameter("opcheckworknoticeinfoid", aids[index]);
          }
      }else{
          params.addBodyParameter("opcheckworknoticeinfoid", alarmIds);
      }
      DFPreferenceUtils.saveAlarm(this, "false", "10", weekdays);
      // An empty time makes setAlarm cancel without scheduling again.
      setAlarm(AlarmReceiver.class, "");
      setAlarm(AlarmPmReceiver.class, "");
      
      String url = getString(R.string.w_ip) + getString(R.string.check_work_alarm);

      HttpUtils http = new HttpUtils();

      http.send(HttpRequest.HttpMethod.POST,
              url,
              params,
              new EmptyCallBackOne());
  }

  /**
   * 每天在所选班次的时间 time（yyyyMMddHHmmss）前 remind_minutes 分钟叫醒 receiver，由 AlarmService 判断是否提醒；time 为空则取消
   */
  private void setAlarm(Class<?> receiver, String time){
      AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
      // Request code 0 with an explicit intent for the receiver yields the same PendingIntent each
      // time, so the cancel below removes any earlier alarm for that receiver.
      PendingIntent operation = PendingIntent.getBroadcast(this, 0, new Intent(this, receiver), PendingIntent.FLAG_IMMUTABLE);
      alarmManager.cancel(operation);
      if(LeaveHelper.isNotEmpty(time)){
          Calendar at = Calendar.getInstance();
          // Reads HH from characters 8–9 and mm from 10–11 of the stored time.
          at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(8, 10)));
          // The minute may go negative, and the default lenient Calendar carries it back into the
          // hour: 09:05 with a 10-minute reminder sets minute -5, which becomes 08:55.
          at.set(Calendar.MINUTE, Integer.parseInt(time.substring(10, 12)) - Integer.parseInt(DFPreferenceUtils.getRemindMinutes(this)));
          at.set(Calendar.SECOND, 0);
          // A moment already past today moves to tomorrow, so the first trigger is in the future.
          if(at.before(Calendar.getInstance())){
              at.add(Calendar.DAY_OF_MONTH, 1);
          }
          // Repeats once a day from the first trigger and wakes the device.
          alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, operation);
      }
  }

  /**
   * Asks the server for existing reminders (m=qry); CheckWorkNoticeCallBack handles the reply.
   */
  static void queryAlarms(CheckWorkAc activity){
      RequestParams params = new RequestParams();
      params.addBodyParameter("userid", AppState.getInstance().mobileNo);
      params.addBodyParameter("password", AppState.getInstance().password);
      params.addBodyParameter("m", "qry");

      String url = activity.getString(R.string.w_ip) + activity.getString(R.string.check_work_alarm);

      HttpUtils http = new HttpUtils();

      http.send(HttpRequest.HttpMethod.POST,
              url,
              params,
              new CheckWorkNoticeCallBack(activity));
  }
  
    /**
     * Warns that mock locations are on. The cancel button uses FalseDialogClickListener, and the
     * confirm button hands the activity to DevSettingsClickListener.
     */
    private void showNotRealPosDialog(){
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setMessage(getString(R.string.checkwork_not_real_pos_notice_text));
        dialog.setNegativeButton("取消", new FalseDialogClickListener());
        dialog.setPositiveButton("确定", new DevSettingsClickListener(this));
    }

    /**
     * For request 18, initViews runs whatever was granted; a result for any other request code
     * finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==18){
            initViews();
        }else{
            finish();
        }
    }
}
