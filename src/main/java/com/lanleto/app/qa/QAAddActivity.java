/*
 * Collects feedback text and submits it to a SOAP service off the UI thread. A tap on the title
 * add layout hides the keyboard. For non-empty text it also hides that layout and starts
 * QAAddThread. The thread posts message 2 to QAAddHandler to show a saving dialog, calls
 * submitQuestion, then posts message 0. submitQuestion leaves the raw reply in responseXml and the
 * parsed fields in ret, which QAAddHandler reads on the UI thread.
 */
package com.lanleto.app.qa;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class QAAddActivity extends CommonActivity implements View.OnClickListener{
	/**
	 * Created with the activity, so the messages QAAddThread sends are handled on the UI thread.
	 */
	Handler handler = new QAAddHandler(this);
	/**
	 * Created by QAAddHandler on message 2 and cancelled on message 0.
	 */
	LoadingDialog loadingDialog;
	private EditText feedbackEdit;
	RelativeLayout titleAddLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wmqa_add_layout);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		feedbackEdit = (EditText) findViewById(R.id.et);
		titleAddLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
		titleAddLayout.setOnClickListener(this);
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if (v.getId()==R.id.title_add_layout) {
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(QAAddActivity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			// An empty input never reaches the server; a toast is shown instead.
			if (feedbackEdit.getText().length()>0) {
				// The submit control is hidden so a second tap cannot start another request while
				// one is running; QAAddHandler shows it again if the request fails.
				titleAddLayout.setVisibility(View.GONE);
				QAAddThread thread = new QAAddThread(this);
				thread.start();
			}else {
				Toast.makeText(this, "意见反馈内容不能为空", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	/**
	 * Runs on QAAddThread and blocks until the SOAP call returns; the shared paraMap carries the
	 * question text into the request XML.
	 */
	public final boolean submitQuestion(){
		if(!LeaveHelper.isNetworkAvailable(this)){
			showToast(R.string.net_error);
			return false;
		}
		paraMap.put("question", feedbackEdit.getText().toString());
		String strXML = LeaveHelper.buildRequestXml(AppState.getInstance(),paraMap);
		responseXml = LeaveHelper.callSoapService(url, namespace,
				soap_action, getString(R.string.wm_qa_add), strXML);
		ret =  LeaveHelper.parseSimpleXml(responseXml);
		return true;
	}
	
}
