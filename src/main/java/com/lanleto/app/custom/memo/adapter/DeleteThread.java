package com.lanleto.app.custom.memo.adapter;

import android.os.Looper;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.BaseActivity;

import java.util.HashMap;

/**
 * Deletes a memo through the SOAP service and updates the list on success.
 */
final class DeleteThread extends Thread {
	private DeleteConfirmListener confirmListener;
	private final String memoId;

	DeleteThread(DeleteConfirmListener confirmListener, String memoId) {
		this.confirmListener = confirmListener;
		this.memoId = memoId;
	}

	@Override
	public final void run() {
		// The looper is quit before Looper.loop at the end, so the thread ends after the delete;
		// its toasts go through the activity's showToast, which shows them on the UI thread.
		Looper.prepare();
		this.confirmListener.deleteClick.adapter.handler.sendEmptyMessage(0);
		if (!LeaveHelper.isNetworkAvailable(this.confirmListener.deleteClick.adapter.context)) {
			((BaseActivity) this.confirmListener.deleteClick.adapter.context).showToast(R.string.net_error);
		} else {
			AppState session = AppState.getInstance();
			String url = this.confirmListener.deleteClick.adapter.context.getString(R.string.w_ip) + this.confirmListener.deleteClick.adapter.context.getString(R.string.w_url);
			String nameSpace = this.confirmListener.deleteClick.adapter.context.getString(R.string.w_ip) + this.confirmListener.deleteClick.adapter.context.getString(R.string.w_namespace);
			String soapAction = this.confirmListener.deleteClick.adapter.context.getString(R.string.w_ip) + this.confirmListener.deleteClick.adapter.context.getString(R.string.w_soap_action);
			String customerAdd = this.confirmListener.deleteClick.adapter.context.getString(R.string.cm_cmmemoinfo_del);
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.clear();
			properties.put("memoid", this.memoId);
			String xml = LeaveHelper.buildRequestXml(session, properties);
			String soapString = LeaveHelper.callSoapService(url, nameSpace, soapAction, customerAdd, xml);
			if (LeaveHelper.isEmpty(soapString)) {
				((BaseActivity) this.confirmListener.deleteClick.adapter.context).showToast(R.string.get_data_fail);
			} else {
				this.confirmListener.deleteClick.adapter.resultMap = LeaveHelper.parseSimpleXml(soapString);
				// Only an error code ending in "0" counts as success.
				if (String.valueOf(this.confirmListener.deleteClick.adapter.resultMap.get("errorcode")).endsWith("0")) {
					((BaseActivity) this.confirmListener.deleteClick.adapter.context).showToast("删除成功");
					// Message 2 removes the row and refreshes the adapter on the UI thread.
					this.confirmListener.deleteClick.adapter.handler.sendEmptyMessage(2);
				} else {
					((BaseActivity) this.confirmListener.deleteClick.adapter.context).showToast("删除失败");
					this.confirmListener.deleteClick.adapter.handler.sendEmptyMessage(1);
				}
			}
		}
		// Sent on every path: message 3 closes the dialog that message 0 opened, on the UI thread.
		this.confirmListener.deleteClick.adapter.handler.sendEmptyMessage(3);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
