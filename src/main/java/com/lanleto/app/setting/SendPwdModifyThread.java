/*
 * Sends a password-change SOAP request on a background thread and reports the outcome to the
 * activity's pwdModifyHandler as a Message: what 0 with the timeout text, 1 on success, or -1 with
 * the server's errordesc.
 */
package com.lanleto.app.setting;

import android.os.Message;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.HashMap;

/**
 * @description 密码修改
 */
final class SendPwdModifyThread extends Thread{
	private NetworkOfficePwdSetActivity activity = null;
	SendPwdModifyThread(NetworkOfficePwdSetActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		try {
			String method_name = activity.getString(R.string.op_mobilepwd_mod);
			// The request body is built from the activity's application and paraMap, so paraMap
			// must be filled before start() is called.
			String requestXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			String responseXml = LeaveHelper.callSoapService(
					activity.url,
		    		activity.namespace,
		    		activity.soap_action,
		    		method_name,
		    		requestXml);	
			if(responseXml.equals("")){//链接超时标识
				Message msg = new Message();
				msg.what  = 0;
				msg.obj = activity.getString(R.string.globle_connect_timeout);
				activity.pwdModifyHandler.sendMessage(msg);
				return;
			}
			HashMap<String, String> ret = LeaveHelper.parseSimpleXml(responseXml);
			// Only errorcode "0" counts as success; any other value, including a missing key, goes
			// to the -1 branch.
			if("0".equals(ret.get("errorcode"))){
				Message msg = new Message();
				msg.what  = 1;
				activity.pwdModifyHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what  = -1;
				msg.obj = ret.get("errordesc");
				activity.pwdModifyHandler.sendMessage(msg);
			}
			
		}catch (Exception e) {
			// When an exception escapes, no Message is posted and the progress dialog is cancelled
			// instead.
			this.activity.pwdModifyDialog.cancel();
		}
		
	}
	
}
