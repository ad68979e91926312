/*
 * Screen for writing a comment on a work-circle post, either a plain comment (type 2) or a reply
 * to a named user (type 3), as chosen by intent extras. onCreate reads the extras and sets the
 * input hint. The title bar's ok button checks for non-empty input and starts AnswerSubmitTask.
 * addComment builds the request from the fields set in onCreate and the typed text.
 */
package com.lanleto.app.circle;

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

@Instrumented
public class CircleOfWorkAnswerActivity extends CommonActivity implements OnClickListener{
	private TextView titleText;
	private RelativeLayout leftLayout;
	private TextView okButton;
	EditText answerEdit;
	String taskId,commentId,targetName="",targetUserId="";
	/**
	 * Stays at 2, a plain comment, when no taskId extra is given.
	 */
	int answerType=2;
	private String hintText="回复内容";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The trace start and end calls bracket the whole screen setup.
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		CustStatusBarSet.setStatusBar(this);
		if (getIntent()!=null&&getIntent().getStringExtra("taskId")!=null) {
			taskId=getIntent().getStringExtra("taskId");
			// When taskId is present, ansType must be a numeric string or Integer.parseInt throws.
			answerType=Integer.parseInt(getIntent().getStringExtra("ansType"));
			if(answerType==3){
				// For replies, targetName is expected as "name,userId": the name goes into the
				// hint and the id into the request's reoperid, so a value without a comma throws
				// on parts[1].
				String parts[] = getIntent().getStringExtra("targetName").split(",");
				hintText = "回复" + parts[0];
				targetName = parts[0];
				targetUserId = parts[1];
				}
		}
		titleText=(TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("回复");
		leftLayout=(RelativeLayout) this.findViewById(R.id.title_left);
		leftLayout.setVisibility(View.VISIBLE);
		okButton=(TextView) this.findViewById(R.id.title_ok);
		okButton.setVisibility(View.VISIBLE);
		answerEdit=(EditText) this.findViewById(R.id.answerEdit);
		answerEdit.setHint(hintText);
		okButton.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v,this);
		switch (v.getId()) {
		case R.id.title_left:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					v.getWindowToken(), 0);
			finish();
			break;
		case R.id.title_ok:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					v.getWindowToken(), 0);
			// The keyboard is hidden first in both cases; empty input then only shows a toast and
			// sends nothing.
			if (answerEdit.getText().length()==0) {
				Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
			}else{
				new AnswerSubmitTask(this, (byte) 0).execute(new String[0]);
			}
			break;
		default:
			break;
		}
		
	}

	// Posts the comment to the service and returns the id of the new comment.
	String addComment() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<request>");
		// Credentials come from the inherited application object and the post id from the extras;
		// only the typed comment text is HTML-escaped.
		buffer.append("<userid>" + application.mobileNo + "</userid>");
		buffer.append("<password>" + application.password + "</password>");
		buffer.append("<wcworkinfoid>" + taskId + "</wcworkinfoid>");
		buffer.append("<commenttype>" + answerType + "</commenttype>");
		buffer.append("<commenttext>" + TextUtils.htmlEncode(answerEdit.getText().toString()) + "</commenttext>");
		if (answerType == 3) {
			buffer.append("<reoperid>" + targetUserId + "</reoperid>");
		}
		buffer.append("</request>");
		// The raw reply is kept in the inherited responseXml field before its wcworkcommentid
		// value is returned.
		responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
				getString(R.string.doWCWorkCommentAdd), buffer.toString());
		new HashMap<String, Object>();
		return LeaveHelper.parseSimpleXml(responseXml).get("wcworkcommentid");
	}
}
