/*
 * Shows one make-up clock-in application and, when opened with the fromreply extra, lets the
 * current approver answer it. With an id extra, onCreate posts a detail query handled by
 * DetailCallback and a next-step workflow query for apply type 11 handled by WorkFlowNextCallback.
 * The static helpers let other code set nextFlowShown and then build the reply views, which read
 * that flag. Radio clicks set auditStatus and the reply text, and the title OK text posts the
 * audit using ids from the first detail item.
 */
package com.lanleto.app.patch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.flow.WorkFlowNextModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * <p>补打卡明细</p>
 */
@Instrumented
public class PatchDetailedAc extends CommonActivity implements
		View.OnClickListener {
	    private TextView titleText;
	    private RelativeLayout titleLeftLayout;
	    private TextView titleOkText;
		TextView nameText;		
		TextView createTimeText;
		TextView patchTimeText;
		TextView patchTypeText;
		TextView reasonText;
		TextView locationText;
		TextView timeSlotText;	
		LinearLayout replyFlowLayout;
	    /**
	     * Taken from the id extra; without that extra no request is sent.
	     */
	    private String applyId;
	    /**
	     * Null until assigned outside onCreate; the audit click reads applyid and operid from its
	     * first item.
	     */
	    PatchDetailModel detailModel;
	    private EditText replyEdit;
	    RadioButton agreeRadio;			// 同意
	    RadioButton rejectRadio;		// 拒绝
	    RadioButton nextRadio; 		// 转给
		RadioButton okRadio;
		
		private TextView toNameText;	// 转给接收人
		TextView operChoiceText;		// 转给人选择
		TextView flowDescText;			// 流程描述
		 


		/**
		 * Receiver sent as recvoper. initReplyViews presets it from the next flow step, and the
		 * person picker result overrides it.
		 */
		String receiverId;
		private LinearLayout proLayout;// 审批layout
		
		boolean nextFlowShown = false;			// 是否显示下一级流程
		WorkFlowNextModel workFlowNextModel = new WorkFlowNextModel();
		/**
		 * Stays 0 if neither agree nor reject is clicked, and 0 is then sent as status.
		 */
		private int auditStatus=0;   // 审批状态     1-同意，2-拒绝
		
		/**
		 * Must run before initReplyViews for that method to take the next-approver branch, since
		 * nothing else in this class sets the flag.
		 */
		static void setNextFlowShown(PatchDetailedAc ac) {
			ac.nextFlowShown = true;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			ActivityInfo.startTraceActivity(getClass().getName());
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ac_patch_detailed);
			CustStatusBarSet.setStatusBar(this);
			
			titleText =(TextView)findViewById(R.id.title_text);
			titleLeftLayout =(RelativeLayout)findViewById(R.id.title_left);
			nameText =(TextView)findViewById(R.id.name);
			titleOkText = (TextView)findViewById(R.id.title_ok);
			createTimeText =(TextView)findViewById(R.id.createtime);
			patchTimeText =(TextView)findViewById(R.id.patchtime);
			patchTypeText =(TextView)findViewById(R.id.patchtype);
			reasonText =(TextView)findViewById(R.id.reason);
			locationText =(TextView)findViewById(R.id.location);
			timeSlotText =(TextView)findViewById(R.id.timeduan);
			proLayout=(LinearLayout)findViewById(R.id.prolinear);
			
			ViewUtils.inject(this);

			titleText.setVisibility(View.VISIBLE);
			titleText.setText("补打卡");
			titleLeftLayout.setOnClickListener(this);
			titleLeftLayout.setVisibility(View.VISIBLE);
			
			
				toNameText=(TextView)findViewById(R.id.to_name);
				replyEdit = (EditText)findViewById(R.id.reply);
				agreeRadio = (RadioButton)findViewById(R.id.agree_rb);
				rejectRadio = (RadioButton)findViewById(R.id.reject_rb);
				nextRadio = (RadioButton)findViewById(R.id.next_rb);
				okRadio=(RadioButton)findViewById(R.id.ok_rb);
				flowDescText=(TextView)findViewById(R.id.flowdesc);
				replyFlowLayout = (LinearLayout) findViewById(R.id.replyflow);
			
			if(getIntent().hasExtra("id")){
				applyId = getIntent().getStringExtra("id");
				HttpUtils httpUtils = new HttpUtils();
				String url = getString(R.string.w_ip)+getString(R.string.http_patch_url);
				
				// 获取明细
				RequestParams params = new RequestParams();
				params.addBodyParameter("userid", AppState.getInstance().mobileNo);
				params.addBodyParameter("password",AppState.getInstance().password);
				params.addBodyParameter("m", "detail");
				params.addBodyParameter("opfillclockapplyid", applyId);
				httpUtils.send(HttpRequest.HttpMethod.POST, url,params, new DetailCallback(this));
				
				// 获取下一节流程
				RequestParams nextParams = new RequestParams();
				nextParams.addBodyParameter("userid", AppState.getInstance().mobileNo);
				nextParams.addBodyParameter("password", AppState.getInstance().password);
				nextParams.addBodyParameter("applyid", applyId);
				nextParams.addBodyParameter("applytype", "11");
				nextParams.addBodyParameter("m", "next");
				HttpUtils nextHttpUtils = new HttpUtils();
				nextHttpUtils.configSoTimeout(10000);
				nextHttpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_workflow), nextParams, new WorkFlowNextCallback(this));
			}
			// Only the reply entry point shows the approval block and the OK text, and only then
			// does the OK text get its click listener.
			if(getIntent().hasExtra("fromreply")){
				proLayout.setVisibility(View.VISIBLE);
				titleOkText.setVisibility(View.VISIBLE);
				titleOkText.setOnClickListener(this);
			}		
			ActivityInfo.endTraceActivity(getClass().getName());
		}

		/**
		 * With a next step configured, the receiver is fixed to that step's operator and the free
		 * receiver row is hidden; otherwise the whole reply-flow block is hidden. The ok radio
		 * starts checked, so endflag is 1 unless changed. operChoiceText is looked up here, so its
		 * click wiring exists only after this call.
		 */
		static void initReplyViews(PatchDetailedAc ac) {
			if (ac.nextFlowShown) {
				ac.flowDescText.setVisibility(View.VISIBLE);
				ac.flowDescText.setText("下一级审批:" + ac.workFlowNextModel.getParopername());
				ac.findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
				ac.receiverId = ac.workFlowNextModel.getParoperid();
			} else {
				ac.replyFlowLayout.setVisibility(View.GONE);
			}
			ac.okRadio.setChecked(true);
			ac.operChoiceText = (TextView) ac.findViewById(R.id.oper_choice);
			ac.findViewById(R.id.ok_btn).setOnClickListener(ac);
			ac.rejectRadio.setOnClickListener(ac);
			ac.agreeRadio.setOnClickListener(ac);
			ac.nextRadio.setOnClickListener(ac);
			ac.okRadio.setOnClickListener(ac);
			ac.operChoiceText.setOnClickListener(ac);
		}

		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
				case R.id.title_ok:
					RequestParams params = new RequestParams();
					params.addBodyParameter("m","audit");
					params.addBodyParameter("userid", AppState.getInstance().mobileNo);
					params.addBodyParameter("password", AppState.getInstance().password);
					// Nothing is sent until the detail reply has filled detailModel with items.
					if (detailModel == null || detailModel.items == null || detailModel.items.isEmpty()) {
						break;
					}
					// endflag is 1 while the ok radio is checked and 0 otherwise.
					params.addBodyParameter("applyid", detailModel.items.get(0).getOpfillclockapplyid());
					params.addBodyParameter("recvoper",receiverId );
					params.addBodyParameter("operid", detailModel.items.get(0).getOperid());
					params.addBodyParameter("applytype","11");
					params.addBodyParameter("status",auditStatus +"");
					params.addBodyParameter("replytxt",replyEdit.getText().toString());
					params.addBodyParameter("endflag",  okRadio.isChecked() ? "1" : "0" );
					HttpUtils httpUtils = new HttpUtils();
					String url = getString(R.string.w_ip) + getString(R.string.http_reply);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new OperationResultCallback(this));
					break;
				case R.id.reject_rb:
					// Reject sets status 2 and keeps custom reply text, replacing only an empty
					// box or the exact word 同意. It also checks the ok radio so the flow ends, and
					// hides both receiver rows.
					auditStatus =2;
					if(replyEdit.getText().length()==0){
						replyEdit.setText("拒绝");
					}
					else if(replyEdit.getText().toString().equals("同意")){
						replyEdit.setText("拒绝");
					}
					okRadio.setChecked(true);
					findViewById(R.id.toname_layout).setVisibility(View.GONE);
					findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
				break;
				case R.id.agree_rb:
					// Agree sets status 1, and the manual next row appears only when no next step
					// was configured. The text swap mirrors reject. If ok is not checked, the
					// receiver row is shown and the next radio is selected.
					auditStatus =1;
					if (!nextFlowShown) {
						findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
					}
					if(replyEdit.getText().length()==0){
						replyEdit.setText("同意");
					}
					else if(replyEdit.getText().toString().equals("拒绝")){
						replyEdit.setText("同意");
					}
					if (okRadio.isChecked()){
						findViewById(R.id.toname_layout).setVisibility(View.GONE);
					}else {
						findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
						nextRadio.setChecked(true);
					}
				break;
				case R.id.next_rb:
					// Next and ok only toggle the receiver row; the audit reads okRadio for
					// endflag.
					findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
				break;
				case R.id.ok_rb:
					findViewById(R.id.toname_layout).setVisibility(View.GONE);
				break;
				case R.id.oper_choice:
					Intent intent = new Intent(this, CivilDeptAc.class);
					intent.putExtra("choiceoper","true"); 
					startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
		if(requestCode==1 && resultCode==RESULT_OK){
			// A picked person replaces any receiver preset from the next flow step.
			receiverId =data.getStringExtra("operid");
			toNameText.setText(data.getStringExtra("opername"));
		
			
		}
		}

		// 审批状态文字
		static String getStatusText(String status) {
			// Maps "0", "1" and "2" to their labels, and anything else, null included, to 未知,
			// because equals is called on the literal.
			return "0".equals(status) ? "待签"
					: "1".equals(status) ? "同意" : "2".equals(status) ? "不同意" : "未知";
		}
}
