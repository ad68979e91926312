/*
 * Shows a form for filing a new travel request or editing an existing one, and submits it to a
 * SOAP service. onCreate first asks an HTTP workflow endpoint whether a workflow is bound to
 * application type 3. Only when that request returns, with success or failure, are the views,
 * listeners and data set up; a success also decides whether the user must pick an approval flow.
 * In edit mode a background thread loads the stored request and fills the form on the UI thread.
 * Submit validates the fields, then a worker thread calls submitApply and passes the service
 * response to messageHandler.
 */
package com.lanleto.app.apply.travel;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.bean.Option;
import com.lanleto.common.ChooseWorkFlowAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.flow.WorkFlowByIdModel;
import com.lanleto.utils.flow.WorkFlowModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * A screen whose request plumbing (paraMap, responseXml, ret, url, namespace, soap_action,
 * application, title views, showToast) is inherited from CommonActivity. The init, query, submit
 * and result methods all read and write those fields, so their order matters.
 */
@Instrumented
public class TravelAddActivity extends CommonActivity
		implements
			View.OnClickListener {

	TextView titleText;
	ProgressBar loadingBar;
	private RelativeLayout titleLeft;
	RelativeLayout departureLayout, feeLayout, deptLayout, toolLayout,
			withLayout, adjustLayout;
	EditText startDateEdit, startTimeEdit, endDateEdit, endTimeEdit,
			fromAddrEdit, goAddrEdit, departmentEdit, reasonEdit,
			entourageEdit, feeEdit, supportEdit;
	TextView workflowText, operChoiceText;
	LinearLayout buttonArea;
	Button postButton, searchButton;

	CheckBox smsCheckBox;
	TextView toNameText;
	RelativeLayout chooseWorkflowLayout, noWorkflowLayout;
	TextView flowDescText;
	// 交通工具
	Spinner transportSpinner;
	/**
	 * A non-empty value switches the screen to edit mode. It hides the SMS box, makes
	 * InitDataThread load the record, adds travelapplyid to the submit and routes it to the modify
	 * call.
	 */
	String travelApplyId = "";
	private StringBuilder messageBuilder = new StringBuilder();
	/**
	 * Receiver used when no workflow is bound. initData seeds it from application.parOperId, and
	 * the operator picker (request code 1) or a loaded record replaces it.
	 */
	String recvOperId = "";
	private LinearLayout noticeLayout; // 抄送人布局
	private TextView noticeText; // 抄送人
	private TextView chooseNoticeText; // 选择抄送人
	WorkFlowModel workFlowModel = new WorkFlowModel();
	WorkFlowByIdModel workFlowByIdModel = new WorkFlowByIdModel();
	/**
	 * Passed to ChooseWorkFlowAc as "data"; nothing in this class assigns it, so that extra is
	 * always empty.
	 */
	String chosenWorkflowData = "";
	/**
	 * Tag value on flowDescText meaning no approver has been chosen yet; the submit check in
	 * onClick rejects it like a null tag.
	 */
	String defaultStatus = "default";
	private int workflowRequestCode = 2322;
	private String workflowId = "";
	/**
	 * Shared picker defaults. initData sets them, and each date or time handler refreshes them to
	 * the current moment just before onCreateDialog reads them.
	 */
	int year, month, dayOfMonth, hourOfDay, minute;
	/**
	 * Comma-free pass-through of the "ids" extra from CreateCircleAc, sent as informoperid; empty
	 * when no copy recipients were chosen.
	 */
	private String informOperIds = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelapplyadd);
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
		titleLeft.setVisibility(View.VISIBLE);
		loadingBar = (ProgressBar) findViewById(R.id.titleloading);

		// May come back absent when the screen was opened for a new request; every later use goes
		// through LeaveHelper.isNotEmpty.
		travelApplyId = getIntent().getStringExtra("travelapplyid");
		noticeLayout = (LinearLayout) findViewById(R.id.chooseNoticePerson);
		noticeText = (TextView) findViewById(R.id.o_notice);
		chooseNoticeText = (TextView) findViewById(R.id.choosetext);
		// The copy-recipient picker only exists when the w_ip resource string contains "lh". The
		// same test reshapes the form in initView, submitApply and the onClick validation.
		if (getString(R.string.w_ip).contains("lh")) {
			noticeLayout.setVisibility(View.VISIBLE);
			chooseNoticeText.setOnClickListener(this);
		}

		// Asks the workflow endpoint for the flow binding of application type 3 using the stored
		// login. The form itself is built only inside the callbacks below.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", AppState.getInstance().mobileNo);
		params.addBodyParameter("password", AppState.getInstance().password);
		params.addBodyParameter("m", "flowbind");
		// 申请类型：出差
		params.addBodyParameter("applytype", "3");
		HttpUtils util = new HttpUtils();
		util.configSoTimeout(10000);
		// xUtils delivers these callbacks on the main thread, which is why they can touch views
		// directly.
		util.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_workflow), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						// On failure the form is still built, but haveworkflow stays unset. Submit
						// then skips the approver check and sends recvOperId.
						initView();
						initListener();
						initData();
					}

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						// Views must exist before the JSON branch below toggles
						// chooseWorkflowLayout and noWorkflowLayout. That is why init runs before
						// parsing.
						initView();
						initListener();
						initData();
						try {
							JSONObject jo = new JSONObject(
									stringResponseInfo.result);
							JSONObject databody = jo
									.getJSONObject("DATABODY")
									.getJSONObject("ROWDATA")
									.getJSONObject("ROW_0");
							workFlowModel.setHaveworkflow(databody
									.getString("HAVEWORKFLOW"));
							// Only the exact string "true" enables flow selection; any other
							// value, including a missing one, shows the no-workflow layout.
							if ("true".equals(workFlowModel.getHaveworkflow())) {
								chooseWorkflowLayout.setVisibility(View.VISIBLE);
								chooseWorkflowLayout
										.setOnClickListener(TravelAddActivity.this);
								noWorkflowLayout.setVisibility(View.GONE);
							} else {
								chooseWorkflowLayout.setVisibility(View.GONE);
								noWorkflowLayout.setVisibility(View.VISIBLE);
							}
							// The "default" tag marks that no flow was chosen yet; the workflow
							// check in onClick treats it as unset.
							flowDescText.setTag(defaultStatus);
						} catch (Exception e) {
							e.printStackTrace();
							showToast("查询失败！原因：" + e.toString());
						}
					}
				});
		// Runs right after the request is queued, not after it completes, so the trace covers only
		// the synchronous part of onCreate.
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	void initView() {
		initTitle();
		// Hides the title's add action; title_ok becomes the submit button except in the "lh"
		// layout, which uses btnpost instead.
		title_add.setVisibility(View.GONE);
		if (getString(R.string.w_ip).contains("lh")) {
			title_ok.setVisibility(View.GONE);
		} else {
			title_ok.setVisibility(View.VISIBLE);
		}
		title_ok.setText("提交");
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.travelapply_add_title);
		title_ok.setOnClickListener(this);
		smsCheckBox = (CheckBox) findViewById(R.id.sms_cb);
		// SMS notification is offered only for new requests.
		if (LeaveHelper.isNotEmpty(travelApplyId)) {
			smsCheckBox.setVisibility(View.GONE);
		}
		toNameText = (TextView) findViewById(R.id.to_name);
		startDateEdit = (EditText) findViewById(R.id.sdate);
		startTimeEdit = (EditText) findViewById(R.id.stime);
		endDateEdit = (EditText) findViewById(R.id.edate);
		endTimeEdit = (EditText) findViewById(R.id.etime);
		fromAddrEdit = (EditText) findViewById(R.id.splace);
		goAddrEdit = (EditText) findViewById(R.id.eplace);
		transportSpinner = (Spinner) findViewById(R.id.tool);
		feeEdit = (EditText) findViewById(R.id.edit_fee);
		departmentEdit = (EditText) findViewById(R.id.job);
		reasonEdit = (EditText) findViewById(R.id.reason);
		entourageEdit = (EditText) findViewById(R.id.other_per);
		supportEdit = (EditText) findViewById(R.id.request);
		operChoiceText = (TextView) findViewById(R.id.oper_choice);
		chooseWorkflowLayout = (RelativeLayout) findViewById(R.id.choseworkf);
		noWorkflowLayout = (RelativeLayout) findViewById(R.id.noflowforward);
		workflowText = (TextView) findViewById(R.id.workfl);
		flowDescText = (TextView) findViewById(R.id.flowdesc);
		departureLayout = (RelativeLayout) findViewById(R.id.chufaR);
		feeLayout = (RelativeLayout) findViewById(R.id.feeR);
		deptLayout = (RelativeLayout) findViewById(R.id.deptR);
		toolLayout = (RelativeLayout) findViewById(R.id.toolR);
		withLayout = (RelativeLayout) findViewById(R.id.withR);
		adjustLayout = (RelativeLayout) findViewById(R.id.tiaojR);
		buttonArea = (LinearLayout) findViewById(R.id.btnarea);
		postButton = (Button) findViewById(R.id.btnpost);
		searchButton = (Button) findViewById(R.id.btnsearch);
		// The "lh" layout hides the origin, fee, department, transport and entourage rows. It also
		// pre-fills hidden fields with placeholders so the empty checks in onClick pass. initData
		// runs afterwards, so departmentEdit ends up with application.departName rather than "1".
		if (getString(R.string.w_ip).contains("lh")) {
			buttonArea.setVisibility(View.VISIBLE);
			fromAddrEdit.setVisibility(View.GONE);
			fromAddrEdit.setText("临海");
			transportSpinner.setVisibility(View.GONE);
			feeEdit.setText("1");
			feeEdit.setVisibility(View.GONE);
			smsCheckBox.setVisibility(View.GONE);
			entourageEdit.setText("1");
			departmentEdit.setText("1");
			departureLayout.setVisibility(View.GONE);
			feeLayout.setVisibility(View.GONE);
			deptLayout.setVisibility(View.GONE);
			toolLayout.setVisibility(View.GONE);
			withLayout.setVisibility(View.GONE);
			adjustLayout.setVisibility(View.GONE);
			postButton.setOnClickListener(this);
			searchButton.setOnClickListener(this);
		} else {
			departureLayout.setVisibility(View.VISIBLE);
			feeLayout.setVisibility(View.VISIBLE);
			deptLayout.setVisibility(View.VISIBLE);
			toolLayout.setVisibility(View.VISIBLE);
			withLayout.setVisibility(View.VISIBLE);
			adjustLayout.setVisibility(View.VISIBLE);
			smsCheckBox.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Date and time EditTexts are made clickable so a tap reaches onClick, which opens the
	 * matching picker. The fields' own focus and keyboard settings are left as they are.
	 */
	void initListener() {
		smsCheckBox.setOnClickListener(this);
		operChoiceText.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		startDateEdit.setClickable(true);
		startDateEdit.setOnClickListener(this);
		startTimeEdit.setClickable(true);
		startTimeEdit.setOnClickListener(this);
		endDateEdit.setClickable(true);
		endDateEdit.setOnClickListener(this);
		endTimeEdit.setClickable(true);
		endTimeEdit.setOnClickListener(this);
	}

	/**
	 * The transport spinner is filled only when the cached dictionary data is non-empty; otherwise
	 * it stays without an adapter, and getSelectedItem returns null in the submit code.
	 */
	void initData() {
		String dictData = DFPreferenceUtils.getDictData(this);
		if (LeaveHelper.isNotEmpty(dictData)) {
			ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item,
					LeaveHelper.parseOptionList(dictData, "transport"));
			transportSpinner.setAdapter(adapter);
			// The items are the Option objects read back in submitApply and onClick through getId,
			// and their toString is what the spinner shows.
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		departmentEdit.setText(application.departName);
		recvOperId = application.parOperId;
		toNameText.setText(application.parOperName);
		// Seeds the picker defaults with the current date and time before any picker can open.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		// The dictionary query and any record load make blocking SOAP calls, so they run off the
		// main thread.
		new InitDataThread().start();
	}

	// 查询交通工具字典
	void queryDictionary() {
		if (!LeaveHelper.isNetworkAvailable(this)) {
			showToast(R.string.net_error);
		} else {
			paraMap.put("dicttypeid", "25001");
			paraMap.put("dictid", "6");
			String request = LeaveHelper.buildRequestXml(application, paraMap);
			responseXml = LeaveHelper.callSoapService(url, namespace,
					soap_action, getString(R.string.pa_dictionary_qry), request);
			ret = LeaveHelper.parseSimpleXml(responseXml);
			datalist = (ArrayList) LeaveHelper.parseXmlToMap(responseXml).get(
					"datalist");
		}
	}

	// 查询已有的出差申请
	void queryTravelApply() {
		if (!LeaveHelper.isNetworkAvailable(this)) {
			showToast(R.string.net_error);
		} else {
			paraMap.clear();
			paraMap.put("travelapplyid", travelApplyId);
			paraMap.put("pagesize", "1");
			String request = LeaveHelper.buildRequestXml(application, paraMap);
			responseXml = LeaveHelper.callSoapService(url, namespace,
					soap_action, getString(R.string.cl_travelapply_qry), request);
			ret = LeaveHelper.parseSimpleXml(responseXml);
		}
	}

	// 显示已有的出差申请
	void showTravelApply() {
		if ("0".equals(ret.get("errorcode"))) {
			HashMap map = (HashMap) ((ArrayList) LeaveHelper.parseXmlToMap(responseXml).get("datalist")).get(0);
			// Stored times are split at position 8: the first eight characters go to formatDate
			// and the rest to formatTime, matching the "yyyyMMddHHmm00" layout that submitApply
			// sends.
			startDateEdit.setText(DateFormatUtil.formatDate(((String) map.get("starttime")).substring(0, 8)));
			startTimeEdit.setText(DateFormatUtil.formatTime(((String) map.get("starttime")).substring(8)));
			endDateEdit.setText(DateFormatUtil.formatDate(((String) map.get("endtime")).substring(0, 8)));
			endTimeEdit.setText(DateFormatUtil.formatTime(((String) map.get("endtime")).substring(8)));
			// The stored transport code is used directly as the spinner position, so a code of 2
			// selects the third dictionary entry.
			transportSpinner.setSelection(Integer.parseInt((String) map.get("transport")));
			reasonEdit.setText((CharSequence) map.get("travelreason"));
			supportEdit.setText((CharSequence) map.get("support"));
			entourageEdit.setText((CharSequence) map.get("entourage"));
			feeEdit.setText((CharSequence) map.get("expectedcost"));
			departmentEdit.setText((CharSequence) map.get("department"));
			fromAddrEdit.setText((CharSequence) map.get("fromaddr"));
			goAddrEdit.setText((CharSequence) map.get("goaddr"));
			recvOperId = (String) map.get("recvoperid");
			toNameText.setText((CharSequence) map.get("recvopername"));
		} else {
			showToast(ret.get("errordesc"));
		}
	}

	/**
	 * Runs the blocking queries in order. Only the form update is posted back, because views may
	 * only be touched on the main thread.
	 */
	class InitDataThread extends Thread {
		@Override
		public void run() {
			queryDictionary();
			// An existing application is only loaded in edit mode, which is when an id came in the
			// intent; the form shows it on the UI thread.
			if (LeaveHelper.isNotEmpty(travelApplyId)) {
				queryTravelApply();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showTravelApply();
					}
				});
			}
		}
	}

	/**
	 * Created during activity construction, so it is bound to the main looper and may touch views.
	 * It receives responseXml from LoadingRunnable.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingBar.setVisibility(View.GONE);
			String value = String.valueOf(msg.obj);
			// The text before the first "|" is a success flag. With "true|done" the indicator is
			// 4, the screen finishes and the toast shows "done". Without a "|" the indicator is
			// -1, nothing finishes and the whole text is shown.
			int indicator = value.indexOf("|");
			if (indicator > 0 && "true".equals(value.substring(0, indicator))) {
				finish();
			}
			showToast(value.substring(indicator + 1));
		}
	};

	/**
	 * Called on LoadingRunnable's worker thread after onClick has validated the fields. It builds
	 * paraMap from the form and calls the add or modify service, leaving the raw reply in
	 * responseXml.
	 */
	public final void submitApply() {
		String startdate = startDateEdit.getText().toString();
		String starttime = startTimeEdit.getText().toString();
		String enddate = endDateEdit.getText().toString();
		String endtime = endTimeEdit.getText().toString();
		String transport = "";
		if (transportSpinner.getSelectedItem() != null) {
			transport = ((Option) transportSpinner.getSelectedItem()).getId();
		}
		// The "lh" layout hides the spinner, so a fixed transport code replaces whatever is
		// selected.
		if (getString(R.string.w_ip).contains("lh")) {
			transport = "5";
		}
		String reason = reasonEdit.getText().toString();
		String entourage = entourageEdit.getText().toString();
		String support = supportEdit.getText().toString();
		String smsnotify = smsCheckBox.isChecked() ? "1" : "0";

		String fromaddr = fromAddrEdit.getText().toString();
		String goaddr = goAddrEdit.getText().toString();
		String department = departmentEdit.getText().toString();
		String fee = "";
		if (feeEdit.getText().length() != 0) {
			fee = feeEdit.getText().toString();
		}
		if (getString(R.string.w_ip).contains("lh")) {
			// 添加默认值
			smsnotify = "0";
			fee = "1";
		}
		// Clearing is needed because paraMap still holds the keys from the dictionary or record
		// queries.
		paraMap.clear();
		// The separators are stripped and seconds appended, so "yyyy-MM-dd" plus "09:30" becomes
		// "yyyyMMdd093000".
		paraMap.put("starttime", startdate.replace("-", "")
				+ starttime.replace(":", "") + "00");
		paraMap.put("endtime", enddate.replace("-", "")
				+ endtime.replace(":", "") + "00");
		paraMap.put("transport", transport);
		paraMap.put("travelreason", reason);
		paraMap.put("support", support);
		paraMap.put("expectedcost", fee);
		paraMap.put("entourage", entourage);
		paraMap.put("smsnotify", smsnotify);
		paraMap.put("fromaddr", fromaddr);
		paraMap.put("goaddr", goaddr);
		paraMap.put("informoperid", informOperIds);
		paraMap.put("department", department);
		// With a bound workflow, the approver id comes from flowDescText's tag, set in
		// onActivityResult; the onClick check has already rejected the "default" and null tags.
		// Without a workflow, the plain receiver chosen via CivilDeptAc is sent.
		if ("true".equals(workFlowModel.getHaveworkflow())) {
			if (LeaveHelper.isNotEmpty(workflowId)) {
				paraMap.put("workflowid", workflowId);
			}
			paraMap.put("recvoperid", flowDescText.getTag().toString());
		} else {
			paraMap.put("recvoperid", recvOperId);
		}
		if (LeaveHelper.isNotEmpty(travelApplyId)) {
			paraMap.put("travelapplyid", travelApplyId);
		}
		// Starts a fresh summary on each submit so text from an earlier attempt is not repeated.
		if (messageBuilder != null) {
			messageBuilder = new StringBuilder();
		}
		messageBuilder.append("出差申请(点击查看)\n");
		// Reformats the compact timestamps just written to paraMap back into a readable form for
		// the summary.
		startdate = LeaveHelper.formatDateTime(paraMap.get("starttime"));
		enddate = LeaveHelper.formatDateTime(paraMap.get("endtime"));

		messageBuilder.append("开始时间:" + startdate + "\n");
		messageBuilder.append("结束时间:" + enddate + "\n");
		messageBuilder.append("出发地:" + paraMap.get("fromaddr") + "\n");
		messageBuilder.append("目的地:" + paraMap.get("goaddr") + "\n");
		messageBuilder.append("交通工具:" + transportSpinner.getSelectedItem()
				+ "\n");
		if (LeaveHelper.isNotEmpty(fee)) {
			messageBuilder.append("预计费用:" + fee + "\n");
		}
		messageBuilder.append("出差理由:" + reason);
		String request = LeaveHelper.buildRequestXml(application, paraMap);
		// The presence of an id picks the modify service over the add service; both receive the
		// same request XML.
		if (LeaveHelper.isNotEmpty(travelApplyId)) {
			responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
					getString(R.string.cl_travelapply_mod), request);
		} else {
			responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
					getString(R.string.cl_travelapply_add), request);
		}
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// Each click gets a fresh Message whose what value, 1 to 4, is the dialog id that
		// onCreateDialog switches on.
		Message msg = new Message();
		switch (v.getId()) {
			case R.id.title_left :
				finish();
				break;
			case R.id.sdate :
				msg.what = 1;
				startDateHandler.sendMessage(msg);
				break;
			case R.id.stime :
				msg.what = 2;
				startTimeHandler.sendMessage(msg);
				break;
			case R.id.edate :
				msg.what = 3;
				endDateHandler.sendMessage(msg);
				break;
			case R.id.etime :
				msg.what = 4;
				endTimeHandler.sendMessage(msg);
				break;
			// ok_btn and title_ok fall through to btnpost, so all three submit controls share one
			// validation and submit path.
			case R.id.ok_btn :
				;
			case R.id.title_ok :
				;
			case R.id.btnpost :
				boolean isready = true;
				String startdate = startDateEdit.getText().toString();
				String starttime = startTimeEdit.getText().toString();
				String enddate = endDateEdit.getText().toString();
				String endtime = endTimeEdit.getText().toString();
				String transport = "";
				if (transportSpinner.getSelectedItem() != null) {
					transport = ((Option) transportSpinner.getSelectedItem())
							.getId();
				}
				if (getString(R.string.w_ip).contains("lh")) {
					transport = "5";
				}
				String fromaddr = fromAddrEdit.getText().toString();
				String goaddr = goAddrEdit.getText().toString();
				String department = departmentEdit.getText().toString();
				// The checks run in form order and stop at the first failure, so the user sees one
				// toast at a time. For example, an empty end time is reported before an empty
				// destination.
				if (LeaveHelper.isEmpty(startdate)) {
					isready = false;
					Toast.makeText(this, "出差开始日期 不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (LeaveHelper.isEmpty(starttime)) {
					isready = false;
					Toast.makeText(this, "出差开始时间点 不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (LeaveHelper.isEmpty(enddate)) {
					isready = false;
					Toast.makeText(this, "出差结束日期 不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (LeaveHelper.isEmpty(endtime)) {
					isready = false;
					Toast.makeText(this, "出差结束时间点 不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (!getString(R.string.w_ip).contains("lh")
						&& LeaveHelper.isEmpty(transport)) {
					isready = false;
					Toast.makeText(this, "交通工具不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (LeaveHelper.isEmpty(fromaddr)) {
					isready = false;
					Toast.makeText(this, "出发地不能为空！", Toast.LENGTH_SHORT).show();
				} else if (LeaveHelper.isEmpty(goaddr)) {
					isready = false;
					Toast.makeText(this, "目的地不能为空！", Toast.LENGTH_SHORT).show();
				} else if (LeaveHelper.isEmpty(department)) {
					isready = false;
					Toast.makeText(this, "所在部门不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (reasonEdit.getText().length() > 240) {
					isready = false;
					Toast.makeText(this, "出差事由不能多于240个字符", Toast.LENGTH_SHORT)
							.show();
				} else if ("true".equals(workFlowModel.getHaveworkflow())
						&& (null == flowDescText.getTag() || defaultStatus
								.equals(flowDescText.getTag()))) {
					isready = false;
					showToast("请选择审批流程");
				}
				if (isready) {
					// The SOAP call blocks, so it goes to a new thread; the result comes back
					// through messageHandler.
					new Thread(new LoadingRunnable()).start();
				}
				break;
			// Request code 1 is matched in onActivityResult, which reads "operid" and "opername".
			case R.id.oper_choice :
				Intent it = new Intent(TravelAddActivity.this,
						CivilDeptAc.class);
				it.putExtra("choiceoper", "true");
				startActivityForResult(it, 1);
				break;
			case R.id.choseworkf :
				Intent intent = new Intent();
				intent.setClass(this, ChooseWorkFlowAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("data", chosenWorkflowData);
				intent.putExtras(bundle);
				startActivityForResult(intent, workflowRequestCode);
				break;
			case R.id.btnsearch :
				Intent in = new Intent(this, TravelListActivity.class);
				startActivity(in);
				break;

			// Request code 1176 returns the copy recipients as "ids" and "names".
			case R.id.choosetext :
				// 选择抄送人
				Intent intent1 = new Intent(TravelAddActivity.this,
						CreateCircleAc.class);
				intent1.putExtra("fromfile", "true");
				startActivityForResult(intent1, 1176);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		if (requestCode == 1 && resultCode == RESULT_OK) {
			recvOperId = intent.getStringExtra("operid");
			toNameText.setText(intent.getStringExtra("opername"));

		}
		if (requestCode == workflowRequestCode && resultCode == RESULT_OK
				&& null != intent) {
			// Kept so submitApply can send it, then used to ask the endpoint (m=first) for the
			// first approval step of that flow.
			workflowId = intent.getStringExtra("workflowid");
			String name = intent.getStringExtra("workflowname");
			workflowText.setText("审批流程:" + name);
			String flowid = workflowId;

			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", AppState.getInstance().mobileNo);
			params.addBodyParameter("password",
					AppState.getInstance().password);
			params.addBodyParameter("m", "first");
			// 流程ID
			params.addBodyParameter("workflowid", flowid);

			HttpUtils util = new HttpUtils();
			util.configSoTimeout(10000);
			util.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
					+ getString(R.string.http_workflow), params,
					new RequestCallBack<String>() {

						// On a failed request the tags keep their previous values, so a first-time
						// choice leaves the "default" tag and submit stays blocked.
						@Override
						public void onFailure(HttpException e, String s) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> stringResponseInfo) {
							try {
								JSONObject jo = new JSONObject(
										stringResponseInfo.result);
								JSONObject databody = jo.getJSONObject(
										"DATABODY").getJSONObject("ROWDATA");
								JSONObject data = databody
										.getJSONObject("ROW_0");
								// SETOPER "true" means the step has a fixed operator, whose ID
								// becomes the approver tag and whose name is shown in the checked
								// colour.
								if ("true".equals(data.getString("SETOPER"))) {
									JSONObject op = data
											.getJSONObject("OPERINFO");
									toNameText.setTag(op.getString("OPERNAME"));
									flowDescText.setTag(op.getString("ID"));
									flowDescText
											.setText(op.getString("OPERNAME"));
									flowDescText.setTextColor(getResources()
											.getColor(R.color.checkbox_on));
								} else {
									flowDescText
											.setText("签核人："
													+ data.getString("OPERNAME_1"));
									JSONArray nexts = databody
											.getJSONArray("NEXTS");
									// 选择签核人
									for (int i = 0; i < nexts.length(); i++) {
										try {
											JSONObject next = nexts
													.getJSONObject(i);
											toNameText.setTag(next
													.getString("OPERNAME"));
											flowDescText.setTag(next
													.getString("OPERID"));
											flowDescText
													.setTextColor(getResources()
															.getColor(
																	R.color.checkbox_on));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
								showToast("查询失败！");
							}
						}
					});
		}
		// Names are only displayed; informOperIds is what submitApply sends.
		if (requestCode == 1176 && resultCode == RESULT_OK) {
			// 抄送人
			this.informOperIds = intent.getStringExtra("ids");
			noticeText.setText(intent.getStringExtra("names"));
		}
	}

	/**
	 * Bridges the worker thread back to the UI: whatever submitApply left in responseXml, possibly
	 * an older value if the call produced none, becomes msg.obj.
	 */
	class LoadingRunnable implements Runnable {
		@Override
		public void run() {
			submitApply();
			Message msg = new Message();
			msg.obj = responseXml;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Builds the picker for the id carried in the click message: 1 and 3 are date pickers, 2 and 4
	 * are 24-hour time pickers. Each reads the shared defaults at the moment it is created.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

			case 1 :
				return new DatePickerDialog(this, startDateListener, year,
						month, dayOfMonth);
			case 2 :
				return new TimePickerDialog(this, startTimeListener, hourOfDay,
						minute, true);

			case 3 :
				return new DatePickerDialog(this, endDateListener, year, month,
						dayOfMonth);
			case 4 :
				return new TimePickerDialog(this, endTimeListener, hourOfDay,
						minute, true);

			default :
				return null;
		}
	}

	/**
	 * Each of the four handlers resets its part of the shared defaults to now and then opens a new
	 * dialog for msg.what. A picker therefore always opens at the current date or time, not at the
	 * field's text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler startDateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Dialog dialog = null;
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			dialog = onCreateDialog(msg.what);
			dialog.show();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler startTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Dialog dialog = null;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			dialog = onCreateDialog(msg.what);
			dialog.show();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler endDateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Dialog dialog = null;
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			dialog = onCreateDialog(msg.what);
			dialog.show();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler endTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Dialog dialog = null;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			dialog = onCreateDialog(msg.what);
			dialog.show();
		}
	};

	/**
	 * DatePicker months are zero-based, so month 2 with day 5 becomes "03" and "05", giving a
	 * "yyyy-MM-dd" text that submitApply later strips to eight digits.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			String monthText = month + 1 < 10
					? "0" + (month + 1)
					: String.valueOf(month + 1);
			String dateText = dayOfMonth < 10 ? "0" + dayOfMonth : String
					.valueOf(dayOfMonth);
			startDateEdit.setText(String.valueOf(year) + "-" + monthText + "-"
					+ dateText);
		}
	};

	/**
	 * Pads hour and minute to two digits, so 9 and 5 become "09:05", the "HH:mm" form submitApply
	 * turns into "0905".
	 */
	private TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String minuteText = minute < 10 ? "0" + minute : String
					.valueOf(minute);
			String timeText = hourOfDay < 10 ? "0" + hourOfDay : String
					.valueOf(hourOfDay);
			startTimeEdit.setText(timeText + ":" + minuteText);
		}
	};

	/**
	 * Same zero-based month handling and padding as the start-date listener, writing to the
	 * end-date field instead.
	 */
	private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			String monthText = month + 1 < 10
					? "0" + (month + 1)
					: String.valueOf(month + 1);
			String dateText = dayOfMonth < 10 ? "0" + dayOfMonth : String
					.valueOf(dayOfMonth);
			endDateEdit.setText(String.valueOf(year) + "-" + monthText + "-"
					+ dateText);
		}
	};

	/**
	 * Same two-digit padding as the start-time listener, writing to the end-time field.
	 */
	private TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String minuteText = minute < 10 ? "0" + minute : String
					.valueOf(minute);
			String timeText = hourOfDay < 10 ? "0" + hourOfDay : String
					.valueOf(hourOfDay);
			endTimeEdit.setText(timeText + ":" + minuteText);
		}
	};
}
