/*
 * Edits the remark of one sign-in record. onCreate fills the edit box from the opersignid, remark
 * and posindex extras. saveRemark sends the id and the edited text to the SOAP method named by
 * do_opoper_sign_desc_mod and stores the reply in responseXml and ret. handler then toasts,
 * dismisses loadingDialog and returns the remark and posindex with RESULT_OK, so loadingDialog
 * must be created before any message reaches it.
 */
package com.lanleto.app.sign.visit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class VisitSignModDescAty extends CommonActivity{

	EditText remarkEdit;
	String opersignId ;
	private String remark ;
	String posIndex;
	LoadingDialog loadingDialog;
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			Toast.makeText(VisitSignModDescAty.this, getString(R.string.moddesc_success__msg),Toast.LENGTH_SHORT).show();
			
			loadingDialog.dismiss();
			
			Intent intent=new Intent();
			// 返回修改后的备注，VisitSignListAty 以 "remark" 更新该行
			intent.putExtra("remark", remarkEdit.getText().toString());
			// The index comes back exactly as received, so the caller can find the row it sent.
			intent.putExtra("posindex", posIndex);
			setResult(RESULT_OK,intent);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this
				.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_opersign_moddesc);
		CustStatusBarSet.setStatusBar(this);
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.opersign_desc_title);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(new SaveClickListener(this));
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		
		remarkEdit=(EditText)findViewById(R.id.signdesc);
		
		Intent intent=this.getIntent();
		opersignId=intent.getStringExtra("opersignid");
		remark=intent.getStringExtra("remark");
		posIndex=intent.getStringExtra("posindex");
		
		remarkEdit.setText(remark);
		ActivityInfo.endTraceActivity(this
				.getClass().getName());
	}

	// 提交修改后的签到备注
	static void saveRemark(VisitSignModDescAty aty) {
		if (!LeaveHelper.isNetworkAvailable(aty)) {
			aty.showToast(R.string.net_error);
		} else {
			aty.paraMap.clear();
			aty.paraMap.put("opersignid", aty.opersignId);
			aty.paraMap.put("remark", aty.remarkEdit.getText().toString());
			String requestXml = LeaveHelper.buildRequestXml(aty.application, aty.paraMap);
			aty.responseXml = LeaveHelper.callSoapService(aty.url, aty.namespace, aty.soap_action,
					aty.getString(R.string.do_opoper_sign_desc_mod), requestXml);
			aty.ret = LeaveHelper.parseSimpleXml(aty.responseXml);
		}
	}
}
