/*
 * Shows one leave application. onCreate reads the application id from the intent, wires the views,
 * then starts two loads at once: an HTTP POST with m=detail whose reply goes to
 * LeaveDetailPhotoCallback, and LeaveDetailLoadThread. loadDetailData makes a blocking SOAP call
 * and leaves responseXml, ret, datalist and flowList in fields, next to messageHandler, a
 * LeaveDetailHandler.
 */
package com.lanleto.app.apply.leave;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.app.albums.NoScrollGridView;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.download.ImageLoader2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请假申请详情
 */
@Instrumented
public class LeaveDetailActivity extends CommonActivity {

	ImageView headImage;
	ArrayList<HashMap<String, String>> flowList;
	ImageView statusImage;
	LinearLayout progressLayout;
	LinearLayout replyLayout;
	NoScrollGridView gridView;
	TextView nameText;
	TextView startTimeText;
	TextView endTimeText;
	TextView typeText;
	TextView reasonText;
	private String leaveApplyId = "";
	ImageLoader2 downloader = new ImageLoader2();
	Handler handler = new Handler();
	LoadingDialog loadingDialog;
	String photoIds = "";
	String photoFormats = "";

	/**
	 * The handler is created while the activity is constructed, which happens on the main thread,
	 * so it is bound to the main looper and may touch the views.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new LeaveDetailHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaveapply_detail);

		CustStatusBarSet.setStatusBar(this);// 设置通知栏状态栏颜色

		gridView = (NoScrollGridView) this.findViewById(R.id.pic_grid);
		this.initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.leaveapply_detail_info_title);

		headImage = (ImageView) this.findViewById(R.id.head);
		statusImage = (ImageView) this.findViewById(R.id.status);
		this.findViewById(R.id.content);
		nameText = (TextView) this.findViewById(R.id.name);
		this.findViewById(R.id.job);
		startTimeText = (TextView) this.findViewById(R.id.stime);
		endTimeText = (TextView) this.findViewById(R.id.etime);
		typeText = (TextView) this.findViewById(R.id.type);
		reasonText = (TextView) this.findViewById(R.id.reason);
		progressLayout = (LinearLayout) this
				.findViewById(R.id.progess_root_linelayout);
		replyLayout = (LinearLayout) this
				.findViewById(R.id.reply_root_linelayout);
		Bundle dataBundle = this.getIntent().getExtras();
		// Without extras an empty Bundle is used, so getString returns null and the id stored in
		// paraMap and sent in the POST is null.
		if (dataBundle == null) {
			dataBundle = new Bundle();
		}
		leaveApplyId = dataBundle.getString("leaveapplyid");
		paraMap.put("leaveapplyid", leaveApplyId);
		paraMap.put("pagesize", "1");// 详细信息
		// 发送网络请求
		HttpUtils hUtils = new HttpUtils();
		String url = this.getString(R.string.w_ip)
				+ this.getString(R.string.http_leave_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "detail");
		// The userid and password fields carry AppState's mobileNo and password values.
		params.addBodyParameter("userid", AppState.getInstance().mobileNo);
		params.addBodyParameter("password", AppState.getInstance().password);
		params.addBodyParameter("leaveapplyid", leaveApplyId);
		hUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new LeaveDetailPhotoCallback(LeaveDetailActivity.this));

		// The thread starts right after the asynchronous POST is queued, so the two loads can
		// finish in either order.
		new LeaveDetailLoadThread(LeaveDetailActivity.this).start();

		ActivityInfo.endTraceActivity(getClass().getName());
	}

	// 查询请假详情及审批流程
	void loadDetailData() {
		// With no network only a toast is shown, and the result fields keep their previous values;
		// the method returns nothing to tell the cases apart.
		if (!LeaveHelper.isNetworkAvailable(this)) {
			showToast(R.string.net_error);
		} else {
			String requestXml = LeaveHelper.buildRequestXml(application, paraMap);
			// callSoapService returns the reply directly, so this method waits on the network and
			// belongs off the main thread.
			responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
					getString(R.string.cl_leaveapply_qry_detail), requestXml);
			ret = LeaveHelper.parseSimpleXml(responseXml);
			// responseXml is parsed three times in all: once for the result code, then twice as a
			// map to take the datalist and flow entries.
			datalist = (ArrayList) LeaveHelper.parseXmlToMap(responseXml).get("datalist");
			flowList = (ArrayList<HashMap<String, String>>) LeaveHelper.parseXmlToMap(responseXml).get("flow");
		}
	}
}
