/*
 * Collects a written execution note and a progress value for one task and sends them to a SOAP
 * service on a background AsyncTask. onCreate reads the task id from the "taskId" string extra,
 * builds the widgets and wires the back and submit buttons, while the progress widget's listener
 * keeps baseNum current. Submitting with an empty note only shows a toast. Otherwise MyAsyncTask
 * checks the network, runs postDataToService off the UI thread, and on success returns RESULT_OK
 * to the caller and finishes.
 */
package com.lanleto.app.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class ExecuteTaskActivity extends CommonActivity implements View.OnClickListener {
	private int POST_DATA = 0x44f;
	private TextView titleText;
	RelativeLayout title_left;
	private int taskId;
	private EditText executeDes;
	private AddAndSubView progress;
	private Button tijiao;
	/**
	 * Progress value sent with the request: it starts at 0, is seeded into the widget in
	 * initWeight, and only the change listener updates it afterwards.
	 */
	int baseNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the form
		// keeps its size.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_excute_task);
		CustStatusBarSet.setStatusBar(this);
		Intent intent = getIntent();
		// Without the extra taskId stays 0; a non-numeric extra makes parseInt throw
		// NumberFormatException during onCreate.
		if (intent.getStringExtra("taskId") != null) {
			taskId = Integer.parseInt(intent.getStringExtra("taskId"));
		}
		initWeight();
		blindClick();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/***
	 * 初始化组件
	 */
	private void initWeight() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("执行任务");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		progress=(AddAndSubView)findViewById(R.id.progress);
		tijiao=(Button)findViewById(R.id.tijiao);
		executeDes = (EditText) findViewById(R.id.executeDes);
		progress.setButtonBgResource(R.drawable.add_and_sub_view_bg_selector,R.drawable.add_and_sub_view_bg_selector);
		progress.setEditTextBgResource(R.drawable.trade_edittext_add_and_sub_bg);
		progress.setNum(baseNum);
		progress.setMaxNum(100); 
		progress.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
			public void onNumChange(View view, int num) {
				// Negative values from the widget are ignored, so baseNum keeps its last
				// non-negative value.
				if(num>=0){
					baseNum =num;
				}
			}
		});
		
	}

	private void blindClick() {
		title_left.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:// 返回
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closes the soft keyboard tied to this window before finishing.
			imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
			this.finish();
			break;
		case R.id.tijiao:// 提交
			// Only a zero-length note is rejected; a note of just spaces passes this check.
			if(executeDes.getText().length()==0){
				Toast.makeText(this, "请填写任务说明",Toast.LENGTH_SHORT).show();
			}else {
				new MyAsyncTask(this, POST_DATA).execute();
			}			
		break;

		default:
			break;
		}
	}

	/**
	 * Runs on the AsyncTask worker thread and builds the request by string concatenation. Only the
	 * note goes through TextUtils.htmlEncode, so characters such as < or & in it become entities
	 * and the XML stays well formed. It returns true once callSoapService returns, and the reply
	 * is kept in responseXml without being inspected here.
	 */
	final boolean postDataToService() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.operId + "</userid>");
		sb.append("<password>" + application.password + "</password>");
		sb.append("<dotasklistid>" + taskId + "</dotasklistid>");
		// A null Editable is sent as an empty dotasktext element.
		String dotasktext = executeDes.getText() == null ? "" : executeDes
				.getText().toString();
		sb.append("<dotasktext>" + TextUtils.htmlEncode(dotasktext) + "</dotasktext>");
		sb.append("<progress>" + baseNum + "</progress>");
		sb.append("</request>");
		responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
				this.getString(R.string.task_execute), sb.toString());
		return true;
	}

	class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
		private Context context;
		private int index;

		public MyAsyncTask(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... args) {
			// With no network the call is skipped and false is returned, which onPostExecute
			// reports with the "网络异常" toast.
			if (LeaveHelper.isNetworkAvailable(context)) {
				return postDataToService();
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread: success closes the keyboard using title_left's window token,
			// sets RESULT_OK and finishes.
			if (result) {
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(title_left.getWindowToken(), 0);
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
