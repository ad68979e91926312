package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Sends the SMS off the UI thread, then sends message 0 for the result.
 */
final class SendSmsThread extends Thread {
	
	private CustomSendSmsActivity activity;
	
	SendSmsThread(CustomSendSmsActivity it){
		super();
		activity=it;
	}
	
	@Override
	public final void run(){
		Looper.prepare();
		CustomSendSmsActivity.sendMessage(activity);
		activity.messageHandler.sendEmptyMessage(0);	  
		// The looper is quit first, so loop() returns and this thread ends after the send.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
