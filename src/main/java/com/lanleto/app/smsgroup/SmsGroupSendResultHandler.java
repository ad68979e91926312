/*
 * Shows progress for the send thread and reports the result. Code 0 opens the querying dialog.
 * Code 1 closes it and reads the XML reply the thread left in responseXml.
 */
package com.lanleto.app.smsgroup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

//消息处理器
final class SmsGroupSendResultHandler extends Handler {

	private SmsGroupSendActivity activity;

	SmsGroupSendResultHandler(SmsGroupSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			this.activity.loadingDialog = new LoadingDialog(this.activity,
					this.activity.getString(R.string.loaddialog_qrying_tips));
			this.activity.loadingDialog.show();
			break;

		case 1:
			if (this.activity.loadingDialog != null
					&& this.activity.loadingDialog.isShowing()) {
				this.activity.loadingDialog.cancel();
			}

			// An empty reply only gives the fail toast. Otherwise the parsed map is kept on the
			// activity in ret.
			if (LeaveHelper.isEmpty(this.activity.responseXml)) {
				this.activity.showToast(R.string.get_data_fail);
				break;
			}

			this.activity.ret = LeaveHelper
					.parseSimpleXml(this.activity.responseXml);
			// Only errorcode 0 counts as success: errordesc and a success toast are shown, the
			// message list screen opens and this screen finishes. Any other code only shows
			// errordesc and keeps the screen open.
			if ("0".equals(this.activity.ret.get("errorcode"))) {
				this.activity.showToast(this.activity.ret.get("errordesc"));
				Intent intent = new Intent(this.activity, SmsGroupListActivity.class);
				this.activity.startActivity(intent);
				Toast.makeText(this.activity, "短信发送成功",Toast.LENGTH_SHORT).show();
				this.activity.finish();
			} else {
				this.activity.showToast(this.activity.ret.get("errordesc"));
			}
			break;
		}
	}
}
