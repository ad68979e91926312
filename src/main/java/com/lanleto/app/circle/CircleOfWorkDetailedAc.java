/*
 * Shows a fixed detail layout with a visible title and left title area, and reports each lifecycle
 * step and click to the instrumentation trace calls.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class CircleOfWorkDetailedAc extends Activity implements View.OnClickListener{
	private TextView titleText;
	private RelativeLayout titleLeftLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_circleofwork_detailed);
		CustStatusBarSet.setStatusBar(CircleOfWorkDetailedAc.this);
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		// The title text is fixed here rather than taken from the intent.
		titleText.setText("提到我的");
		
		titleLeftLayout = (RelativeLayout)this.findViewById(R.id.title_left);
		titleLeftLayout.setVisibility(View.VISIBLE);
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	@Override
	public void onClick(View view) {
		CrashTrail.getInstance().onClickEventEnter(view, this);
	}
	
	/**
	 * The finish trace is reported after the activity has been marked finishing.
	 */
	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(this.getClass().getName());
	}
	
	
	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();

	}
	
	
	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(this.getClass().getName());

	}
	
	
	
	@Override
	public void onStart() {
		// Start tracing uses the simple class name, while the other trace calls pass the full
		// name.
		ActivityInfo.onStartTrace(this.getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(this.getClass().getSimpleName());
	}
	
	@Override
	public void onStop() {
		// Stop tracing runs after the framework has stopped the activity.
		super.onStop();
		ActivityInfo.stopActivity();
	}
	
	
}
