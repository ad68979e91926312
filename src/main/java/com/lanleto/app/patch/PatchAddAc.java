/*
 * Shows a form for filing a make-up clock-in request, or for editing one when a PatchItem arrives
 * as the "model" extra. onCreate wires the views and posts a flowbind request for apply type 11.
 * When the network is up, it also posts an index request whose reply goes to CheckModelCallback,
 * and an edit model fills the form from its own fields. The approver and approval-flow pickers
 * report back through onActivityResult, and choosing a flow sends a further request for that
 * flow's first step. Submission passes validate first and then posts add or mod with the form
 * values to the patch URL.
 */
package com.lanleto.app.patch;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.sign.checkwork.model.CheckModelNew;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.ChooseWorkFlowAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.flow.WorkFlowByIdModel;
import com.lanleto.utils.flow.WorkFlowModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>补打卡</p>
 */
@Instrumented
public class PatchAddAc extends CommonActivity implements View.OnClickListener{

	private TextView titleText;
	private RelativeLayout titleLeftLayout;
	private TextView titleOkText;
	private RelativeLayout dateLayout;
	TextView locateText;
	TextView typeText;
	TextView dateText;
	TextView operText;
	private EditText remarkEdit;
	private TextView checkTypeText;
	private RelativeLayout checkTypeLayout;
	private Button postButton;
	private Button searchButton;
	RelativeLayout workFlowLayout;  // 流程选择布局
	private TextView workFlowText;			// 流程显示文本
	ImageView operArrow;
	RelativeLayout operLayout;
	/**
	 * Approver id sent as recvoper. It is set by the approver picker result or by the edit model,
	 * and validate refuses an empty value.
	 */
	String operId="";
	/**
	 * Stays empty until a flow is picked, and submit then sends an empty workflowid.
	 */
	private String workFlowId = "";				// 流程ID
	String workFlowData = "";				// 流程绑定结果，供流程选择
	WorkFlowModel workFlowModel = new WorkFlowModel();		// 审批流程model
	WorkFlowByIdModel workFlowByIdModel = new WorkFlowByIdModel();
	private int workFlowRequestCode = 2322;			// 流程请求码 
	
	CheckModelNew checkModel = new CheckModelNew();	// 考勤model
	
	List<String> checkTypes = new ArrayList<String>();
	List<String> choiceList = new ArrayList<String>();
	List<String> historyList = new ArrayList<String>();
	
	String companyWorkSetId ="";
	String paWorkTimeSetId ="";
	
	private int checkType =1; /**1-上班，2-下班**/
	/**
	 * Request code for the approver picker. It must differ from workFlowRequestCode so
	 * onActivityResult can tell the two results apart.
	 */
	private int operRequestCode  = 331;
	
	/**
	 * Null for a new request. When set, onCreate fills the form from it and submit sends m=mod
	 * with its apply id instead of m=add.
	 */
	private PatchItem patchModel = null;
	/**
	 * Built once with the current date. The date dialog opens on it, and picking a date does not
	 * move it.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);
	/**
	 * Pattern for dateText; submit strips the dashes, so yyyy-MM-dd reaches the server as
	 * yyyyMMdd.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	
	private DatePickerDialog.OnDateSetListener dateSetListener =  new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The deprecated Date constructor counts years from 1900 and months from 0, which
			// matches the picker's zero-based month. Picking month index 2, day 5 therefore shows
			// as yyyy-03-05.
			dateText.setText(dateFormat.format(new Date(year-1900,monthOfYear,dayOfMonth)));	
		}
	};

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			if(validate()){
				submit();
			}
			break;
		case R.id.choosedate:
			DatePickerDialog dateDialog = new DatePickerDialog(this, dateSetListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dateDialog.show();
			break;
		case R.id.chooseoper:
			// The department tree is opened with the choiceoper flag, and its operid and opername
			// come back under operRequestCode.
			Intent intent = new Intent(this, CivilDeptAc.class);
			intent.putExtra("choiceoper","true"); 
			startActivityForResult(intent, operRequestCode);
			break;
		case R.id.checktype:
			// Toggles between 1 (上班) and 2 (下班); any value other than 1 becomes 1.
			if(checkType ==1){
				checkType =2;
				checkTypeText.setText("下班");
			} else {
				checkType =1;
				checkTypeText.setText("上班");
			}
			break;
		case R.id.chooseLocate:
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
			
			// Dialog items are each location's title in list order, so a clicked index matches
			// checkModel's location list. A null list shows a toast instead of a dialog.
			if(checkModel.getLocation()!=null){
				String[] locates =new String[ checkModel.getLocation().size()];			
				for (int i = 0; i < checkModel.getLocation().size(); i++) {		
					locates[i] = checkModel.getLocation().get(i).getTitle();
				}
				customAlertDialog.setItemSingleClick("考勤地点", locates, new LocationItemClickListener(this));
			}else{
				showToast("数据异常");
			}
			break;
			
		case R.id.chooseType:
			new CustomAlertDialog(this).setItemSingleClick("打卡类型",checkTypes.toArray(new String[checkTypes.size()]), new ChktimeItemClickListener(this));
			
			break;
		case R.id.btnpost:
			if(validate()){
				submit();
			}
			break;
		case R.id.choseworkf:
			// Hands the flowbind result kept in workFlowData to the chooser, whose pick returns
			// under workFlowRequestCode.
			Intent flowIntent = new Intent(this, ChooseWorkFlowAc.class);
			flowIntent.putExtra("data", workFlowData);
			startActivityForResult(flowIntent, workFlowRequestCode);
			break;
		case R.id.btnsearch:
			// Opens the list with no extras, so it runs as the personal query type 0.
			Intent it = new Intent();
			it.setClass(this, PatchListAc.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_patch_add);
		CustStatusBarSet.setStatusBar(this);;
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left);
		findViewById(R.id.title_right);
		
		titleOkText = (TextView) findViewById(R.id.title_ok);
		findViewById(R.id.titleloading);
		dateLayout = (RelativeLayout) findViewById(R.id.choosedate);
		locateText = (TextView) findViewById(R.id.signWorkLocate);
		typeText = (TextView) findViewById(R.id.signWorkType);
		dateText = (TextView) findViewById(R.id.path);
		operText = (TextView) findViewById(R.id.applyoper);
		remarkEdit = (EditText) findViewById(R.id.remarkValue);
		checkTypeText = (TextView) findViewById(R.id.checktypetext);
		checkTypeLayout = (RelativeLayout) findViewById(R.id.checktype);
		postButton = (Button) findViewById(R.id.btnpost);
		searchButton = (Button) findViewById(R.id.btnsearch);
		workFlowLayout = (RelativeLayout) findViewById(R.id.choseworkf);
		workFlowText = (TextView) findViewById(R.id.workfl);
		operArrow = (ImageView) findViewById(R.id.operarrow);
		operLayout = (RelativeLayout) findViewById(R.id.chooseoper);
		
		dateLayout.setOnClickListener(this);
		operLayout.setOnClickListener(this);
		checkTypeLayout.setOnClickListener(this);
		postButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		findViewById(R.id.chooseLocate).setOnClickListener(this);
		findViewById(R.id.chooseType).setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleOkText.setOnClickListener(this);
		
		// The title OK text keeps its listener but is hidden, so btnpost is the visible way to run
		// validate and submit.
		titleOkText.setVisibility(View.GONE);
		titleOkText.setText("完成");
		
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("补打卡");
		
		// An edit launch passes the existing PatchItem under model; without it the screen stays in
		// add mode.
		if(getIntent().getSerializableExtra("model")!=null){
			patchModel = (PatchItem) getIntent().getSerializableExtra("model");
		}
		
		// Fetches the flows bound to apply type 11, with a 10000 ms socket timeout;
		// WorkFlowCallback handles the reply.
		RequestParams flowParams = new RequestParams();
		flowParams.addBodyParameter("userid", AppState.getInstance().mobileNo);
		flowParams.addBodyParameter("password",AppState.getInstance().password);
		flowParams.addBodyParameter("m", "flowbind");
		flowParams.addBodyParameter("applytype","11");
		HttpUtils flowHttpUtils = new HttpUtils();
		flowHttpUtils.configSoTimeout(10000);
		flowHttpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_workflow),flowParams,new WorkFlowCallback(this));
		
		if (patchModel != null) {
			/* 1上班 2下班 */
			if ("1".equals(patchModel.getChecktype())){
				checkTypeText.setText("上班");
				checkType =1;
			} else {
				checkTypeText.setText("下班");
				checkType =2;
			}	
			// With an edit model the form starts from the application's own location, time set,
			// approver, reason and date.
			companyWorkSetId = patchModel.getCompanychkworksetid();
			locateText.setText(patchModel.getCompanychkworksetname());
			paWorkTimeSetId = patchModel.getPachkworktimesetid();
			operId = patchModel.getRecvoper();
			operText.setText(patchModel.getRecvopername());
			remarkEdit.setText(patchModel.getCheckdesc());
			dateText.setText(DateFormatUtil.formatDate(patchModel.getChecktime()));
		}
		
		// Without a network, the index request is skipped and only a toast is shown.
		// endTraceActivity runs on both branches, so the trace opened at the top is always closed.
		if (LeaveHelper.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", AppState.getInstance().mobileNo);
			params.addBodyParameter("password",
					AppState.getInstance().password);
			params.addBodyParameter("m", "index");

			String url = getString(R.string.w_ip)
					+ getString(R.string.check_work_new);

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CheckModelCallback(
					this));
			ActivityInfo.endTraceActivity(getClass().getName());
		} else {
			showToast("网络异常,请退出重试");
			ActivityInfo.endTraceActivity(getClass().getName());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==operRequestCode && resultCode==RESULT_OK){
			operId=data.getStringExtra("operid");
			operText.setText(data.getStringExtra("opername"));
		}
		// Stores the flow id for submit and shows its name. It then asks the workflow URL for step
		// "first" of that flow, with WorkFlowByIdCallback handling the reply; picking again
		// repeats this with the new id.
		if(requestCode == workFlowRequestCode && resultCode == RESULT_OK && data != null){
			workFlowId = data.getStringExtra("workflowid");
			String workFlowName = data.getStringExtra("workflowname");
			workFlowText.setText("审批流程:" + workFlowName);
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid",AppState.getInstance().mobileNo);
			params.addBodyParameter("password",AppState.getInstance().password);
			params.addBodyParameter("m", "first");
			params.addBodyParameter("workflowid", workFlowId);
			HttpUtils flowHttpUtils = new HttpUtils();
			flowHttpUtils.configSoTimeout(10000);
			flowHttpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_workflow),params, new WorkFlowByIdCallback(this));
		}
	}
	
	/**
	 * <p>数据校验</p>
	 * @return boolean
	 */
	private boolean validate(){
		// Checks run in a fixed order and only the first failure shows a toast, so an empty date
		// and empty reason report only the date. Clock type and flow are not checked, since
		// checkType starts at 1.
		if(dateText.getText().length()==0){
			showToast("请选择补卡日期");
		}else if (remarkEdit.getText().length()==0) {
			showToast("请填写补卡原因");
		}else if (LeaveHelper.isEmpty(companyWorkSetId)) {
			showToast("请选择考勤位置");
		}else if (LeaveHelper.isEmpty(operId)) {
			showToast("请选择审批人");
		}else {
			return true;
		}
		return false;
	}
	
	/**
	 * <p>提交补打卡申请</p>
	 */
	private void submit(){
		// Edit mode adds opfillclockapplyid so the existing application is updated. checktime is
		// the date field with every dash removed, checktype is the int as text, and SubmitCallback
		// handles the reply.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", AppState.getInstance().mobileNo);
		params.addBodyParameter("password",AppState.getInstance().password);
		if (patchModel != null) {
			params.addBodyParameter("m", "mod");
			params.addBodyParameter("opfillclockapplyid", patchModel.getOpfillclockapplyid());
		} else {
			params.addBodyParameter("m", "add");
		}
		params.addBodyParameter("checktime",dateText.getText().toString().replaceAll("-", ""));
		params.addBodyParameter("checktype",""+ checkType);
		params.addBodyParameter("checkdesc", remarkEdit.getText().toString());
		params.addBodyParameter("companychkworksetid", companyWorkSetId);
		params.addBodyParameter("recvoper",operId);
		params.addBodyParameter("pachkworktimesetid", paWorkTimeSetId);
		params.addBodyParameter("workflowid", workFlowId);
		HttpUtils httpUtils = new HttpUtils();
		String url = getString(R.string.w_ip) + getString(R.string.http_patch_url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SubmitCallback(
				this));
	}
}
