/*
 * Shows a notification detail page: it inflates the detail layout, styles the status bar, sets up
 * the shared title bar with its add and OK buttons hidden and its heading text set, and brackets
 * onCreate in start and end trace calls.
 */
package com.lanleto.app.notify;

import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class MsgNotifyDetailAty extends CommonActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_notify_detail_layout);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("通知公告");
		findViewById(R.id.title);
		findViewById(R.id.content);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

}
