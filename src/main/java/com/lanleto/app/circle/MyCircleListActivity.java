/*
 * Lists the work circles the user belongs to. It keeps that list, and the list fragment's
 * areaList, in step with changes made on a circle's detail screen. onCreate builds the SOAP
 * address and starts LoadMyCirclesTask, which relies on loadCircles to fill circles.
 * onActivityResult then applies rename, removal or close results, using the position index in the
 * returned extras.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.MyCircleInfo;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class MyCircleListActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleView;
	ListView circleListView;
	MyCircleAdapter adapter;
	String wsUrl;
	String wsNamespace;
	String wsSoapAction;
	LoadingDialog loadingDialog;
	/**
	 * Circles shown in the list, in reply order and without the all-staff circle; result positions
	 * index into this list.
	 */
	List<MyCircleInfo> circles = new ArrayList<MyCircleInfo>();
	/**
	 * Raw rows from the last circle query, each a map with gname, wcgroupid and operid keys.
	 */
	List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_mycircle_list);
		CustStatusBarSet.setStatusBar(this);
		circleListView = (ListView) findViewById(R.id.myCircleListView);
		wsUrl = getString(R.string.w_ip) + getString(R.string.w_url);
		wsNamespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
		wsSoapAction = getString(R.string.w_ip)
				+ getString(R.string.w_soap_action);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("我的工作圈");
		backLayout = (RelativeLayout) findViewById(R.id.title_left);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		new LoadMyCirclesTask(this, this).execute();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * Unlike loadMembers, this does not clear circles first, so each call appends the reply's
	 * circles to whatever is already there. An empty reply leaves dataList as it was. A reply
	 * without a datalist entry sets dataList to null and adds nothing.
	 */
	static void loadCircles(MyCircleListActivity activity) {
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>")
				.append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
				.append("<password>" + AppState.getInstance().password + "</password>")
				.append("</request>");
		String result = LeaveHelper.callSoapService(activity.wsUrl,
				activity.wsNamespace, activity.wsSoapAction,
				activity.getString(R.string.doWCGroupQry), buffer.toString());
		if (LeaveHelper.isNotEmpty(result)) {
			activity.dataList = (List) LeaveHelper.parseXmlToMap(result).get("datalist");
		}
		if (activity.dataList != null) {
			for (int i = 0; i < activity.dataList.size(); i++) {
				MyCircleInfo info = new MyCircleInfo();
				info.setCircleName(activity.dataList.get(i).get("gname"));
				info.setCircleId(activity.dataList.get(i).get("wcgroupid"));
				// The row's operid is taken as the circle's creator.
				info.setCreatorId(activity.dataList.get(i).get("operid"));
				// the all-staff circle is not listed
				if (!activity.dataList.get(i).get("gname").equals("全体员工")) {
					activity.circles.add(info);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes are checked without looking at the request code. For result 1, position
		// must hold a valid index as text, or parseInt or get throws; the new name comes under the
		// upadatename key.
		if (resultCode == 1) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			}
			String position = bundle.getString("position");
			int index = Integer.parseInt(position);
			String upadateName = bundle.getString("upadatename");
			circles.get(index).setCircleName(upadateName);
			adapter.notifyDataSetChanged();
		}

		// Result 2 means removed: the same index is dropped from circles and from the fragment's
		// areaList.
		if (resultCode == 2) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			}
			String position = bundle.getString("position");
			int deleteId = Integer.parseInt(position);
			circles.remove(deleteId);
			adapter.notifyDataSetChanged();
			CircleOfWorkListFragment fragment = CircleOfWorkListFragment.instance;
			int areaSize =  fragment.areaList.size();
			// areaList looks one shorter than circles here, e.g. deleting index 3 of an area
			// list of size 3 removes index 2 instead.
			if (deleteId == areaSize) {
				fragment.areaList.remove(deleteId-1);
			} else {
				fragment.areaList.remove(deleteId);
			}
		}
		// Result 3 is what MyCircleDetailedActivity returns after switching the fragment to a
		// circle, so this list closes as well.
		if (resultCode == 3) {
			this.finish();
		}

	}

	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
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
		ActivityInfo.stopActivity();
	}
}
