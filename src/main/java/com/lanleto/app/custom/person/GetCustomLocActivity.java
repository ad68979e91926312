/*
 * Map screen for marking a customer's position. Creation sets the map to zoom 16, asks for network
 * ("lbs") fixes every 5 s or 50 m, and shows a locating dialog. The first good fix draws a red
 * marker with a 500 m circle and stops updates, then either offers to open GPS settings or
 * switches to GPS. A map tap adds a blue marker and runs LocationUpdateTask on a new thread, and
 * an info-window tap prepares a confirm dialog backed by SignPosClickListener. Lifecycle calls are
 * forwarded to the MapView, and onPause destroys the location proxy.
 */
package com.lanleto.app.custom.person;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.PosInfo;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class GetCustomLocActivity
  extends CommonActivity
  implements View.OnClickListener, AMapLocationListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener
{
  private RelativeLayout titleAddLayout;
  private MapView mapView;
  Geocoder geocoder;
  private LocationManagerProxy locationManager = null;
  AMap aMap;
  private PendingIntent geoFenceIntent;
  private LoadingDialog locatingDialog;
  /**
   * Package-visible, like aMap, geocoder, clickedPos and address, so the helper classes in this
   * package built with this activity can reach it.
   */
  LoadingDialog markingDialog;
  /**
   * Fixed starting point used only until the first successful fix replaces it.
   */
  private LatLng currentLatLng = new LatLng(39.90403D, 116.407525D);
  private PosInfo currentPos = new PosInfo();
  /**
   * Last tapped map point; reverseGeocode writes its description here.
   */
  PosInfo clickedPos = new PosInfo();
  /**
   * Set by the first successful fix. Until then requestGpsLocation does nothing, and onResume may
   * restart the network request.
   */
  private boolean locationReady = false;
  /**
   * Set once GPS has been requested. It stops repeat requests and keeps the GPS prompt in
   * onLocationChanged from showing again.
   */
  private boolean gpsRequested = false;
  String address;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.opersign_main);
    CustStatusBarSet.setStatusBar(this);
    Intent intent = getIntent();
    if (intent.getStringExtra("scenecustomname") != null)
    {
      intent.getStringExtra("scenecustomname");
      intent.getStringExtra("scenecustomid");
    }
    ((TextView)findViewById(R.id.title_bean)).setText("标记客户位置");
    findViewById(R.id.title_back).setOnClickListener(this);
    titleAddLayout = ((RelativeLayout)findViewById(R.id.title_add_layout));
    titleAddLayout.setOnClickListener(this);
    titleAddLayout.setVisibility(View.GONE);
    geocoder = new Geocoder(this);
    mapView = ((MapView)findViewById(R.id.map));
    mapView.onCreate(savedInstanceState);
    // aMap is null on a new instance, so listeners and the camera are set up once per creation.
    if (aMap == null)
    {
      CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16.0F);
      aMap = mapView.getMap();
      aMap.moveCamera(cameraUpdate);
      aMap.setOnMapLoadedListener(this);
      aMap.setOnMarkerClickListener(this);
      aMap.setOnInfoWindowClickListener(this);
      aMap.setOnMapClickListener(this);
      Intent broadcastIntent = new Intent("com.location.apis.geofencedemo.broadcast");
      // Used only when removing geofence alerts in onPause and onLocationChanged.
      geoFenceIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, broadcastIntent, 0);
      new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE").addAction("com.location.apis.geofencedemo.broadcast");
    }
    locationManager = LocationManagerProxy.getInstance(this);
    // Provider "lbs", with a minimum interval of 5000 ms and a minimum move of 50 m between
    // callbacks.
    locationManager.requestLocationData("lbs", 5000L, 50.0F, this);
    locatingDialog = new LoadingDialog(this, "定位中...");
    locatingDialog.show();
  }
  
  @Override
  public void onClick(View v)
  {
	  CrashTrail.getInstance().onClickEventEnter(v, GetCustomLocActivity.class);
    // Only the back button acts here; the add layout is hidden and has no case.
    switch (v.getId())
    {
    case R.id.title_back:
      finish();
    }
  }
  

  
  @Override
  public void onResume()
  {
    super.onResume();
    mapView.onResume();
    // requestGpsLocation checks locationReady itself, so before the first fix this call is a
    // no-op.
    if ((LeaveHelper.isGpsEnabled(this)) && (!gpsRequested)) {
      requestGpsLocation();
    }
    // Restarts the network request dropped in onPause while no fix has arrived yet.
    if ((locationManager == null) && (!locationReady))
    {
      locationManager = LocationManagerProxy.getInstance(this);
      locationManager.requestLocationData("lbs", 5000L, 50.0F, this);
    }
  }
  
  private void requestGpsLocation()
  {
    // Needs both an enabled GPS and an earlier network fix. The flag is set before any request so
    // callers do not repeat it.
    if ((LeaveHelper.isGpsEnabled(this)) && (locationReady))
    {
      gpsRequested = true;
      if (locationManager == null) {
        locationManager = LocationManagerProxy.getInstance(this);
      }
      // Network updates are removed before requesting "gps", so only one provider feeds this
      // listener.
      locationManager.removeUpdates(this);
      locationManager.requestLocationData("gps", 5000L, 50.0F, this);
      showToast(R.string.request_gps_location_tips);
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    mapView.onPause();
    // The proxy is destroyed and nulled on every pause; requestGpsLocation recreates it, but a
    // resume without GPS after a fix leaves no active listener.
    if (locationManager != null)
    {
      locationManager.removeUpdates(this);
      locationManager.removeGeoFenceAlert(geoFenceIntent);
      locationManager.destroy();
    }
    locationManager = null;
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    mapView.onDestroy();
  }
  
  @Override
  public void onMapLoaded()
  {
  }
  
  @Override
  public void onInfoWindowClick(Marker marker)
  {
    LatLng latLng = marker.getPosition();
    DateFormatUtil.calculateDistance(latLng.latitude, 
      latLng.longitude, this.currentPos.getLatitude(), 
      this.currentPos.getLongitdue());
    CustomAlertDialog dialog = new CustomAlertDialog(this);
    // The message is the marker title followed by a line asking to use it as the customer
    // position; OK passes the point and marker to SignPosClickListener.
    dialog.setMessage(new StringBuilder(
      String.valueOf(marker.getTitle())).append("\n以此作为客户位置").toString());
    dialog.setNegativeButton("取消", null);
    dialog.setPositiveButton("确定", new SignPosClickListener(this, latLng, marker));
  }
  
  @Override
  public boolean onMarkerClick(Marker marker)
  {
    // Toggles the info window. Returning true tells the map the click is handled, so its default
    // marker behaviour is skipped.
    if (marker.isInfoWindowShown()) {
      marker.hideInfoWindow();
    } else {
      marker.showInfoWindow();
    }
    return true;
  }
  
  @Override
	public void onMapClick(LatLng latLng) {
		// The tap position is stored before the task starts, so the background work can read the
		// same point from clickedPos.
		clickedPos.setLatitude(latLng.latitude);
		clickedPos.setLongitdue(latLng.longitude);
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
		aMap.addMarker(new MarkerOptions().position(latLng).title(
			TextUtils.isEmpty(clickedPos.getPosdesc()) ? "" : clickedPos.getPosdesc())
			.icon(bitmapDescriptor).draggable(true));
		// A new loading dialog is created for each tap, and the field always points at the latest
		// one.
		markingDialog = new LoadingDialog(this, "加载中...");
		markingDialog.show();
		DateFormatUtil.calculateDistance(latLng.latitude, latLng.longitude,
			currentPos.getLatitude(), currentPos.getLongitdue());
		// Runs on a separate thread; the platform Geocoder used by reverseGeocode is a blocking
		// call.
		new Thread(new LocationUpdateTask(this, latLng, bitmapDescriptor)).start();
	}

  @Override
  public void onLocationChanged(AMapLocation aLocation)
  {
    // The locating dialog closes on every callback, including failed ones.
    if ((locatingDialog != null) && (locatingDialog.isShowing())) {
      locatingDialog.cancel();
    }
    // A null location or non-zero error code is ignored, and the listener stays registered, so a
    // later callback can still succeed.
    if ((aLocation != null) && (aLocation.getAMapException().getErrorCode() == 0))
    {
      if (aLocation.getProvider().equalsIgnoreCase("gps")) {
        showToast(R.string.gps_location_finished_tips);
      }
      locationReady = true;
      currentLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
      currentPos.setLongitdue(aLocation.getLongitude());
      currentPos.setLatitude(aLocation.getLatitude());
      String posDesc = "";
      Bundle locationExtras = aLocation.getExtras();
      if (locationExtras != null)
      {
        posDesc = locationExtras.getString("desc");
      }
      LatLng latLng2 = currentLatLng;
      // Falls back to "我的位置" when the fix carries no description.
      String title = LeaveHelper.isEmpty(posDesc) ? "我的位置" : posDesc;
      BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
      // Clearing removes every earlier marker and circle, including markers from map taps, before
      // the new fix is drawn.
      aMap.clear();
      aMap.addMarker(new MarkerOptions().position(latLng2).title(
        TextUtils.isEmpty(title) ? "" : title).icon(bitmapDescriptor).draggable(true));
      currentPos.setPosdesc(posDesc);
      locationManager.removeGeoFenceAlert(geoFenceIntent);
      // Updates stop after one good fix; a GPS fix comes only after requestGpsLocation registers
      // again.
      locationManager.removeUpdates(this);
      
      // Bounds built from a single point, with 10 px padding, center the camera on the fix.
      LatLngBounds bounds = new LatLngBounds.Builder().include(currentLatLng).build();
      this.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
      
      CircleOptions ops = new CircleOptions();
      ops.center(currentLatLng).radius(500.0D)
                .fillColor(Color.parseColor("#300191ff"))
                .strokeColor(Color.parseColor("#00000000"));
      aMap.addCircle(ops);
      
      // The first network fix either offers GPS settings (GPS off) or switches to GPS (GPS on).
      // After gpsRequested is set, neither branch runs, so the GPS fix ends the flow.
      if ((!LeaveHelper.isGpsEnabled(this)) && (!gpsRequested))
      {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setHTML("网络定位成功:<br/>" + posDesc
          + "<br/><font color='red'>检测到您未开启GPS定位，是否需要开启？</font>");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new OpenLocationSettingsListener(this));
      }
      else if ((LeaveHelper.isGpsEnabled(this)) && (!gpsRequested))
      {
        requestGpsLocation();
      }
    }
  }
  
  @Override
  public void onLocationChanged(Location location) {}
  
  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {}
  
  @Override
  public void onProviderEnabled(String provider) {}
  
  @Override
  public void onProviderDisabled(String provider) {}

  // Reverse-geocodes the given point and stores the result as the description of clickedPos
  static void reverseGeocode(GetCustomLocActivity activity, LatLng latLng)
  {
    try
    {
      // Asks for up to 3 results but uses only the first.
      List<Address> fromLocation = activity.geocoder.getFromLocation(latLng.latitude, latLng.longitude, 3);
      new ArrayList<Address>();
      if ((fromLocation != null) && (fromLocation.size() > 0))
      {
        Address firstAddress = fromLocation.get(0);
        // Builds admin area, sub-locality and feature name, skipping nulls, then adds "附近"; admin
        // "A", no sub-locality, feature "B" gives "AB附近".
        activity.address = "";
        if (firstAddress.getAdminArea() != null) {
          activity.address = activity.address + firstAddress.getAdminArea();
        }
        if (firstAddress.getSubLocality() != null) {
          activity.address = activity.address + firstAddress.getSubLocality();
        }
        if (firstAddress.getFeatureName() != null) {
          activity.address = activity.address + firstAddress.getFeatureName();
        }
        activity.address = activity.address + "附近";
        activity.clickedPos.setPosdesc(firstAddress.getAddressLine(0));
        if (Build.MODEL.contains("201481")) {
          activity.clickedPos.setPosdesc(activity.address);
        }
        if ((firstAddress.getAddressLine(0) != null) && (firstAddress.getAddressLine(0).equals("中国"))) {
          activity.clickedPos.setPosdesc(activity.address);
        }
      }
    }
    catch (IOException e)
    {
      // On failure or an empty result, clickedPos keeps its previous description.
      e.printStackTrace();
    }
  }

}
