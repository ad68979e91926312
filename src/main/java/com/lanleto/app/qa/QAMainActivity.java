/*
 * Entry screen for feedback. Its title action opens the feedback history in QAListActivity, and
 * sendmsgbtn opens QAAddActivity to write new feedback.
 */
package com.lanleto.app.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class QAMainActivity extends CommonActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_add_first);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_bean.setText(R.string.faxian_yijianfankui);
		// The title add control is hidden and title_ok is reused as the link to the history list.
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText(R.string.my_qa_title);
		title_ok.setOnClickListener(this);
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if (v.getId()==R.id.title_ok) {
			Intent intent = new Intent(this, QAListActivity.class);
			startActivity(intent);
		}
		
	}
	/**
	 * The root extra "true" makes QAAddHandler open QAListActivity after a successful submit,
	 * since nothing here waits for a result.
	 */
	public void sendmsgbtn(View v)
	{
		Intent intent = new Intent(this, QAAddActivity.class);
		intent.putExtra("root", "true");
		startActivity(intent);
	}
}
