/*
 * Send button handler for the SMS screen. An empty message only shows a toast; otherwise the
 * keyboard is hidden, a loading dialog is stored on the activity and shown, and SendSmsThread
 * sends the message in the background.
 */
package com.lanleto.app.custom.person;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

@Instrumented
final class SendSmsClickListener implements View.OnClickListener {
	private CustomSendSmsActivity activity;

	SendSmsClickListener(CustomSendSmsActivity activity) {
		this.activity=activity;
	}
	
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, SendSmsClickListener.class);
		if (LeaveHelper.isEmpty(activity.messageEdit.getText().toString())) {
			activity.showToast(R.string.sendsms_content_null);
		} else {
			LeaveHelper.hideKeyboard(activity);
			activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_sendsms_tips));
			activity.loadingDialog.show();
			new SendSmsThread(activity).start();
		}
	}
}
