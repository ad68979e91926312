/*
 * Reports the result of an SMS send. On message 0 it closes the loading dialog and shows a success
 * toast when ret's errorcode is "0"; otherwise it shows the errordesc text.
 */
package com.lanleto.app.custom.person;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;

final class SendSmsHandler extends Handler {
	
	SendSmsHandler(CustomSendSmsActivity act){
		super();
		activity=act;
	}
	
	private CustomSendSmsActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if(activity.loadingDialog != null &&activity.loadingDialog.isShowing() ){
				activity.loadingDialog.cancel();
			}
//			展示发送结果
			if("0".equals(activity.ret.get("errorcode"))){
				activity.showToast(R.string.send_success);
			}else{
				activity.showToast(activity.ret.get("errordesc"));
			}
			break;
		default:
			break;
		}
	}
}
