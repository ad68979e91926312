/*
 * Sends a fixed text message through the default SmsManager on a background thread. It then posts
 * what 1 to smsHandler, or what -1 with the setting_netpwd_sendfail text if sending throws.
 */
package com.lanleto.app.setting;

import android.os.Message;
import android.telephony.SmsManager;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.ArrayList;

/**
 * @description 触发发送短信事件
 */
final class SendSmsThread extends Thread{
	private NetworkOfficePwdSetActivity activity = null;
	SendSmsThread(NetworkOfficePwdSetActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		try {
			try {
				// 短信动作
				String number = "10001";
				String sms_message = "551";
				SmsManager sms = SmsManager.getDefault();
				if (!LeaveHelper.isEmpty(sms_message)
						&& !LeaveHelper.isEmpty(number)) {
					// 70 characters is treated as the single-message limit; longer text is split
					// with divideMessage and sent as a multipart message.
					if (sms_message.length() <= 70) {
						sms.sendTextMessage(number, null,
								sms_message, null, null);
					} else {
						ArrayList<String> sms_msgs = sms.divideMessage(sms_message);
						sms.sendMultipartTextMessage(number, null, sms_msgs,
								null, null);
					}
				}
				Message msg = new Message();
				msg.what  = 1;
				this.activity.smsHandler.sendMessage(msg);
			}catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what  = -1;
				msg.obj = activity.getString(R.string.setting_netpwd_sendfail);
				this.activity.smsHandler.sendMessage(msg);
			}
		}catch (Exception e) {
			// Reached only if the inner catch block itself throws; the send dialog is then
			// cancelled and no Message is posted.
			this.activity.smsSendDialog.cancel();
		}
		
	}

}
