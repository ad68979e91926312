/*
 * Main-thread side of the password change, fed by PwdModThread. Code 1 opens a LoadingDialog. Code
 * 0 reads responseXml, where errorcode "0" means success, and every path of it cancels the dialog
 * if it is showing.
 */
package com.lanleto.app.oper.pwd;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.DFAutoLogin;
import com.lanleto.custview.LoadingDialog;

final class PwdModHandler extends Handler {

	private PwdModActivity activity;

	PwdModHandler(PwdModActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				String connectFail = activity.getString(R.string.get_data_fail);
				Toast.makeText(activity.getApplicationContext(), connectFail,
						Toast.LENGTH_SHORT).show();
				activity.setWaitViewGone();
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.cancel();
				}
				break;
			}
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			if ("0".equals(activity.ret.get("errorcode"))) {
				Toast.makeText(activity, "成功修改您的登陆密码",
						Toast.LENGTH_SHORT).show();
				// On success the MD5 of the new password becomes the session password. The saved
				// auto-login record is rewritten with the plain new password, but only when
				// remember-password or auto-login is "1".
				String newPwd = activity.newPwdInput.getText().toString();
				// 更新application信息
				String password = DateFormatUtil.md5(newPwd);
				activity.application.password = password;
				// 记住密码或自动登录时更新保存的密码
				DFAutoLogin pwdlast = DateFormatUtil.getAutoLogin(activity);
				if (pwdlast != null) {
					if ("1".equals(pwdlast.rempwd)
							|| "1".equals(pwdlast.autologin)) {
						DateFormatUtil.saveAutoLogin(activity,
								pwdlast.username, pwdlast.autologin,
								pwdlast.rempwd, newPwd, pwdlast.companyid,
								pwdlast.logintype);
						LeaveHelper.saveLoginInfo(activity,
								activity.application.mobileNo, password);
					}
				}
				activity.finish();
			} else if ("true".equals(activity.ret.get("defineerrorflag"))) {
				Toast.makeText(activity, activity.ret.get("errordesc"),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "修改登陆密码失败!", Toast.LENGTH_SHORT)
						.show();
			}
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
			break;
		case 1:
			String message = activity.getString(R.string.moding);
			// A new dialog is created for each request, replacing the reference to any earlier
			// one.
			activity.loadingDialog = new LoadingDialog(
			         activity, message);
			activity.loadingDialog.show();
			break;
		default:
			break;
		}

	}

}
