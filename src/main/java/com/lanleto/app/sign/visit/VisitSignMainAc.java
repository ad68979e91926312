/*
 * Shows a map for a visit sign-in and lets the user pick the position to sign in from. onCreate
 * asks for location permission first, and only then does initViews build the layout, register the
 * map listeners and receiver, and start network location updates behind a loading dialog. The
 * first good fix in onLocationChanged redraws a red marker and a 500 circle, stops updates, then
 * either prompts to enable GPS or switches to GPS, and starts MarkerLoadTask for nearby customer
 * positions. A map tap is reverse-geocoded, and onRegeocodeSearched offers the point if it lies
 * within 500 of the fix. The in button hands currentPosInfo to VisitSignAddAty.
 */
package com.lanleto.app.sign.visit;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.PosInfo;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.popwin.OperSignTopRightPopMenu;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.MyPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class VisitSignMainAc extends CommonActivity implements View.OnClickListener, AMapLocationListener, 
							AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
							GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Made visible only when the w_ip resource contains "lh".
	 */
	private LinearLayout popLayout;
	private MapView mapView;
	/**
	 * Non-null once initViews has registered the listeners and geofenceReceiver; onDestroy uses it
	 * to decide whether to unregister.
	 */
	AMap aMap;

	private RelativeLayout titleAddLayout;
	private PendingIntent pendingIntent;
	private LoadingDialog locatingDialog;
	private LoadingDialog geocodeDialog;

	RelativeLayout topLayout;// gps设置

	private TextView toOpenGpsText;
	private TextView gpsDescText;
	private GeocodeSearch geocodeSearch;

	private RelativeLayout inLayout;
	private RelativeLayout outLayout;
	private RelativeLayout detailedLayout;

	private LocationManagerProxy locationManager = null;

	/**
	 * Starting coordinate, kept until the first successful fix in onLocationChanged replaces it.
	 */
	private LatLng currentLatLng = new LatLng(39.90403, 116.407525);
	/**
	 * Longitude and latitude stay 0 until a fix arrives; onClick, the pop menu, onInfoWindowClick
	 * and onRegeocodeSearched all read it.
	 */
	private PosInfo currentPosInfo = new PosInfo();
	/**
	 * Written by onMapClick before the asynchronous query, so onRegeocodeSearched can measure the
	 * tapped point against the current fix.
	 */
	PosInfo clickedPosInfo = new PosInfo();
	/**
	 * True only when the launching intent carries scenecustomname; the scene id and name are then
	 * forwarded to the next screens.
	 */
	private boolean fromScene = false;

	// 外勤场景参数

	private String sceneCustomName = "";
	private String sceneCustomId = "";
	/**
	 * Set by the first successful fix; it gates the switch to GPS and stops onResume from
	 * requesting network updates again.
	 */
	private boolean locationFixed = false;
	/**
	 * Set when updates move to the GPS provider, so the switch happens once and the GPS banner is
	 * not offered again.
	 */
	private boolean gpsRequested = false;

	/**
	 * onActivityResult reacts only to results carrying this code.
	 */
	int requestCode = 3410;

	/**
	 * Each call to loadCustomPositions appends to this list.
	 */
	List<VisitItem> posList = new ArrayList<VisitItem>();
	ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	/**
	 * Formatted address from the last successful reverse geocode, or "" after a failed one.
	 */
	String address = "";

	private BroadcastReceiver geofenceReceiver = new GeofenceReceiver();

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.in:
				// The coordinates are forwarded even when they are still 0, meaning no fix has
				// arrived yet.
				if (currentPosInfo != null && currentPosInfo.getLongitdue() != 0 && currentPosInfo.getLatitude() != 0) {
					LeaveHelper.isEmpty(currentPosInfo.getPosdesc());
				}

				intent.setClass(this, VisitSignAddAty.class);
				Bundle b = new Bundle();
				b.putDouble("longitude", currentPosInfo.getLongitdue());
				b.putDouble("latitude", currentPosInfo.getLatitude());
				b.putString("posdesc", currentPosInfo.getPosdesc());
				if (fromScene) {
					b.putString("sceneCustomid", sceneCustomId);
					b.putString("sceneCustomname", sceneCustomName);
				}
				intent.putExtras(b);
				startActivity(intent);
				// This screen closes after handing off, so going back from the add screen does not
				// return here.
				finish();
				break;
			case R.id.out:
				intent.setClass(this, VisitSignListAty.class);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 0);
				break;
			case R.id.detailed:
				intent.setClass(this, VisitSignListAty.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
				break;
			case R.id.title_add_layout:
				// The menu gets the same position and scene data that the in button would forward.
				OperSignTopRightPopMenu popMenu = new OperSignTopRightPopMenu(
						VisitSignMainAc.this);
				popMenu.setPosInfo(currentPosInfo);
				if (fromScene) {
					popMenu.setFromScene(true);
					popMenu.setSceneCustomId(sceneCustomId);
					popMenu.setSceneCustomName(sceneCustomName);
				}
				// The screen width is used as the x offset, which pushes the drop-down toward the
				// right edge of title_y.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				if (!popMenu.isShowing()) {
					popMenu.showAsDropDown(findViewById(R.id.title_y), dm.widthPixels, 0);
				}
				break;
			case R.id.title_back:
				finish();
				break;
			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this
				.getClass().getName());
		super.onCreate(savedInstanceState);
		if (MyPermission.islacksOfPermissions(
				VisitSignMainAc.this,
				MyPermission.SYS_PERMISSIONS_WITHLOCATION)) {
			ActivityCompat.requestPermissions(VisitSignMainAc.this,
					MyPermission.SYS_PERMISSIONS_WITHLOCATION,
					18);
			ActivityInfo.endTraceActivity(this.getClass().getName());
		} else {
			initViews();
			ActivityInfo.endTraceActivity(this.getClass().getName());
		}
	}
	
	
	/**
	 * Must run only once the permission check has passed, because it starts location updates
	 * straight away.
	 */
	private void initViews(){
		setContentView(R.layout.opersign_main);
		CustStatusBarSet.setStatusBar(this);
		inLayout = (RelativeLayout) findViewById(R.id.in);
		outLayout = (RelativeLayout) findViewById(R.id.out);
		detailedLayout = (RelativeLayout) findViewById(R.id.detailed);
		popLayout = (LinearLayout) findViewById(R.id.topop);

		inLayout.setOnClickListener(this);
		outLayout.setOnClickListener(this);
		detailedLayout.setOnClickListener(this);

		Intent intent = getIntent();
		// The name decides scene mode; the id is read without a check and may be null.
		if (intent.getStringExtra("scenecustomname") != null) {
			sceneCustomName = intent.getStringExtra("scenecustomname");
			sceneCustomId = intent.getStringExtra("scenecustomid");
			fromScene = true;
		}
		TextView title_bean = (TextView) findViewById(R.id.title_bean);
		if (fromScene) {
			title_bean.setText(getString(R.string.opersign_title) + sceneCustomName);

		} else {
			title_bean.setText(R.string.opersign_title);
			// The variant is chosen by the w_ip string: "lh" also shows popLayout and hides
			// title_add, while "ganbukaohe" changes only the title.
			if (getString(R.string.w_ip).contains("lh")) {
				title_bean.setText("外出签到");
				popLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.title_add).setVisibility(View.GONE);
			} else if (getString(R.string.w_ip).contains("ganbukaohe")) {
				title_bean.setText("外出签到");
			}

		}

		topLayout = (RelativeLayout) findViewById(R.id.top);

		toOpenGpsText = (TextView) findViewById(R.id.toOpenGps);
		gpsDescText = (TextView) findViewById(R.id.gpsDesc);
		findViewById(R.id.title_back).setOnClickListener(this);
		titleAddLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
		titleAddLayout.setOnClickListener(this);
		new Geocoder(this);
		mapView = (MapView) findViewById(R.id.map);
		// The map view's onCreate has to run before getMap; the intent extras are passed as its
		// state bundle.
		mapView.onCreate(getIntent().getExtras());
		// Map listeners, geocoder and receiver are set up once; the receiver registered here is
		// unregistered in onDestroy when aMap is set.
		if (aMap == null) {
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			
			// Initial zoom; onLocationChanged later moves the camera to the fix.
			float fZoom =16f;
			CameraUpdate mUpdate = CameraUpdateFactory.zoomTo(fZoom);
			aMap = mapView.getMap();
			aMap.moveCamera(mUpdate);
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnMapClickListener(this);
			Intent geoFenceIntent = new Intent("com.location.apis.geofencedemo.broadcast");
			// onPause and onLocationChanged both pass this pending intent to removeGeoFenceAlert.
			pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, geoFenceIntent, 0);
			IntentFilter filter = new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE");
			// The receiver listens for connectivity changes and also for this custom broadcast.
			filter.addAction("com.location.apis.geofencedemo.broadcast");
			registerReceiver(geofenceReceiver, filter);
		}
		locationManager = LocationManagerProxy.getInstance(this);
		// Network ("lbs") updates start first, with 5000 and 50 as the minimum time and distance
		// between updates; requestGpsLocation replaces them after a fix.
		locationManager.requestLocationData("lbs", 5000, 50, this);
		
		// The first onLocationChanged callback closes this dialog, whether or not the fix
		// succeeded.
		locatingDialog = new LoadingDialog(this, "定位中...");
		locatingDialog.show();
	}
	

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this
				.getClass().getName());
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
		// Updates are requested again only after initViews has run, while no fix exists and
		// onPause has cleared the proxy.
		if (mapView != null && !locationFixed && locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", 5000, 50, this);
		}

		if (LeaveHelper.isGpsEnabled(VisitSignMainAc.this)
				&& !gpsRequested) {
			requestGpsLocation();
		}
		ActivityInfo.endResumeTrace(this.getClass().getName());
	}
	
	/**
	 * Does nothing until a fix exists and GPS is on. It drops the network updates before asking
	 * the GPS provider, so only one listener registration stays active.
	 */
	private void requestGpsLocation() {
		if (LeaveHelper.isGpsEnabled(VisitSignMainAc.this) && locationFixed) {
			gpsRequested = true;
			if (null == locationManager) {
				locationManager = LocationManagerProxy.getInstance(this);
			}
			locationManager.removeUpdates(VisitSignMainAc.this);

			locationManager.requestLocationData(
					LocationManagerProxy.GPS_PROVIDER, 5000, 50,
					VisitSignMainAc.this);

			showToast(R.string.request_gps_location_tips);
		}
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(this.getClass()
				.getName());
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
		// The proxy is destroyed and nulled on every pause; onResume requests updates again while
		// no fix exists, or switches to GPS when enabled and not yet requested.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.removeGeoFenceAlert(pendingIntent);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		// The receiver is only registered in initViews, together with aMap.
		if (aMap != null) {
			unregisterReceiver(geofenceReceiver);
		}
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		LatLng centerpointLatLng = marker.getPosition();
		if (marker.getTitle().contains(".")) {
			CustomAlertDialog dialog = new CustomAlertDialog(this);

			String targetName = marker.getTitle().replace(".", "");
			dialog.setMessage("走访" + targetName);

			dialog.setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new SceneSelectClickListener(this, targetName, centerpointLatLng));

        } else if (DateFormatUtil.calculateDistance(centerpointLatLng.latitude, centerpointLatLng.longitude, currentPosInfo.getLatitude(), currentPosInfo.getLongitdue()) <= 500) {
            CustomAlertDialog dialog = new CustomAlertDialog(this);

            dialog.setMessage(marker.getTitle() + "\n以此作为签到位置");

            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new MarkerSelectClickListener(this, centerpointLatLng, marker));
        } else {
            //不在指定的范围内
            Toast.makeText(this, getString(R.string.not_in_area), Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	// 初始化地图数据
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (locatingDialog != null && locatingDialog.isShowing()) {
			locatingDialog.cancel();
		}

		// An error code of 0 is the success case; a null or failed location only closes the
		// dialog.
		if (location != null
				&& location.getAMapException().getErrorCode() == 0) {

			if (location.getProvider().equalsIgnoreCase(
					LocationManagerProxy.GPS_PROVIDER)) {
				showToast(R.string.gps_location_finished_tips);
			}

			locationFixed = true;
			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			currentPosInfo.setLongitdue(location.getLongitude());
			currentPosInfo.setLatitude(location.getLatitude());

			String posDesc = "";
			Bundle bundle = location.getExtras();
			if (bundle != null) {
				posDesc = bundle.getString("desc");
			}

			LatLng centerpointLatLng = currentLatLng;
			String desc = posDesc;
			// An empty description gets a fallback marker title, while currentPosInfo keeps the
			// raw, possibly empty, description.
			if (!LeaveHelper.isEmpty(desc)) {

			} else {
				desc = "我的位置";
			}

			BitmapDescriptor descriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_RED);

			// Clearing removes every earlier overlay, including customer and tapped markers,
			// before the new fix is drawn.
			aMap.clear();

			aMap.addMarker(new MarkerOptions()
							.position(centerpointLatLng)
							.title(
									TextUtils.isEmpty(desc) ? ""
											: desc)
							.icon(descriptor).draggable(true));
			currentPosInfo.setPosdesc(posDesc);

			// Updates stop after the first good fix; more fixes arrive only if requestGpsLocation
			// re-requests through the GPS provider.
			locationManager.removeGeoFenceAlert(pendingIntent);
			locationManager.removeUpdates(this);
			// The bounds hold a single point, so the camera centres on the fix with padding 10.
			LatLngBounds bounds = new LatLngBounds.Builder()
					.include(currentLatLng).build();
			// 调整视角
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
			// The circle shows the same 500 limit that the marker and tap distance checks use.
			CircleOptions circleOption = new CircleOptions();
			circleOption.center(currentLatLng).radius(500)
					.fillColor(Color.parseColor("#300191ff"))
					.strokeColor(Color.parseColor("#00000000"));
			aMap.addCircle(circleOption);

			// With GPS off, a banner suggests enabling it and quotes the description when there is
			// one; with GPS on, updates switch to GPS.
			if (!LeaveHelper.isGpsEnabled(VisitSignMainAc.this)
					&& !gpsRequested) {
				String tips = "";
				if (posDesc != null && posDesc.trim().length() > 0) {
					tips = "当前位置:" + (posDesc.trim())
							+ "\n在室外,GPS能够获取更准确的位置,是否开启";
				} else {
					tips = "室外GPS能够获取更准确的位置,是否开启";
				}

				gpsDescText.setText(tips);
				toOpenGpsText
						.setOnClickListener(new LocationSettingsClickListener(
								VisitSignMainAc.this));
				topLayout.startAnimation(DateFormatUtil.showAnimation());
				topLayout.setVisibility(View.VISIBLE);
			} else if (LeaveHelper.isGpsEnabled(VisitSignMainAc.this)
					&& !gpsRequested) {
				requestGpsLocation();
			}

			// Nearby customer positions are fetched around each new fix.
			new MarkerLoadTask(this, currentLatLng).execute();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onMapClick(LatLng latng) {
		clickedPosInfo.setLatitude(latng.latitude);
		clickedPosInfo.setLongitdue(latng.longitude);
		LatLonPoint latLonPoint = new LatLonPoint(latng.latitude,
				latng.longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);

		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			if (!LeaveHelper.isGpsEnabled(VisitSignMainAc.this)
					&& !gpsRequested) {
				topLayout.setAnimation(DateFormatUtil.showAnimation());
				topLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	// 查询当前位置500米范围内的客户位置
	static void loadCustomPositions(VisitSignMainAc activity, LatLng latLng) {
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>")
				.append("<userid>" + TextUtils.htmlEncode(String.valueOf(activity.application.operId)) + "</userid>")
				.append("<password>" + TextUtils.htmlEncode(String.valueOf(activity.application.password)) + "</password>")
				.append("<range>500</range>")
				.append("<longitude>" + latLng.longitude + "</longitude>")
				.append("<latitude>" + latLng.latitude + "</latitude>")
				.append("</request>");
		String result = LeaveHelper.callSoapService(activity.url, activity.namespace,
				activity.soap_action, activity.getString(R.string.doCMPersonPosQry),
				buffer.toString());
		// An empty response leaves dataList and posList unchanged.
		if (LeaveHelper.isNotEmpty(result)) {
			activity.dataList = (ArrayList<HashMap<String, String>>) LeaveHelper
					.parseXmlToMap(result).get("datalist");
			if (activity.dataList != null && activity.dataList.size() > 0) {
				for (HashMap<String, String> map : activity.dataList) {
					VisitItem item = new VisitItem();
					item.customName = map.get("customname");
					item.posDesc = map.get("posdesc");
					item.longitude = map.get("longitude");
					item.latitude = map.get("latitude");
					item.customId = map.get("customid");
					activity.posList.add(item);
				}
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				address = result.getRegeocodeAddress().getFormatAddress();
				if (LeaveHelper.isNotEmpty(address)) {
					BitmapDescriptor descriptor = BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);

					geocodeDialog = new LoadingDialog(VisitSignMainAc.this,
							"加载中...");
					geocodeDialog.show();

					double distance = DateFormatUtil.calculateDistance(
							clickedPosInfo.getLatitude(),
							clickedPosInfo.getLongitdue(),
							currentPosInfo.getLatitude(),
							currentPosInfo.getLongitdue());
					if (distance <= 500) {
						if (geocodeDialog != null && geocodeDialog.isShowing()) {
							geocodeDialog.dismiss();
						}
						LatLng centerpointLatLng = new LatLng(
								clickedPosInfo.getLatitude(),
								clickedPosInfo.getLongitdue());
						aMap.addMarker(new MarkerOptions()
								.position(centerpointLatLng).title(address)
								.icon(descriptor).draggable(true));

						CustomAlertDialog dialog = new CustomAlertDialog(this);

						String msg = "";
						if (LeaveHelper.isEmpty(address)) {
							msg = "以此作为签到位置";
						} else {
							msg = address + "\n以此作为签到位置";
						}

						dialog.setMessage(msg);

						dialog.setNegativeButton("取消", null);
						dialog.setPositiveButton("确定",
								new AddSignClickListener(this));
					} else {
						if (geocodeDialog != null && geocodeDialog.isShowing()) {
							geocodeDialog.dismiss();
						}
						showToast(R.string.not_in_area);
					}
				}
			}
		} else {
			// A failed query clears the stored address.
			address = "";
			showToast("没有结果");
		}
	}
	
	/**
	 * 特别注意，该方法为系统回调方法，不能直接调用该方法来判定权限申请结果。
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 18) {
			initViews();
		}else{
			finish();
		}
	}
	
}
