/*
 * Shows the phone identity that LeaveHelper.getPhoneIdentity computes, and lets the user replace
 * the imsi held in the AppState singleton. onCreate fills the label and prefills the input from
 * the current value; emptyIfNull keeps a null from showing. The save button routes to onClick. A
 * blank entry only raises a toast and leaves the screen open. A non-blank one is stored, confirmed
 * with a toast, and the screen finishes.
 */
package com.lanleto.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

/**
 * IMSI设置: shows the identity the phone reports (LeaveHelper.getPhoneIdentity) and sets the
 * session's IMSI, which that identity falls back to when neither the SIM's IMSI nor the device id
 * is usable.
 */
@Instrumented
public class IMSISetActivity extends CommonActivity implements View.OnClickListener {
	private EditText imsiInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imsi_set);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		// The title bar's add button is hidden on this screen, and the title text is set; both
		// fields are used only after initTitle has run.
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.setting_imsi_title);
		((TextView) findViewById(R.id.imsi_phone)).setText(LeaveHelper.getPhoneIdentity(this));
		imsiInput = (EditText) findViewById(R.id.imsi_edit);
		imsiInput.setText(LeaveHelper.emptyIfNull(AppState.getInstance().imsi));
		findViewById(R.id.imsi_save).setOnClickListener(this);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// The input is trimmed first, so an entry of only spaces counts as empty and is refused
		// instead of stored.
		String imsi = imsiInput.getText().toString().trim();
		if (LeaveHelper.isEmpty(imsi)) {
			showToast(R.string.setting_imsi_empty);
		} else {
			// Only the in-memory AppState singleton is updated; nothing in this method writes the
			// value anywhere else.
			AppState.getInstance().imsi = imsi;
			showToast(R.string.setting_imsi_done);
			finish();
		}
	}

	@Override
	public void return_btn(View v) {
		finish();
	}
}
