/*
 * Drives the clock: each message makes the ClockView advance and redraw one second, then posts the
 * next message one second later for as long as the view's running flag stays false.
 */
package com.lanleto.app.sign.checkwork.views;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

/**
 * 考勤时钟Handler
 */
final class ClockHandler extends Handler {
	private ClockView clockView;
	
	
	
	ClockHandler(ClockView clockView) {
		this.clockView = clockView;
	}


	@Override
	public final void handleMessage(Message msg) {
		clockView.setTime();
		if(!clockView.running) clockView.handler.sendEmptyMessageDelayed(0, DateUtils.SECOND_IN_MILLIS);
	}
}
