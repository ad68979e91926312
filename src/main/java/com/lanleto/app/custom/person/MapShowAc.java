/*
 * Map screen that shows a customer point taken from intent extras, with a shaded 500-metre circle
 * around it. It can also show a second, orange marker for a sign-out point. The title-bar button
 * sends the customer point to the AMap app for driving navigation. Tapping a marker opens a custom
 * info window that carries the marker's text, its position and a navigate button. Each lifecycle
 * method reports to ActivityInfo around its super call.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.NaviPara;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class MapShowAc extends FragmentActivity implements
		View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {
	private UiSettings uiSettings;
	private AMap aMap;
	/**
	 * This is set in onCreate to the customer point. The title-bar navigate button acts only when
	 * it is non-null.
	 */
	private LatLng targetPoint;
	private TextView titleText, okButton;
	private RelativeLayout leftButton;
	/**
	 * cusLat and cusLog must hold decimal text by the time onCreate builds the map, because
	 * Double.valueOf parses them there.
	 */
	private String cusLat = "";
	private String cusLog = "";
	private String cusDes = "";
	/**
	 * These are the sign-out coordinates. The second marker is drawn only when
	 * LeaveHelper.isNotEmpty(outLat) holds.
	 */
	private String outLat = "";
	private String outlog = "";
	private String outDes = "签退位置";
	/**
	 * The default label is replaced when the intent carries isFromSign.
	 */
	private String markerTitle = "客户位置";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ActivityInfo start and end trace calls bracket the whole of onCreate, map setup
		// included.
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_cus_loc);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("位置");
		leftButton = (RelativeLayout) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		okButton = (TextView) findViewById(R.id.title_ok);
		okButton.setText("导航");
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		Intent intent = getIntent();
		// The three customer extras are read together, and only when cusLat is present. cusLog and
		// cusDes are taken as they come.
		if (intent.getStringExtra("cusLat") != null) {
			cusLat = intent.getStringExtra("cusLat");
			cusLog = intent.getStringExtra("cusLog");
			cusDes = intent.getStringExtra("cusDes");
		}
		// A title extra replaces the 位置 text set just above.
		if (intent.hasExtra("title")) {
			titleText.setText(intent.getStringExtra("title"));
		}
		if (intent.hasExtra("outlat")) {
			outLat = intent.getStringExtra("outlat");
			outlog = intent.getStringExtra("outlog");
		}
		// When opened from a sign-in, the marker is relabelled and the navigate button is hidden.
		if (intent.hasExtra("isFromSign")) {
			markerTitle = "签到位置";
			okButton.setVisibility(View.GONE);
		}
		if (intent.hasExtra("outdes")) {
			outDes = intent.getStringExtra("outdes");
		}
		// aMap is null on every new instance, so this block runs on each onCreate. The map comes
		// from the map fragment in the layout.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// uiSettings is kept so the scale control can be turned on after the markers are
			// added.
			uiSettings = aMap.getUiSettings();
			ImageView searchImageView = (ImageView) findViewById(R.id.searchButton);
			searchImageView.setOnClickListener(this);
			findViewById(R.id.keyWord);
			findViewById(R.id.city);

			aMap.setOnMarkerClickListener(this); // 添加点击marker监听事件
			aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

			LatLng latLng = new LatLng(Double.valueOf(cusLat),
					Double.valueOf(cusLog));
			// Zoom level 16 centres the camera on the customer point.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.icon(BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
			// Anchor 0.5, 0.5 puts the centre of the icon on the point. The title and snippet set
			// here are what getInfoWindow later shows.
			markerOption.position(latLng).anchor(0.5f, 0.5f).title(markerTitle)
					.snippet(cusDes).draggable(true);
			aMap.addMarker(markerOption);

			// The navigate button uses this point, not the marker, so dragging the marker does not
			// change where it navigates to.
			targetPoint = latLng;

			CircleOptions circleOption = new CircleOptions();
			circleOption.center(latLng);
			// The radius is in metres. The fill is ARGB with alpha 0x30, which is 48 of 255, or
			// about 19% opaque. The stroke's alpha of 00 makes the border invisible.
			circleOption.radius(500);
			circleOption.fillColor(Color.parseColor("#300191ff"));
			circleOption.strokeColor(Color.parseColor("#00000000"));
			aMap.addCircle(circleOption);

			// The sign-out marker uses the fixed title 签退位置, while its snippet comes from outDes,
			// or that same text when no outdes extra is given.
			if (LeaveHelper.isNotEmpty(outLat)) {
				LatLng outLatLng = new LatLng(Double.valueOf(outLat),
						Double.valueOf(outlog));
				MarkerOptions markerOption2 = new MarkerOptions();
				markerOption2.icon(BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
				markerOption2.position(outLatLng).anchor(0.5f, 0.5f)
						.title("签退位置").snippet(outDes).draggable(true);
				aMap.addMarker(markerOption2);
			}
			// The scale bar is enabled only inside this block, together with the rest of the map
			// setup.
			uiSettings.setScaleControlsEnabled(true);
		}
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	/**
	 * Shows the marker's info window and returns false, so the click is not consumed and the map's
	 * own marker handling still runs.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		return false;
	}

	@Override
	protected void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Inflates a new view on each call and fills the title and snippet from the marker. Both text
	 * views are tagged with the joined title and snippet text and with the marker's position, so
	 * onClick can read them back through getTag. The image button gets a NavigationPromptListener
	 * bound to this marker.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoContent = getLayoutInflater().inflate(
				R.layout.poikeywordsearch_uri, null);
		TextView title = ((TextView) infoContent.findViewById(R.id.title));
		title.setText(marker.getTitle());
		TextView snippet = ((TextView) infoContent.findViewById(R.id.snippet));
		snippet.setText(marker.getSnippet());
		LatLng latLng = marker.getPosition();
		// No separator joins the two parts. Title 客户位置 and snippet "A" give the tag 客户位置A.
		title.setTag(R.id.cus_add_loc_des, title.getText().toString()
				+ snippet.getText().toString());
		title.setTag(R.id.cus_add_loc_lat, latLng);
		snippet.setTag(R.id.cus_add_loc_des, title.getText().toString()
				+ snippet.getText().toString());
		snippet.setTag(R.id.cus_add_loc_lat, latLng);
		snippet.setOnClickListener(this);
		title.setOnClickListener(this);
		ImageButton button = ((ImageButton) infoContent
				.findViewById(R.id.start_amap_app));
		button.setOnClickListener(new NavigationPromptListener(this, marker));
		return infoContent;
	}

	/**
	 * Asks the installed AMap app for driving navigation that avoids congestion. An AMapException
	 * from openAMapNavi is caught and turned into a toast that asks the user to get the map app.
	 */
	public final void navigateToPoint(LatLng pointLat) {
		NaviPara naviPara = new NaviPara();
		naviPara.setTargetPoint(pointLat);
		naviPara.setNaviStyle(NaviPara.DRIVING_AVOID_CONGESTION);
		try {
			AMapUtils.openAMapNavi(naviPara, getApplicationContext());
		} catch (AMapException e) {
			Toast.makeText(this, "请下载高德地图进行导航", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dispatches on the view id. The title and snippet ids come from the info-window views built
	 * in getInfoWindow, not from the activity layout.
	 */
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.searchButton:
			break;
		case R.id.title_ok:
			// Without a target point, the press does nothing.
			if (targetPoint != null) {
				navigateToPoint(targetPoint);
			}
			break;
		case R.id.nextButton:
			break;
		// The title-bar back area closes the screen through the overridden finish, so ActivityInfo
		// is told.
		case R.id.title_left:
			finish();
			break;
		// Both ids read back the position and the joined text that getInfoWindow stored as tags.
		case R.id.title:
		case R.id.snippet:
			LatLng latlng = (LatLng) v.getTag(R.id.cus_add_loc_lat);
			String des = v.getTag(R.id.cus_add_loc_des).toString();
			CustomAlertDialog dg = new CustomAlertDialog(this);
			if (!LeaveHelper.isEmpty(des)) {
				dg.setMessage(des + "\n以此作为客户位置");
				dg.setNegativeButton("取消", null);
				dg.setPositiveButton("确定", new MapResultListener(this, latlng,
						des));
			}
		}
	}

	/**
	 * ActivityInfo is notified after super.finish, on every path that calls finish.
	 */
	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(this.getClass().getName());
	}

	@Override
	public void onResume() {
		// ActivityInfo gets the resume call before super.onResume and the end trace after it, so
		// the trace covers the super call.
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass()
				.getName());
		super.onResume();
		ActivityInfo.endResumeTrace(this.getClass().getName());
	}

	@Override
	public void onStart() {
		// onStart reports the simple class name, while the other lifecycle hooks report the full
		// name.
		ActivityInfo.onStartTrace(this.getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		// Unlike onPause, this reports after the super call.
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
