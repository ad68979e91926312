package com.lanleto.app.check.leave;

import android.os.Looper;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * Loads the condition data on a background thread, then always sends message 0 so the spinners are
 * filled even after a failure.
 */
final class LeaveCondiLoadThread extends Thread {
	private LeaveReplyCondiActivity activity;

	LeaveCondiLoadThread(LeaveReplyCondiActivity activity) {
		this.activity = activity;
	}

	// 查询审核条件
	@Override
	public final void run() {
		// Looper.prepare lets any Handler made on this thread work; the looper is quit
		// before Looper.loop at the end, so the thread ends after the work is done.
		Looper.prepare();
		
		// 增加等待加载界面
		activity.setWaitView();
		
		// Without a network no request is made, but message 0 is still sent and the spinners are
		// built from whatever responseXml holds.
		if (!LeaveHelper.isNetworkAvailable(this.activity)) {
			this.activity.showToast(R.string.net_error);
		} else {
			// 调用面向对象通用类，生成用于访问WEB服务的请求XML参数字串
			String paraXml = LeaveHelper.buildRequestXml(this.activity.application, this.activity.paraMap);
			// 调用SOAP服务，查询条件数据
			this.activity.responseXml = LeaveHelper.callSoapService(this.activity.url, this.activity.namespace,
					this.activity.soap_action,
					this.activity.getString(R.string.u_tlcustrelinfocondiqry_method_name), paraXml);
			if (!LeaveHelper.isEmpty(this.activity.responseXml)) {
				this.activity.ret = LeaveHelper.parseSimpleXml(this.activity.responseXml);
			} else {	// 未获取到数据进行提示
				this.activity.showToast(R.string.get_data_fail);
			}
		}
		
		this.activity.handler.sendEmptyMessage(0);//发送运算完毕消息
		Looper.myLooper().quit();
		Looper.loop();
	}
}
