/*
 * Shows one leave application to an approver and submits the decision. onCreate only sends an HTTP
 * workflow query for the next approval step, handled by WorkflowCallback. initViews, initListeners
 * and loadDetailData are package-level steps for other classes here to call. initViews reads
 * nextFlowShown, so markNextFlowShown must run before it for the next approver to appear.
 * loadDetailData sends an HTTP detail request to PhotoCallback and starts ReplyDetailLoadThread,
 * and loadDetail fills ret, datalist and flowList from SOAP. onClick tracks the chosen result and
 * checks the form, ReplyApproveThread runs, and submitReply sends the decision through SOAP.
 */
package com.lanleto.app.check.leave;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

@Instrumented
public class LeaveReplyDetailActivity extends CommonActivity implements View.OnClickListener {

	TextView flowDesc;//流程描述
	ArrayList<HashMap<String, String>> flowList;//请假流程信息记录集
	LinearLayout replyFlowLayout;//请假流程布局
	NoScrollGridView picGrid;	// 请假图片网格控件
	
	ImageView headImage;//请假申请人员头像
	TextView nameText;//请假申请人员姓名
	TextView startTimeText; // 请假开始时间
	TextView endTimeText; // 请假结束时间
	TextView reasonText; // 请假原因
	TextView leaveTypeText; // 请假类型
	EditText replyEdit;//批复意见编辑框
	RadioButton agreeRadio;//同意单选框
	RadioButton rejectRadio;//驳回单选框
	RadioButton nextRadio;//上报单选框
	RadioButton okRadio;//不上报单选框
	TextView toNameText; // 转交人员姓名
	TextView operChoiceText; // 选择人员
	TextView leaveDaysText;//请假天数
	TextView okButton; // 确认批复

	LoadingDialog loadingDialog; //加载对话框
	LinearLayout replyOneLayout;//批复布局
	String leaveApplyId; // 请批申请id
	String recvOperId; // 转交人员id
	LinearLayout feeRootLayout;
	ImageView statusIcon; // 申请单状态
	/**
	 * A value of 0 means no choice yet, and onClick refuses to submit in that state. submitReply
	 * sends the value as "status".
	 */
	private int approveState = 0; // 批复状态 1 同意 2 驳回
	
	
	/**
	 * Becomes "true" only when the opening intent carries a frommess extra.
	 */
	String fromMessFlag = "";//是否来自消息
	ImageLoader2 downloader = new ImageLoader2();
	
	Handler handler = new Handler();//定义消息处理器
	WorkFlowNextModel nextFlowModel = new WorkFlowNextModel();//获取下一流程模型
	/**
	 * When true, the next approver is fixed, so the report choice is hidden and recvOperId comes
	 * from nextFlowModel.
	 */
	boolean nextFlowShown = false;//下一流程展示

	String photoIds = "";
	String photoFormats = "";
	
	@SuppressLint("HandlerLeak")
	 Handler replyHandler = new ReplyDetailHandler(this);

	/**
	 * Has an effect on the screen only if it is called before initViews, which reads the flag
	 * once.
	 */
	void markNextFlowShown() {
		this.nextFlowShown = true;
	}

	// 第一个加载
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_reply_detail_layout);
		CustStatusBarSet.setStatusBar(this);
		//是否来自消息通知
		if (getIntent().hasExtra("frommess")) {
			fromMessFlag = "true";
		}
		initTitle();//初始标题
		this.title_add.setVisibility(View.GONE);
		this.title_ok.setVisibility(View.GONE);
		this.title_bean.setText("详情");//标题赋值

		this.picGrid = (NoScrollGridView) this.findViewById(R.id.pic_grid);

		// 获得请假申请id
		this.leaveApplyId = this.getIntent().getStringExtra("leaveapplyid");

		String applyid = leaveApplyId;
		// 查询下一流程节点
		final RequestParams rp = new RequestParams();
		rp.addBodyParameter("userid", AppState.getInstance().operId);
		rp.addBodyParameter("password", AppState.getInstance().password);
		// applytype "2" and m "next" ask the workflow endpoint for the next step of this
		// application.
		rp.addBodyParameter("applyid", applyid);
		rp.addBodyParameter("applytype", "2");
		rp.addBodyParameter("m", "next");

		HttpUtils http = new HttpUtils();
		// Sets a socket timeout of 10 * 1000 ms, which is 10 seconds.
		http.configSoTimeout(10 * 1000);
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_workflow), rp,
				new WorkflowCallback(this));

		ActivityInfo.endTraceActivity(getClass().getName());
	}

	// 初始化界面控件
	void initViews() {
		this.feeRootLayout = (LinearLayout) this.findViewById(R.id.feerootlo);
		this.headImage = (ImageView) this.findViewById(R.id.head);
		this.nameText = (TextView) this.findViewById(R.id.name);
		this.findViewById(R.id.job);
		this.leaveTypeText = (TextView) this.findViewById(R.id.leavetype);
		this.startTimeText = (TextView) this.findViewById(R.id.stime);
		this.endTimeText = (TextView) this.findViewById(R.id.etime);
		this.reasonText = (TextView) this.findViewById(R.id.reason);
		this.toNameText = (TextView) this.findViewById(R.id.to_name);
		this.replyEdit = (EditText) this.findViewById(R.id.reply);
		this.agreeRadio = (RadioButton) this.findViewById(R.id.agree_rb);
		this.rejectRadio = (RadioButton) this.findViewById(R.id.reject_rb);
		this.nextRadio = (RadioButton) this.findViewById(R.id.next_rb);
		this.okRadio = (RadioButton) this.findViewById(R.id.ok_rb);
		// No-report is the default, so submitReply sends endflag "1" unless the report option is
		// chosen.
		this.okRadio.setChecked(true);
		this.replyFlowLayout = (LinearLayout) this.findViewById(R.id.replyflow);
		this.flowDesc = (TextView) this.findViewById(R.id.flowdesc);
		// 已确定下一流程时直接显示下一级审批人
		if (this.nextFlowShown) {
			this.flowDesc.setVisibility(View.VISIBLE);
			this.flowDesc.setText("下一级审批:" + this.nextFlowModel.getParopername());
			this.findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			this.recvOperId = this.nextFlowModel.getParoperid();
		}
		this.statusIcon = (ImageView) this.findViewById(R.id.status);
		this.replyOneLayout = (LinearLayout) this.findViewById(R.id.reim_reply_one_layout);
		this.okButton = (TextView) this.findViewById(R.id.ok_btn);
		this.operChoiceText = (TextView) this.findViewById(R.id.oper_choice);
		this.leaveDaysText = (TextView) this.findViewById(R.id.leavedays);
	}

	// 设置点击监听
	void initListeners() {
		this.toNameText.setOnClickListener(this);
		this.findViewById(R.id.ok_btn).setOnClickListener(this);
		this.rejectRadio.setOnClickListener(this);
		this.agreeRadio.setOnClickListener(this);
		this.nextRadio.setOnClickListener(this);
		this.okRadio.setOnClickListener(this);
		this.operChoiceText.setOnClickListener(this);
	}

	// 请求请假详情
	void loadDetailData() {
		// paraMap carries the parameters for the SOAP detail query in loadDetail, separate from
		// the HTTP body built below.
		this.paraMap.put("leaveapplyid", this.leaveApplyId);
		this.paraMap.put("pagesize", "1");
		HttpUtils http = new HttpUtils();
		String detailUrl = getString(R.string.w_ip) + getString(R.string.http_leave_url);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("m", "detail");
		rp.addBodyParameter("userid", AppState.getInstance().operId);
		rp.addBodyParameter("password", AppState.getInstance().password);
		rp.addBodyParameter("leaveapplyid", this.leaveApplyId);
		// Two requests start here: the HTTP detail call answered by PhotoCallback, and the load
		// thread.
		http.send(HttpRequest.HttpMethod.POST, detailUrl, rp, new PhotoCallback(this));
		(new ReplyDetailLoadThread(this)).start();
	}

	// 加载请假数据
	protected final void loadDetail() {
		// Without a network, ret, datalist and flowList keep their earlier values. The response is
		// parsed to a map twice, once per key.
		if (!LeaveHelper.isNetworkAvailable(this)) {
			showToast(R.string.net_error);
		} else {
			String paraXml = LeaveHelper.buildRequestXml(application, paraMap);
			responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
					getString(R.string.cl_leaveapply_qry_detail), paraXml);
			ret = LeaveHelper.parseSimpleXml(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) LeaveHelper.parseXmlToMap(responseXml).get("datalist");
			flowList = (ArrayList<HashMap<String, String>>) LeaveHelper.parseXmlToMap(responseXml).get("flow");
		}
	}

	// 页面返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 转交人员
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Request code 1 is the one used when the approver list is opened from oper_choice.
			this.recvOperId = data.getStringExtra("operid");
			this.toNameText.setText(data.getStringExtra("opername"));
		}
	}

	// 根据click的view的ID，判断具体的点击
	@Override
	public void onClick(View v) {

		CrashTrail.getInstance().onClickEventEnter(v, this);
		boolean validated = true;
		int viewId = v.getId();
		// 确认审批 事件
		if (viewId == R.id.ok_btn) {
			EditText commentText = replyEdit;
			if (LeaveHelper.isEmpty(commentText.getText().toString())) {
				showToast("请填写批复意见！");
				validated = false;
			} else if (this.approveState == 0) {
				showToast("请选择审批结果 同意或拒绝！");
				validated = false;
				// 其他人员同意后，选择上报还是选择不上报情况的判断
			} else if (1 == this.approveState) { // 如果同意并且选择了 转交
													// 人员
				if (nextRadio.isChecked()) {
					// recvOperId is checked only when the approver agrees and reports up.
					if (LeaveHelper.isEmpty(this.recvOperId)) {
						showToast("请选择上报对象！");
						validated = false;
					}
				}
				if(okRadio.isChecked()){
					
				}
			}

			// 验证通过提交批复
			if (validated) {
				(new ReplyApproveThread(this)).start();
			}
		} else if (viewId == R.id.reject_rb) {
			// 拒绝事件 选择拒绝 批复意见为空或者等于同意输入拒绝 或者选择不上报
			this.approveState = 2;
			// The comment text is swapped only if it is empty or holds the opposite word, so a
			// custom comment is kept.
			if (replyEdit.getText().length() == 0) {
				replyEdit.setText("拒绝");
			} else if (replyEdit.getText().toString().equals("同意")) {
				replyEdit.setText("拒绝");
			}
			// Rejecting forces no-report and hides the target and report rows, so endflag becomes
			// "1".
			okRadio.setChecked(true);
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
		} else if (viewId == R.id.agree_rb) {
			// 同意事件
			approveState = 1;
			// 未确定下一流程时显示上报选项
			if(!nextFlowShown){
				// The report choice appears only when the next step is not already fixed.
				findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
			}
			
			if (replyEdit.getText().length() == 0) {
				replyEdit.setText("同意");
			} else if (replyEdit.getText().toString().equals("拒绝")) {
				replyEdit.setText("同意");
			}
			// If no-report is not checked, agreeing shows the target row and selects the report
			// option.
			if(okRadio.isChecked()){
				findViewById(R.id.toname_layout).setVisibility(View.GONE);
			}else{
				findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
				nextRadio.setChecked(true);
			}
		} else if (viewId == R.id.next_rb) {
			//选择上报执行
			findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
		} else if (viewId == R.id.ok_rb) {
			//选择不上报后执行
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
		} else if (viewId == R.id.oper_choice) {
			//加载组织机构
			Intent it = new Intent(this, CivilDeptAc.class);
			it.putExtra("choiceoper", "true");
			// Request code 1 brings the chosen approver's id and name back through
			// onActivityResult.
			this.startActivityForResult(it, 1);
			
		} 
		
	}
	
	/**
	 * paraMap is cleared first to drop the detail-query keys. For example, agree and report sends
	 * status "1" and endflag "0", while agree with no report sends status "1" and endflag "1".
	 */
	public final void submitReply() {
		String reply = replyEdit.getText().toString();//批复意见
		// 转换endflag
		String endflag = okRadio.isChecked() ? "1" : "0";
		// 调用面向对象通用类，生成用于访问WEB服务的请求XML参数字串
		paraMap.clear();
		paraMap.put("leaveapplyid", leaveApplyId);
		paraMap.put("status", String.valueOf(approveState));
		paraMap.put("replytxt", reply);
		paraMap.put("recvoper", recvOperId);
		paraMap.put("endflag", endflag);

		String paraXml = LeaveHelper.buildRequestXml(application, paraMap);
		// 调用SOAP服务，执行申请批复
		responseXml = LeaveHelper.callSoapService(url, namespace, soap_action, getString(R.string.cl_leaveapply_check),
				paraXml);
		ret = LeaveHelper.parseSimpleXml(responseXml);
	}

	// 审批状态码转文字
	static String getStatusText(String status) {
		// Any other code, including null, maps to 未知.
		return "0".equals(status) ? "待签"
				: "1".equals(status) ? "同意" : "2".equals(status) ? "不同意" : "未知";
	}

}
