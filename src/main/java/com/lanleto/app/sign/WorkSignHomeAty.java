/*
 * Entry screen for work sign-in with two rows: chek_work_rl opens CheckWorkAc and visit_rl opens
 * VisitSignMainAc. onCreate runs between ActivityInfo start and end trace calls. It reuses
 * CommonActivity's title bar with the add and ok controls hidden, and registers this activity as
 * the click listener for both rows.
 */
package com.lanleto.app.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class WorkSignHomeAty extends CommonActivity implements
		View.OnClickListener {

	private TextView itemOneView, itemTwoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_sign_main);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.gongzuo_qiandao);
		itemOneView = (TextView) findViewById(R.id.itemone);
		itemTwoView = (TextView) findViewById(R.id.itemtwo);
		// When the w_ip string resource contains "lh", both rows get fixed labels in place of the
		// layout's text.
		if(getString(R.string.w_ip).contains("lh")){
			itemOneView.setText("单位签到");
			itemTwoView.setText("外出签到");
		}
		findViewById(R.id.chek_work_rl).setOnClickListener(this);
		findViewById(R.id.visit_rl).setOnClickListener(this);
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	@Override
	public void onClick(View v) {
		// The click is reported to CrashTrail before it is dispatched on the view id; any other id
		// does nothing.
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.chek_work_rl:
			startActivity(new Intent(this, CheckWorkAc.class));
			break;
		case R.id.visit_rl:
			startActivity(new Intent(this, VisitSignMainAc.class));
			break;
		}
	}

}
