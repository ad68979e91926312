/*
 * Lets the user write a reply to a task and sends it to a SOAP service. onCreate reads taskId and
 * ansType from the launching Intent. When ansType is 3 it also takes a "name,id" pair that sets
 * the input hint and the reoperid to send. Tapping OK hides the keyboard and, if text was entered,
 * starts AnswerTask. AnswerTask calls postDataToService in the background and, on success, hands
 * the reply's fields back through setResult. The back button hides the keyboard and finishes.
 */
package com.lanleto.app.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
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

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class TaskAnswerActivity extends CommonActivity implements OnClickListener {

	private TextView titleText;
	//标题回退和ok
	private RelativeLayout title_left;
	private TextView title_ok;
	//输入答案
	EditText answerEdit;
	//数据
	private String editTextHint = "回复内容";
	/**
	 * Stays 2 unless the launching Intent carries a taskId; 3 marks a reply to a named person and
	 * adds reoperid to the request.
	 */
	int ansType = 2;
	String reoperid = "";
	String reoperName = "";
	String taskId;
	/**
	 * Filled by AnswerTask from the service reply; null means no id came back.
	 */
	String taskcommentid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		// 沉浸式状态栏
		CustStatusBarSet.setStatusBar(this);
		if (getIntent() != null && getIntent().getStringExtra("taskId")!=null) {
			taskId = getIntent().getStringExtra("taskId");
			// Whenever taskId is present, the ansType extra must be present and numeric, because
			// parseInt throws otherwise.
			ansType = Integer.parseInt(getIntent().getStringExtra("ansType"));
			if (ansType == 3) {
				String s = getIntent().getStringExtra("targetName");
				// For example, "A,42" gives the hint "回复A", reoperName "A" and reoperid "42"; a
				// string without a comma makes targetName[1] throw.
				String[] targetName = s.split(",");
				editTextHint = "回复" + targetName[0];
				reoperName = targetName[0];
				reoperid = targetName[1];
			}
		}
		// This runs after the extras are read because initWeight applies editTextHint. blindClick
		// needs the views that initWeight looks up.
		initWeight();
		blindClick();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initWeight() {
		//标题
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("回复");
		//返回
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		//ok
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		//输入答案
		answerEdit = (EditText) findViewById(R.id.answerEdit);
		answerEdit.setHint(editTextHint);
	}

	//绑定点击事件
	private void blindClick() {
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		//标题
		case R.id.title_ok:
			InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Only length is checked, so text made only of spaces is still posted.
			if (answerEdit.getText().length() == 0) {
				Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
			} else {
				new AnswerTask(this).execute();
			}
			break;
		case R.id.title_left:
		    InputMethodManager imm1 = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
		    imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// 返回
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on AnswerTask's background thread. Builds the XML request from the operator's
	 * credentials, the task id, the comment type and the text. Sends it through
	 * LeaveHelper.callSoapService, parses the reply into a map and returns its taskcommentid
	 * entry, which is null when that key is absent.
	 */
	final String postDataToService() {
		String result;
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sBuffer.append("<request>");
		sBuffer.append("<userid>" + application.operId + "</userid>");
		sBuffer.append("<password>" + application.password + "</password>");
		sBuffer.append("<taskid>" + taskId + "</taskid>");
		sBuffer.append("<commenttype>" + ansType + "</commenttype>");
		// Only the comment text goes through htmlEncode, which turns characters such as <, > and &
		// into entities; every other value is inserted as it is.
		sBuffer.append("<commenttext>" + TextUtils.htmlEncode(answerEdit.getText().toString()) + "</commenttext>");
		if (ansType == 3) {
			sBuffer.append("<reoperid>" + reoperid + "</reoperid>");
		}
		sBuffer.append("</request>");
		// The raw reply is also kept in the responseXml field before it is parsed.
		responseXml = LeaveHelper.callSoapService(url, namespace, soap_action, getString(R.string.task_comment_add), sBuffer.toString());
		result = responseXml;
		Map<String, String> dataMap = new HashMap<String, String>();
			//解析xml,把解析得到的值，放入Map
		dataMap = LeaveHelper.parseSimpleXml(result);
		return dataMap.get("taskcommentid");
	}
}
