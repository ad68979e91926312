/*
 * Lets the user pick a customer location on a map and confirm it. onCreate either marks the stored
 * point passed in the intent or starts a device location request, and onLocationChanged then draws
 * the first accepted fix and stops further updates. The search button runs an asynchronous POI
 * search, and onPoiSearched draws only the reply to the latest query. Typing asks for input tips
 * scoped to the city field. A map tap is reverse-geocoded, with mapClickPosInfo carrying the
 * tapped point from onMapClick to onRegeocodeSearched; both that reply and a tap on a marker's
 * info window build a confirmation dialog whose positive button gets the chosen point.
 */
package com.lanleto.app.custom.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.PosInfo;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.List;

/**
 * The activity itself is the listener for clicks, location fixes, map and marker events, geocode
 * and POI replies, and keyword text changes, so all callbacks share its fields.
 */
@Instrumented
public class AddCustomLocAc extends FragmentActivity implements
		View.OnClickListener, AMapLocationListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,TextWatcher {
	/**
	 * Set once from the map fragment in onCreate; the null check there keeps the setup from
	 * running twice.
	 */
	private AMap aMap;

	private RelativeLayout topLayout;
	private RelativeLayout titleLeftLayout;
	private TextView titleText;
	AutoCompleteTextView keyWordInput;
	private EditText cityEdit;
	/**
	 * Trimmed keyword of the last search click; an empty value means no search is started.
	 */
	private String searchKeyword = "";
	private ProgressDialog progressDialog = null;
	/**
	 * Query of the latest search; onPoiSearched drops any reply whose query differs, so only the
	 * newest search is drawn.
	 */
	private PoiSearch.Query poiQuery;
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch poiSearch;
	/**
	 * Non-null only while location updates are registered; onPause destroys and nulls it, and
	 * onResume recreates it if locating is still pending.
	 */
	private LocationManagerProxy locationManager = null;
	/**
	 * Starting value that each accepted location fix replaces.
	 */
	private LatLng currentLatLng = new LatLng(39.90403, 116.407525);
	/**
	 * Holds the accepted device fix and its description.
	 */
	private PosInfo cusPosInfo = new PosInfo();
	/**
	 * Point of the last map tap, read back when the reverse-geocode reply arrives; a second tap
	 * before that reply overwrites it, so the marker lands on the newer point.
	 */
	private PosInfo mapClickPosInfo = new PosInfo();
	private GeocodeSearch geocodeSearch;
	private LoadingDialog loadingDialog;

	/**
	 * These three stay empty strings unless the intent carries cusLat; an empty cusDes selects the
	 * device-location path.
	 */
	private String cusLat = "";
	private String cusLog = "";
	private String cusDes = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Trace calls bracket the whole of onCreate.
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_cus_loc);
		CustStatusBarSet.setStatusBar(this);
		topLayout = (RelativeLayout) findViewById(R.id.top);
		topLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("位置");
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftLayout.setOnClickListener(this);
		Intent intent = getIntent();
		// Only cusLat is checked; when it is present, cusLog and cusDes are read as they are, even
		// if absent.
		if (intent.getStringExtra("cusLat") != null) {
			cusLat = intent.getStringExtra("cusLat");
			cusLog = intent.getStringExtra("cusLog");
			cusDes = intent.getStringExtra("cusDes");
		}

		if (aMap == null) {

			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			// Zoom 16 is applied before any position is known, so the later moves keep this zoom
			// unless they set their own.
			CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16);

			// The map comes from the fragment with id map in the content layout, so setContentView
			// must run first.
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			aMap.moveCamera(cameraUpdate);
			ImageView searchImageButton = (ImageView) findViewById(R.id.searchButton);
			searchImageButton.setOnClickListener(this);
			Button nextButton = (Button) findViewById(R.id.nextButton);
			nextButton.setOnClickListener(this);
			keyWordInput = (AutoCompleteTextView) findViewById(R.id.keyWord);
			// Every keystroke reaches onTextChanged, which issues a new tips request.
			keyWordInput.addTextChangedListener(this);
			cityEdit = (EditText) findViewById(R.id.city);
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMapClickListener(this);

			new Geocoder(this);
			// An empty cusDes means no stored place, so the device is located; otherwise cusLat
			// and cusLog must parse as doubles or Double.parseDouble throws.
			if (LeaveHelper.isEmpty(cusDes)) {
				locationManager = LocationManagerProxy.getInstance(this);
				// Registers this activity for fixes with a 5000 ms interval and a 50 m distance
				// threshold; the fix handler removes the updates again.
				locationManager.requestLocationData(

				"lbs", 5000, 50, this);
				// Stays showing until a fix without error arrives; onResume checks whether it is
				// still showing to decide whether to restart locating.
				loadingDialog = new LoadingDialog(this, "定位中...");
				loadingDialog.show();
			} else {
				LatLng latLng = new LatLng(Double.parseDouble(cusLat),
						Double.parseDouble(cusLog));
				aMap.moveCamera(CameraUpdateFactory
						.newLatLngZoom(latLng, 16));
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
				

				// Anchor 0.5, 0.5 centres the icon on the point, and the stored description is
				// shown as the snippet in the custom info window.
				aMap.addMarker(markerOption
						.position(latLng).anchor(0.5f, 0.5f).title("")
						.snippet(cusDes).draggable(true));
				
				
				CircleOptions circleOptions = new CircleOptions();
				// A 500 m circle marks the area; the first byte of each ARGB colour is alpha, so
				// the fill is partly see-through and the stroke fully transparent.
				circleOptions.center(latLng).radius(500d)
						.fillColor(Color.parseColor("#300191ff"))
						.strokeColor(Color.parseColor("#00000000"));
				aMap.addCircle(circleOptions);
				
			}
			
		}
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning false lets the map also run its default marker-click handling after the info
		// window is shown.
		marker.showInfoWindow();
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Not consulted while getInfoWindow returns a view, which it does for every marker.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Builds a fresh view for each marker; the null root means the layout's own params decide
		// its size.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.poikeywordsearch_uri, null);
		TextView title = ((TextView) infoWindow.findViewById(R.id.title));
		title.setText(marker.getTitle());

		TextView snippet = ((TextView) infoWindow.findViewById(R.id.snippet));
		snippet.setText(marker.getSnippet());
		LatLng latLng = marker.getPosition();

		// Both text views carry the same tags so a tap on either reaches the same branch of
		// onClick; the description joins title and snippet with no separator, e.g. empty title and
		// snippet "X" give "X".
		title.setTag(R.id.cus_add_loc_des, title.getText().toString()
				+ snippet.getText());
		title.setTag(R.id.cus_add_loc_lat, latLng);
		snippet.setTag(R.id.cus_add_loc_des, title.getText().toString()
				+ snippet.getText());
		snippet.setTag(R.id.cus_add_loc_lat, latLng);
		snippet.setOnClickListener(this);
		title.setOnClickListener(this);

		ImageButton button = ((ImageButton) infoWindow
				.findViewById(R.id.start_amap_app));
		// The button is hidden, so its navigate listener gets no clicks while this stays GONE.
		button.setVisibility(View.GONE);

		button.setOnClickListener(new MarkerNavigateListener(this, marker));
		return infoWindow;
	}

	/**
	 * Releases location updates when the screen leaves the foreground; nulling the field is what
	 * lets onResume tell that locating has to be restarted.
	 */
	protected void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.removeGeoFenceAlert(null);
			locationManager.destroy();
		}
		locationManager = null;

	}

	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Surrounding spaces are dropped before the tips request.
		String newText = s.toString().trim();
		Inputtips inputTips = new Inputtips(AddCustomLocAc.this,
				new AddressTipsListener(AddCustomLocAc.this));
		try {
			inputTips.requestInputtips(newText, cityEdit.getText()
					.toString());// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号

		} catch (AMapException e) {
			// A failed request is only logged, and no tips appear for that keystroke.
			e.printStackTrace();
		}

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail itemDetail, int result) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The spinner is dismissed before any check, so it closes on every outcome, including
		// stale replies.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// 0 is success; 27 and 32 get fixed messages, and any other code is appended to the error
		// text, e.g. code 30 shows the message followed by 30.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A reply for an older query is ignored without any message.
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					poiResult = result;
					List poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();

					if (poiItems != null && poiItems.size() > 0) {
						// Clearing removes every marker and circle, including the device or stored
						// marker.
						aMap.clear();// 清理之前的图标
						PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.removeFromMap();
						// After adding the results, zoomToSpan moves the camera so all returned
						// POIs fit on screen.
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();

					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {

						DateFormatUtil.showMessage(this, "没有结果");
					} else {
						DateFormatUtil.showMessage(this, "没有结果");
					}
				}
			} else {
				DateFormatUtil.showMessage(this, "没有结果");
			}
		} else if (rCode == 27) {
			DateFormatUtil.showMessage(this, "网络错误");
		} else if (rCode == 32) {
			DateFormatUtil.showMessage(this, "出错了");
		} else {
			DateFormatUtil.showMessage(this, "出错了" + rCode);
		}
	}

	@Override
	public void finish() {
		// The finish trace is recorded after the activity has finished.
		super.finish();
		ActivityInfo.finishActivity(this.getClass().getName());
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass()
				.getName());
		super.onResume();
		// Restarts locating only when it was interrupted, e.g. a pause while the loading dialog
		// was up; after a fix the dialog is cancelled, so nothing restarts.
		if (locationManager == null && loadingDialog != null
				&& loadingDialog.isShowing()) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", 5000, 50, this);
		}
		ActivityInfo.endResumeTrace(this.getClass().getName());
	}

	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(this.getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}

	public void onClick(View v) {
		// Records the click for crash tracing before the click is handled.
		CrashTrail.getInstance().onClickEventEnter(v, this);
		int clickid = v.getId();
		if (clickid == R.id.searchButton) {
			// Null-safe read: a missing view, null text or whitespace-only text all give "", which
			// triggers the prompt below.
			searchKeyword = ((keyWordInput == null)
					|| (keyWordInput.getText() == null)
					|| (keyWordInput.getText().toString().trim().equals("")) ? ""
					: keyWordInput.getText().toString().trim());
			if ("".equals(searchKeyword)) {
				DateFormatUtil.showMessage(this, "请输入搜索关键字");
			} else {
				// One dialog is reused across searches.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
				}
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setIndeterminate(false);
				// Not cancelable, so only onPoiSearched closes it.
				progressDialog.setCancelable(false);
				progressDialog.setMessage("正在搜索:\n" + searchKeyword);
				progressDialog.show();
				// 第一个参数表示搜索字符串，
				// 第二个参数表示poi搜索类型
				// 第三个参数表示poi搜索区域（空字符串代表全国）
				poiQuery = new PoiSearch.Query(searchKeyword, "", "");
				// Only the first page of up to 10 results is requested; no later page is fetched.
				poiQuery.setPageSize(10);
				poiQuery.setPageNum(0);
				// A new search object is created per click, and replies are matched against
				// poiQuery.
				poiSearch = new PoiSearch(this, poiQuery);
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.searchPOIAsyn();
			}

		} else if (clickid == R.id.title_left) {
			finish();
		} else if (clickid == R.id.nextButton) {
		} else if ((clickid == R.id.title) || (clickid == R.id.snippet)) {
			// Tags were set on these views in getInfoWindow and give the marker's position and
			// joined text.
			LatLng latLng = (LatLng) v.getTag(R.id.cus_add_loc_lat);
			String des = v.getTag(R.id.cus_add_loc_des).toString();
			CustomAlertDialog mycu = new CustomAlertDialog(this);
			// An empty description stops here without building a dialog.
			if (LeaveHelper.isEmpty(des))
				return;
			mycu.setMessage(des + "\n以此作为客户位置");
			mycu.setNegativeButton("取消", null);
			// The confirm button's listener gets the marker position and its description.
			mycu.setPositiveButton("确定",
					new AddLocResultListener(this, latLng, des));
			return;
		}
	}

	/**
	 * The Android location callbacks are empty; fixes arrive through the AMapLocation overload
	 * below.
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

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null fix or a nonzero error code is skipped; the dialog stays up and updates continue.
		if (amapLocation == null
				|| amapLocation.getAMapException().getErrorCode() != 0) {
			return;
		}
		if (loadingDialog != null) {

			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		}
		amapLocation.getCityCode();
		currentLatLng = new LatLng(amapLocation.getLatitude(),
				amapLocation.getLongitude());

		// The fix is kept in cusPosInfo together with its description.
		cusPosInfo.setLongitdue(amapLocation.getLongitude());
		cusPosInfo.setLatitude(amapLocation.getLatitude());

		String desc = "";
		// The description comes from the extras key "desc" and stays empty only when there are no
		// extras.
		Bundle locBundle = amapLocation.getExtras();
		if (locBundle != null) {
			desc = locBundle.getString("desc");
		}

		aMap.clear();
		// The marker title is the description, or a "my location" label when the description is
		// empty.
		aMap.addMarker(new MarkerOptions().position(
				currentLatLng).title(
				TextUtils.isEmpty(LeaveHelper.isEmpty(desc) ? "我的位置" : desc) ? ""
						: (LeaveHelper.isEmpty(desc) ? "我的位置" : desc))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))

				.draggable(true));

		cusPosInfo.setPosdesc(desc);
		// Updates are removed after the first accepted fix, so later movement does not redraw the
		// map.
		locationManager.removeGeoFenceAlert(null);
		locationManager.removeUpdates(this);

		// A bounds built from one point centres the camera on the fix, with 10 px padding.
		LatLngBounds bounds = new LatLngBounds.Builder()
				.include(currentLatLng).build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));

		CircleOptions circleOptions = new CircleOptions();
		circleOptions.center(currentLatLng).radius(500d)
				.fillColor(Color.parseColor("#300191ff"))
				.strokeColor(Color.parseColor("#00000000"));
		aMap.addCircle(circleOptions);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Stored so the reverse-geocode reply can place its marker at this point.
		mapClickPosInfo.setLatitude(latLng.latitude);
		mapClickPosInfo.setLongitdue(latLng.longitude);
		LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude,
				latLng.longitude);
		// Asks for the address within 200 m of the tap, in the map's own coordinate system.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);

		geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	/**
	 * Last formatted address from a reverse-geocode reply.
	 */
	String formatAddress = "";

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 with a non-null formatted address goes on to the marker and dialog.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				formatAddress = result.getRegeocodeAddress().getFormatAddress();

				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
				// The marker uses the stored tap point, not a position taken from the reply.
				LatLng mapClickLatLng = new LatLng(
						mapClickPosInfo.getLatitude(),
						mapClickPosInfo.getLongitdue());
				// Blue sets tapped points apart from the red device or stored marker; the map is
				// not cleared, so earlier tap markers stay.
				aMap.addMarker(new MarkerOptions()
						.position(mapClickLatLng).title(formatAddress)
						.icon(bitmapDescriptor).draggable(true));

				CustomAlertDialog mycu = new CustomAlertDialog(this);
				// With an empty address only the confirmation prompt is shown; otherwise the
				// address comes first on its own line.
				mycu.setMessage(LeaveHelper.isEmpty(formatAddress) ? "以此作为客户位置"
						: formatAddress + "\n以此作为客户位置");
				mycu.setNegativeButton("取消", null);
				// Unlike the info-window path, this listener gets only the point, not the address.
				mycu.setPositiveButton("确定",
						new AddLocDoneListener(this, mapClickLatLng));
			}
		} else {
			// A successful reply that has no formatted address shows nothing at all.
			Toast.makeText(this, "没有结果", Toast.LENGTH_SHORT).show();
		}
	}
}
