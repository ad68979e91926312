/*
 * Approval screen for one travel application. onCreate posts a next-approver query (applytype "3",
 * m "next") to the workflow URL with ReplyDetailCallback. initViews reads hasNextApprover and
 * nextFlowModel, so both must be set before it runs. loadData fills paraMap and starts an HTTP
 * detail request and LoadDataThread; the thread's SOAP query is what loadDetail performs, filling
 * responseXml, ret, datalist and flowList. In the form, replyStatus, the radio buttons and operId
 * decide whether ok_btn starts SaveReplyThread, and saveReply sends the reply text, status,
 * recipient and end flag as a SOAP check request.
 */
package com.lanleto.app.check.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.app.albums.NoScrollGridView;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.download.ImageLoader2;
import com.lanleto.utils.flow.WorkFlowNextModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 出差回复界面
 */
@Instrumented
public class TravelReplyDetailActivity extends CommonActivity implements View.OnClickListener {

	TextView nameText;
	ImageView headImage;

	LoadingDialog loadingDialog;

	RelativeLayout firstLayout;
	RelativeLayout secondLayout;
	RelativeLayout thirdLayout;

	View divider;
	TextView flowDescText;
	LinearLayout replyFlowLayout;

	TextView startPlaceText;
	TextView endPlaceText;
	TextView startTimeText;
	TextView endTimeText;

	TextView reasonText;

	LinearLayout feeRootLayout;
	NoScrollGridView picGrid;
	TextView inFeeText;

	TextView toolText;
	TextView otherPerText;
	TextView requestText;

	LinearLayout replyOneLayout;
	EditText replyEdit;

	RadioButton agreeRadio;
	RadioButton rejectRadio;

	RadioButton nextRadio;
	RadioButton okRadio;
	TextView toNameText;
	TextView operChoiceText;
	TextView okButton;

	ImageView statusImage;

	ArrayList<HashMap<String, String>> flowList;

	/**
	 * Set to "true" when the starting Intent carries a frommess extra, whatever that extra holds.
	 */
	String fromMessage = "";
	String applyId;
	/**
	 * Recipient sent as recvoper. It is set from nextFlowModel in initViews when an approver is
	 * preset, or from the picker result in onActivityResult.
	 */
	String operId;
	/**
	 * Stays 0 until agree (1) or reject (2) is tapped. ok_btn refuses to save while it is 0, and
	 * saveReply sends it as status.
	 */
	private int replyStatus = 0;

	String fromAddr = "";
	String goAddr = "";
	String startTime = "";
	String endTime = "";

	// 下载文件工具
	ImageLoader2 fileDownloader = new ImageLoader2();
	Handler uiHandler = new Handler();

	WorkFlowNextModel nextFlowModel = new WorkFlowNextModel();
	/**
	 * Set only through setHasNextApprover. When true, initViews shows the preset approver and
	 * hides the next-step choice, and agree_rb no longer reveals that choice.
	 */
	boolean hasNextApprover = false;
	String photoIds = "";
	String photoFormats = "";
	
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new ReplyDetailHandler(this);

	void setHasNextApprover() {
		hasNextApprover = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//start tracing
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_reply_detail_layout);
		CustStatusBarSet.setStatusBar(this);

		if (getIntent().hasExtra("frommess")) {
			fromMessage = "true";
		}

		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");

		picGrid = (NoScrollGridView) this.findViewById(R.id.pic_grid);

		applyId = getIntent().getStringExtra("travelapplyid");
		// 查询下一环节审批人
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", AppState.getInstance().operId);
		params.addBodyParameter("password", AppState.getInstance().password);
		params.addBodyParameter("applyid", applyId);
		params.addBodyParameter("applytype", "3");
		params.addBodyParameter("m", "next");
		HttpUtils utils = new HttpUtils();
		// The socket timeout is 10000 ms, which is 10 seconds.
		utils.configSoTimeout(10000);
		utils.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_workflow),
				params, new ReplyDetailCallback(this));
		//end tracing
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	void initViews() {
		feeRootLayout = (LinearLayout) this.findViewById(R.id.feerootlo);
		headImage = (ImageView) this.findViewById(R.id.head);
		nameText = (TextView) this.findViewById(R.id.name);
		this.findViewById(R.id.job);
		startPlaceText = (TextView) this.findViewById(R.id.start_place);
		endPlaceText = (TextView) this.findViewById(R.id.end_place);
		toolText = (TextView) this.findViewById(R.id.tool);
		startTimeText = (TextView) this.findViewById(R.id.stime);
		endTimeText = (TextView) this.findViewById(R.id.etime);
		otherPerText = (TextView) this.findViewById(R.id.other_per);
		requestText = (TextView) this.findViewById(R.id.request);
		reasonText = (TextView) this.findViewById(R.id.reason);
		inFeeText = (TextView) this.findViewById(R.id.in_fee);
		toNameText = (TextView) this.findViewById(R.id.to_name);
		replyEdit = (EditText) this.findViewById(R.id.reply);
		agreeRadio = (RadioButton) this.findViewById(R.id.agree_rb);
		rejectRadio = (RadioButton) this.findViewById(R.id.reject_rb);
		nextRadio = (RadioButton) this.findViewById(R.id.next_rb);
		okRadio = (RadioButton) this.findViewById(R.id.ok_rb);
		// Finishing the flow is the default, so saveReply sends endflag "1" unless the next-step
		// radio is chosen.
		okRadio.setChecked(true);
		replyFlowLayout = (LinearLayout) this.findViewById(R.id.replyflow);
		flowDescText = (TextView) this.findViewById(R.id.flowdesc);
		divider = this.findViewById(R.id.line);
		// When the w_ip string contains "lh", three rows, the divider, the start place and the
		// transport tool are hidden. firstLayout, secondLayout and thirdLayout are assigned only
		// here and stay null otherwise.
		if (getString(R.string.w_ip).contains("lh")) {
			firstLayout = (RelativeLayout) this.findViewById(R.id.yjfyr);
			secondLayout = (RelativeLayout) this.findViewById(R.id.sxr);
			thirdLayout = (RelativeLayout) this.findViewById(R.id.requestr);
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.GONE);
			thirdLayout.setVisibility(View.GONE);
			divider.setVisibility(View.INVISIBLE);
			startPlaceText.setVisibility(View.INVISIBLE);
			toolText.setVisibility(View.INVISIBLE);
		}
		// 已有下一环节审批人时直接显示并作为上报对象
		if (hasNextApprover) {
			flowDescText.setVisibility(View.VISIBLE);
			flowDescText.setText("下一级审批:" + nextFlowModel.getParopername());
			this.findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			// The preset approver becomes the recipient, so saving with the next-step option needs
			// no manual choice.
			operId = nextFlowModel.getParoperid();
		}
		statusImage = (ImageView) this.findViewById(R.id.status);
		replyOneLayout = (LinearLayout) this.findViewById(R.id.reim_reply_one_layout);
		okButton = (TextView) this.findViewById(R.id.ok_btn);
		operChoiceText = (TextView) this.findViewById(R.id.oper_choice);
	}

	void initListeners() {
		toNameText.setOnClickListener(this);
		this.findViewById(R.id.ok_btn).setOnClickListener(this);
		rejectRadio.setOnClickListener(this);
		agreeRadio.setOnClickListener(this);
		nextRadio.setOnClickListener(this);
		okRadio.setOnClickListener(this);
		operChoiceText.setOnClickListener(this);
	}

	void loadData() {
		// Filled before LoadDataThread starts, because loadDetail builds its SOAP request from
		// paraMap.
		paraMap.put("travelapplyid", applyId);
		paraMap.put("pagesize", "1");
		HttpUtils utils = new HttpUtils();
		String detailUrl = getString(R.string.w_ip) + getString(R.string.http_travel_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("userid", AppState.getInstance().operId);
		params.addBodyParameter("password", AppState.getInstance().password);
		params.addBodyParameter("travelapplyid", applyId);
		// Two loads run: an HTTP detail request and a SOAP query on LoadDataThread.
		utils.send(HttpRequest.HttpMethod.POST, detailUrl, params, new PhotoListCallback(this));
		new LoadDataThread(this).start();
	}

	/**
	 * Blocking network call; run it only off the main thread, as LoadDataThread does.
	 */
	protected final void loadDetail() {
		if (!LeaveHelper.isNetworkAvailable(TravelReplyDetailActivity.this)) {
			showToast(R.string.net_error);
		} else {
			String submitData = LeaveHelper.buildRequestXml(
					this.application, paraMap);
			responseXml = LeaveHelper.callSoapService(url, namespace, soap_action, getString(R.string.cl_travelapply_qry_detail),
							submitData);
			ret = LeaveHelper.parseSimpleXml(responseXml);
			// The response is parsed as a map; its "datalist" entry holds the detail rows and its
			// "flow" entry holds the approval steps.
			datalist = (ArrayList<HashMap<String, String>>) LeaveHelper.parseXmlToMap(responseXml).get("datalist");
			flowList = (ArrayList<HashMap<String, String>>) LeaveHelper.parseXmlToMap(responseXml).get("flow");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 选择上报对象 */
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			operId = data.getStringExtra("operid");
			toNameText.setText(data.getStringExtra("opername"));
		}
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, TravelReplyDetailActivity.this);
		boolean go = false;
		switch (v.getId()) {
		case R.id.ok_btn:
			// Checks run in order: reply text, then a chosen result, then a recipient when agree
			// is chosen with the next-step option. For example, agree with next-step checked and
			// operId still null shows the recipient toast and saves nothing. Reject always saves
			// once text is present.
			if (LeaveHelper.isEmpty(replyEdit.getText().toString()))
				showToast("请填写批复意见！");
			else if (replyStatus == 0)
				showToast("请选择审批结果 同意或拒绝！");
			else if (1 == replyStatus) {
				if (nextRadio.isChecked()) {
					if (LeaveHelper.isEmpty(operId))
						showToast("请选择上报对象！");
					else
						go = true;
				} else {
					go = true;
				}
			} else
				go = true;
			if (go)
				new SaveReplyThread(this).start();
			break;
		case R.id.reject_rb:
			// Reject always ends the flow: okRadio is checked and the recipient rows are hidden.
			// The text is replaced only if the box is empty or still holds the agree text, so a
			// typed reply is kept.
			replyStatus = 2;
			if (replyEdit.getText().length() == 0)
				replyEdit.setText("拒绝");
			else if (replyEdit.getText().toString().equals("同意"))
				replyEdit.setText("拒绝");
			okRadio.setChecked(true);
			this.findViewById(R.id.toname_layout).setVisibility(View.GONE);
			this.findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			break;
		case R.id.agree_rb:
			// With no preset approver, the next-step row appears. The text swap mirrors reject_rb.
			// If okRadio is not checked, the recipient row is shown and nextRadio is checked.
			replyStatus = 1;
			// 还未结束流程 显示下一环节审批人
			if (!hasNextApprover) {
				this.findViewById(R.id.reply_next_ll).setVisibility(
						View.VISIBLE);
			}
			if (replyEdit.getText().length() == 0)
				replyEdit.setText("同意");
			else if (replyEdit.getText().toString().equals("拒绝"))
				replyEdit.setText("同意");
			if (okRadio.isChecked()) {
				this.findViewById(R.id.toname_layout).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.toname_layout).setVisibility(
						View.VISIBLE);
				nextRadio.setChecked(true);
			}
			break;
		case R.id.next_rb:
			this.findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
			break;
		case R.id.ok_rb:
			this.findViewById(R.id.toname_layout).setVisibility(View.GONE);
			break;
		case R.id.oper_choice:
			Intent intent = new Intent(this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			// Request code 1 is matched in onActivityResult, which stores the chosen operid and
			// shows opername.
			startActivityForResult(intent, 1);
			break;
		}
	}

	// 保存批复结果
	public final void saveReply() {
		// 批复意见
		String replyTxt = this.replyEdit.getText().toString();
		// 是否结束流程
		String endflag = "0";
		if (this.okRadio.isChecked()) {
			endflag = "1";
		}
		// Clearing drops the travelapplyid and pagesize entries left by loadData, so only the five
		// reply fields are sent.
		paraMap.clear();
		paraMap.put("travelapplyid", this.applyId);
		paraMap.put("status", String.valueOf(this.replyStatus));
		paraMap.put("replytxt", replyTxt);
		paraMap.put("recvoper", this.operId);
		paraMap.put("endflag", endflag);
		String submitData = LeaveHelper.buildRequestXml(this.application,
				paraMap);
		// Same call path as loadDetail, so it waits on the network and belongs on a worker thread;
		// ret receives the parsed response.
		responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
				this.getString(R.string.cl_travelapply_check), submitData);
		ret = LeaveHelper.parseSimpleXml(responseXml);
	}

	// 审批状态码转为显示文字
	static String statusName(String status) {
		// Any other value, including null, maps to 未知, because equals is called on the literal.
		return "0".equals(status) ? "待签"
				: "1".equals(status) ? "同意" : "2".equals(status) ? "不同意" : "未知";
	}
}
