/*
 * A dialog-style screen for one phone number passed in the "number" extra. It shows the number and
 * offers to call or text it, and it closes after either action or when touched outside its
 * content.
 */
package com.lanleto.app.corporate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonDialogActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class CorporateContactTelOneActivity extends CommonDialogActivity {

	private String phoneNumber;
	private LinearLayout dialogLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.corporatecontact_dialog_from_corporate);
		CustStatusBarSet.setStatusBar(this);
		// A missing extras bundle is replaced by an empty one, so getString below is never called
		// on null.
		Bundle bundle = getIntent().getExtras();
		if (null == bundle)
			bundle = new Bundle();

		dialogLayout = (LinearLayout) this
				.findViewById(R.id.corporate_dialog_layout);
		// The layout handles its own clicks, so touches inside it never reach onTouchEvent and
		// only touches elsewhere close the dialog.
		dialogLayout.setOnClickListener(new EmptyClickListener());

		phoneNumber = LeaveHelper.trimOrEmpty(bundle.getString("number"));

		((TextView) findViewById(R.id.number)).setText(phoneNumber);
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	public void applycostapp_exit(View view) {
		finish();
	}

	/**
	 * 电话
	 * 
	 * @param view
	 */
	public void tel(View view) {
		Intent intent = new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the
		// CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
		finish();
	}

	/**
	 * 短信
	 * 
	 * @param view
	 */
	public void sms(View view) {
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		// An empty sms_body opens the messaging app addressed to the number, with no text filled
		// in.
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", "");
		startActivity(it);
		finish();
	}
}
