/*
 * Screen with two actions. Submit rejects an empty password or one that differs from the
 * confirmation. Otherwise it puts the password in paraMap as mobilepwd, shows a loading dialog and
 * starts SendPwdModifyThread. The SMS button shows its own dialog and starts SendSmsThread. Each
 * outcome returns on the UI thread through PwdModifyHandler or SmsSendHandler, which cancels the
 * matching dialog before showing a toast.
 */
package com.lanleto.app.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

/**
 * 网络办公密码设置: the new password is sent with op_mobilepwd_mod on SendPwdModifyThread, or the
 * password is asked for by SMS on SendSmsThread; each reports back to its handler.
 */
@Instrumented
public class NetworkOfficePwdSetActivity extends CommonActivity implements View.OnClickListener {
	EditText newPwdInput;
	EditText confirmPwdInput;
	LoadingDialog pwdModifyDialog;
	LoadingDialog smsSendDialog;
	/**
	 * Both handlers are built during activity construction on the main thread, so their
	 * handleMessage runs there.
	 */
	Handler pwdModifyHandler = new PwdModifyHandler(this);
	Handler smsHandler = new SmsSendHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netpwd_set);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.setting_netpwd_title);
		newPwdInput = (EditText) findViewById(R.id.netpwd_new);
		confirmPwdInput = (EditText) findViewById(R.id.netpwd_confirm);
		((Button) findViewById(R.id.netpwd_submit)).setOnClickListener(this);
		((Button) findViewById(R.id.netpwd_sms)).setOnClickListener(this);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if (v.getId() == R.id.netpwd_submit) {
			String newPwd = newPwdInput.getText().toString();
			// Only emptiness and equality with the confirmation are checked; no length or
			// character rules apply here.
			if (LeaveHelper.isEmpty(newPwd)) {
				showToast(R.string.setting_netpwd_empty);
			} else if (!newPwd.equals(confirmPwdInput.getText().toString())) {
				showToast(R.string.setting_netpwd_mismatch);
			} else {
				// Clearing first keeps keys from an earlier request out of this one; the thread is
				// started only after the map is filled.
				paraMap.clear();
				paraMap.put("mobilepwd", newPwd);
				// A fresh dialog on each submit; the field holds the latest one for the handler to
				// cancel.
				pwdModifyDialog = new LoadingDialog(this, getString(R.string.moding));
				pwdModifyDialog.show();
				new SendPwdModifyThread(this).start();
			}
		} else if (v.getId() == R.id.netpwd_sms) {
			smsSendDialog = new LoadingDialog(this, getString(R.string.setting_netpwd_sending));
			smsSendDialog.show();
			new SendSmsThread(this).start();
		}
	}

	@Override
	public void return_btn(View v) {
		finish();
	}
}
