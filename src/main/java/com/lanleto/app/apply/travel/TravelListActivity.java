/*
 * Lists travel applications page by page through LoadListPageActivity, in one of two modes set by
 * the fromQry extra. In the user's own list, an operid filter applies, a "知会我的" button is shown
 * and the add button opens TravelAddAc. In query mode, the add button opens
 * NormalOperCondiActivity to pick search conditions. onCreate first requests SYS_PERMISSIONS when
 * any is missing and then runs initData from the permission result. paraMap holds the request
 * parameters and is rebuilt for each new query, while beforeLoad moves curpageno forward for each
 * later page. deleteTravelApply sends the SOAP delete with the current paraMap and stores the
 * parsed reply in ret.
 */
package com.lanleto.app.apply.travel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.MyPermission;

/**
 * 出差申请列表
 */
@Instrumented
public class TravelListActivity extends LoadListPageActivity implements
		View.OnClickListener {

	/** 操作员Id */
	private String operId = "";
	/**
	 * Position of the row being deleted, set by the delete thread.
	 */
	int deletePosition = 0;
	// ---添加布局---
	private RelativeLayout addLayout;
	Handler handler;
	/**
	 * Set once in initData; any non-null fromQry extra, even an empty string, selects query mode.
	 */
	private boolean isFromQuery = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// Request code 18 is the value that onRequestPermissionsResult checks before running
		// initData.
		if (MyPermission.islacksOfPermissions(this,MyPermission.SYS_PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, MyPermission.SYS_PERMISSIONS, 18);
			ActivityInfo.endTraceActivity(this.getClass().getName());
		} else {
			initData();
			ActivityInfo.endTraceActivity(this.getClass().getName());
		}
	}

	private void initData() {
		if (this.getIntent().getStringExtra("fromQry") != null) {
			isFromQuery = true;
		} else {
			// In normal mode the button is made visible only when w_ip contains "lh", though its
			// text and listener are set either way.
			if (getString(R.string.w_ip).contains("lh")) {
				title_ok.setVisibility(View.VISIBLE);
			}
			title_ok.setText("知会我的");
			title_ok.setOnClickListener(new TravelListNotifyClickListener(this));
		}

		// urlIndex selects the SOAP operation used for the list pages.
		urlIndex = R.string.cl_travelapply_qry;
		adapter = new TravelListAdapter(this);
		initTitle();
		addLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_add.setVisibility(View.VISIBLE);
		if (isFromQuery) {
			// In query mode the add button shows a search icon and opens the condition screen
			// instead.
			title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
		} else {
			if (getString(R.string.w_ip).contains("lh")) {
				addLayout.setVisibility(View.GONE);
			}
		}
		title_bean.setText(R.string.travelapplylist_history_title);
		if (getString(R.string.w_ip).contains("lh")) {
			title_bean.setText("出差申请");
		}
		addLayout.setOnClickListener(this);
		handler = new Handler();
		Bundle extras = this.getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		paraMap.clear();
		// 不是从查询进入的列表
		if (!isFromQuery) {
			// The operid extra is trimmed, and an empty or missing value falls back to the
			// logged-in operId on application.
			operId = LeaveHelper.trimOrEmpty(extras
					.getString("operid"));
			if (LeaveHelper.isEmpty(operId)) {
				operId = application.operId;
			}
			paraMap.put("operid", operId);
		}
		paraMap.put("pagesize", String.valueOf(pageSize));
		paraMap.put("curpageno", String.valueOf(pageNo));
		paraMap.put("qrytype", "1");
		loadNextPage();
	}

	/** 删除出差申请 */
	static void deleteTravelApply(TravelListActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String requestXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.cl_travelapply_del), requestXml);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		}
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if (v.getId() == R.id.title_add_layout) {
			if (isFromQuery) {
				Intent intent = new Intent(this, NormalOperCondiActivity.class);
				// The title is passed as an int resource id, not as text.
				intent.putExtra("title", R.string.query_title_travel);
				startActivityForResult(intent, 1);
			} else {
				// Request code 0 (add) and 1 (query) let onActivityResult tell the two returns
				// apart.
				startActivityForResult(new Intent(this, TravelAddAc.class), 0);
			}
		}
	}

	@Override
	public void beforeLoad() {
		// Pre-increment: with pageNo at 1, the request sends "2" and pageNo becomes 2.
		paraMap.put("curpageno", String.valueOf(++pageNo));
	}

	@Override
	public void initViews() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	/**
	 * Both listeners are built at field initialization with this activity, and initViews attaches
	 * them to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new TravelListItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new TravelListItemLongClickListener(this);

	@SuppressLint("HandlerLeak")
	Handler listHandler = new TravelListHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful add, the list is cleared and reloaded with the existing paraMap;
		// pageNo and curpageno are not reset in this branch.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			clearData();
			loadNextPage();
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// New conditions replace every earlier parameter. deptid is added only when present,
			// while operid, starttime and endtime are always put, trimmed to empty when missing.
			paraMap.clear();
			if (data.hasExtra("deptid")) {
				paraMap.put("departid",
						data.getStringExtra("deptid"));
			}
			paraMap.put(
					"operid",
					LeaveHelper.trimOrEmpty((data.getStringExtra("operid"))));
			paraMap.put("starttime",
					LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate")));
			paraMap.put("endtime",
					LeaveHelper.trimOrEmpty(data.getStringExtra("todate")));
			paraMap.put("qrytype", "1");
			// This branch uses a fixed page size of 15, while initData uses the pageSize field.
			paraMap.put("pagesize", "15");
			paraMap.put("curpageno", "1");
			// Reset so the next beforeLoad sends curpageno "2".
			pageNo = 1;
			clearData();
			loadNextPage();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request 18, initData runs whatever grantResults hold; any other request code closes
		// the screen.
		if (requestCode == 18) {
			initData();
		}else {
			finish();
		}
	}
}
