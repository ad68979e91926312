/*
 * Shows the details of one travel application. onCreate binds the views, hides several rows when
 * w_ip contains "lh", and reads travelapplyid from the intent extras. It then starts two loads
 * together: an xUtils POST with m=detail, whose reply goes to TravelDetailPhotoCallback, and a
 * TravelDetailLoadThread. loadDetail runs the SOAP detail query and stores responseXml, ret,
 * datalist and flowList on the activity. detailHandler is created at field initialization with
 * this activity.
 */
package com.lanleto.app.apply.travel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.app.albums.NoScrollGridView;
import com.lanleto.utils.download.ImageLoader2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 出差详情
 */
@Instrumented
public class TravelDetailActivity extends CommonActivity {

	/** 图片 **/
	NoScrollGridView picGrid;
	/** 头像 **/
	ImageView headImage, statusImage;
	/** 人员名字,开始地址,结束地址,交通工具,开始时间,结束时间 **/
	TextView nameText, startPlaceText, endPlaceText, toolText, startTimeText, endTimeText;
	/** 出发原因,随行人员,请办事项，报销费用 **/
	TextView reasonText, otherPersonText, requestText, inFeeText;
	LoadingDialog loadingDialog;
	/** 进度列表，回复列表 **/
	LinearLayout progressLayout, replyLayout;
	/** 工作流 **/
	ArrayList<HashMap<String, String>> flowList;
	/** 传过来的出差申请id **/
	private String travelApplyId = "";

	/** lh 版本隐藏的行 **/
	private RelativeLayout firstLayout, secondLayout, thirdLayout;
	/** 分割线 **/
	private View dividerLine;

	/** 图片加载 **/
	ImageLoader2 downloader = new ImageLoader2();
	Handler handler = new Handler();
	String photoIds = ""; // 临时变量
	String photoFormats = ""; // 临时变量

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The trace start here and the end at the bottom bracket the whole of onCreate, including
		// starting both requests.
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelapply_detail);

		picGrid = (NoScrollGridView) findViewById(R.id.pic_grid);

		// The title_add, title_ok and title_bean views are touched only after initTitle has run.
		initTitle();

		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");

		headImage = (ImageView) findViewById(R.id.head);
		statusImage = (ImageView) findViewById(R.id.status);

		nameText = (TextView) findViewById(R.id.name);
		findViewById(R.id.job);
		startPlaceText = (TextView) findViewById(R.id.start_place);
		endPlaceText = (TextView) findViewById(R.id.end_place);
		toolText = (TextView) findViewById(R.id.tool);
		startTimeText = (TextView) findViewById(R.id.stime);
		endTimeText = (TextView) findViewById(R.id.etime);
		otherPersonText = (TextView) findViewById(R.id.other_per);
		requestText = (TextView) findViewById(R.id.request);
		reasonText = (TextView) findViewById(R.id.reason);
		inFeeText = (TextView) findViewById(R.id.in_fee);

		progressLayout = (LinearLayout) findViewById(R.id.progess_root_linelayout);
		replyLayout = (LinearLayout) findViewById(R.id.reply_root_linelayout);

		dividerLine = findViewById(R.id.line);
		// The three rows are looked up only in this branch, so firstLayout, secondLayout and
		// thirdLayout stay null otherwise, and any other use must check the same condition.
		if (getString(R.string.w_ip).contains("lh")) {
			firstLayout = (RelativeLayout) findViewById(R.id.yjfyr);
			secondLayout = (RelativeLayout) findViewById(R.id.sxr);
			thirdLayout = (RelativeLayout) findViewById(R.id.sxzcr);
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.GONE);
			thirdLayout.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps these views' space in the layout.
			dividerLine.setVisibility(View.INVISIBLE);
			startPlaceText.setVisibility(View.INVISIBLE);
			toolText.setVisibility(View.INVISIBLE);
		}

		Bundle extras = this.getIntent().getExtras();
		// A missing extras bundle is replaced with an empty one, so getString returns null instead
		// of failing, and a null id then goes into paraMap and the request.
		if (extras == null) {
			extras = new Bundle();
		}
		travelApplyId = extras.getString("travelapplyid");
		// paraMap is the same map that loadDetail serializes with buildRequestXml, so these
		// entries become the SOAP query parameters.
		paraMap.put("travelapplyid", travelApplyId);
		paraMap.put("pagesize", "1");
		HttpUtils httpUtils = new HttpUtils();
		// The endpoint is the w_ip string concatenated with http_travel_url.
		String urlTemp = getString(R.string.w_ip) + getString(R.string.http_travel_url);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("m", "detail");
		// The request sends the mobileNo value as "userid" and the password as "password";
		// the server reads these field names.
		requestParams.addBodyParameter("userid", AppState.getInstance().mobileNo);
		requestParams.addBodyParameter("password", AppState.getInstance().password);
		requestParams.addBodyParameter("travelapplyid", travelApplyId);
		// send returns at once and the callback runs later, while the thread started next runs
		// alongside it, so the order in which results arrive is not fixed.
		httpUtils.send(HttpRequest.HttpMethod.POST, urlTemp, requestParams, new TravelDetailPhotoCallback(this));
		new TravelDetailLoadThread(this).start();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	/** 查询出差详情及工作流 **/
	static void loadDetail(TravelDetailActivity activity) {
		// Without a network only a toast is shown, and responseXml, ret, datalist and flowList
		// keep their earlier values.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String requestXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			// The SOAP operation name comes from the cl_travelapply_qry_detail string resource.
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.cl_travelapply_qry_detail), requestXml);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			// The response is parsed once for each key, and a key missing from the reply leaves
			// that list null.
			activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
			activity.flowList = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("flow");
		}
	}

	/**
	 * Built during field initialization, before onCreate runs; the annotation silences lint's
	 * warning about a non-static Handler holding the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler detailHandler = new TravelDetailHandler(this);

}
