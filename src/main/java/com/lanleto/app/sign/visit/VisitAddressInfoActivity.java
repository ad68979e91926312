/*
 * Screen for choosing a sign-in location. onCreate sets up the title bar and reads the position
 * passed in the intent. When a longitude is given, it parses markResult into dataList, shows a
 * loading dialog and starts GeocodeRunnable on a new thread with this activity and the position.
 * The title's confirm button opens AddAddressDialog, wired to AddAddressOkListener and
 * DismissDialogListener. Each lifecycle method reports to ActivityInfo around its super call.
 */
package com.lanleto.app.sign.visit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.sign.visit.adapter.LocationListAdapter;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class VisitAddressInfoActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Package-private fields such as this one can be reached by other classes in this package.
	 */
	Geocoder geocoder;
	private TextView titleText;
	private RelativeLayout titleLeft;
	List<String> addressNames = new ArrayList<String>();
	ListView listView;
	LocationListAdapter adapter;
	String address;
	private String markResult = "";
	List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> locationItems = new ArrayList<HashMap<String, String>>();
	private TextView titleOk;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loc_layout);
		CustStatusBarSet.setStatusBar(this);
		geocoder = new Geocoder(VisitAddressInfoActivity.this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("选择签到位置");
		titleOk = (TextView) findViewById(R.id.title_ok);
		titleOk.setVisibility(View.VISIBLE);
		titleOk.setOnClickListener(this);
		titleOk.setText("标记");
		findViewById(R.id.title_right);
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.loclistView);

		Intent intent = getIntent();
		//获取定位经纬度
		if (intent.getDoubleExtra("longitude", 0) != 0) {
			LatLng latLng = new LatLng(
					intent.getDoubleExtra("latitude", 0),
					intent.getDoubleExtra("longitude", 0));
			markResult = intent.getStringExtra("markResult");
			intent.getStringExtra("oldaddress");
			// Without a non-empty markResult, dataList keeps its empty initial list. Otherwise it
			// becomes whatever the parsed map holds under "datalist".
			if (LeaveHelper.isNotEmpty(markResult)) {
				Map<String, Object> resultMap = LeaveHelper
						.parseXmlToMap(markResult);
				dataList = (List<HashMap<String, String>>) resultMap
						.get("datalist");
			}
			// The dialog is shown before the thread starts and is kept in a field rather than a
			// local variable, so code outside onCreate can close it.
			loadingDialog = new LoadingDialog(
					VisitAddressInfoActivity.this, "加载中...");
			loadingDialog.show();
			// The work is handed to a separate thread so that onCreate returns without waiting for
			// it.
			Thread thread = new Thread(new GeocodeRunnable(
					VisitAddressInfoActivity.this, latLng));
			thread.start();
		}
		// Closes the trace opened at the top of onCreate.
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, VisitAddressInfoActivity.this);
		int id = v.getId();
		if (id == R.id.title_left) {
			finish();
		} else if (id == R.id.title_ok) {
			// The buttons and the text field are looked up after show(), which creates the dialog
			// if it does not exist yet.
			Dialog addDialog = new AddAddressDialog(this, R.style.AccountDialog);
			addDialog.show();
			TextView ok = (TextView) addDialog.findViewById(R.id.ok);// 确定按钮
			TextView cancel = (TextView) addDialog.findViewById(R.id.cancel);// 取消按钮
			EditText addressDescText = (EditText) addDialog
					.findViewById(R.id.addressDes);
			// The OK listener gets this activity, the typed description and the dialog.
			ok.setOnClickListener(new AddAddressOkListener(this, addressDescText, addDialog));
			cancel.setOnClickListener(new DismissDialogListener(addDialog));
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Reported after super.finish(), so the activity is already finishing.
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		// The resume trace brackets super.onResume().
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}
	
	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reported after the platform stop.
		ActivityInfo.stopActivity();
	}
}
