/*
 * Reacts to the detail load thread's messages on this handler's thread. Message 1 shows a querying
 * dialog. Message 0 closes that dialog and fills the screen. For 0 it parses the activity's
 * responseXml into ret, then reads the first row of datalist to set the name, times, type, reason
 * and status icon. It then posts the avatar load and draws the flow progress and replies from
 * flowList.
 */
package com.lanleto.app.apply.leave;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;

import java.util.HashMap;

final class LeaveDetailHandler extends Handler {
	LeaveDetailActivity activity;

	LeaveDetailHandler(LeaveDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 1:
			activity.loadingDialog = new LoadingDialog(activity,
					activity.getString(R.string.loaddialog_qrying_tips));
			activity.loadingDialog.show();
			break;

		case 0:
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
				break;
			}
			// A missing or empty datalist shows the no-data toast and leaves every field
			// untouched.
			if (activity.datalist == null || activity.datalist.size() == 0) {
				activity.showToast(R.string.no_data);
				break;
			}
			// The row is read only when the parsed errorcode is "0"; any other code toasts
			// errordesc.
			if ("0".equals(activity.ret.get("errorcode"))) {
				HashMap<String, String> h = activity.datalist.get(0);
				Object opersex = h.get("opersex");

				String name = h.get("sendopername");
				// leavetypename, leavereason and status must be present in the row, because
				// toString is called on each of them.
				String leavetypename = h.get("leavetypename").toString();
				String leavereason = h.get("leavereason").toString();
				String status = h.get("status").toString();
				// Status "0" shows the waiting icon and "1" the agree icon; any other value shows
				// cha_icon.
				if ("0".equals(status)) {
					activity.statusImage.setImageResource(R.drawable.wait_icon);
				} else if ("1".equals(status)) {
					activity.statusImage
							.setImageResource(R.drawable.agree_icon);
				} else {
					activity.statusImage
							.setImageResource(R.drawable.cha_icon);
				}
				String sendOperId = h.get("sendoperid");
				activity.handler.post(new LeaveDetailAvatarRunnable(this, sendOperId));
				activity.nameText.setText(name);
				// substring(0, 16) keeps only the first 16 characters of the formatted value, so
				// that value must be at least 16 characters long.
				activity.startTimeText.setText(LeaveHelper.formatDateTime(
						h.get("starttime")).substring(0, 16));
				activity.endTimeText.setText(LeaveHelper.formatDateTime(
						h.get("endtime")).substring(0, 16));
				activity.reasonText.setText(h.get("leavereason"));
				activity.typeText.setText(leavetypename);
				DateFormatUtil.showFlowProgress(
						activity,
						activity.progressLayout,
						activity.flowList);
				DateFormatUtil.showFlowReplies(
						activity,
						activity.replyLayout,
						activity.flowList);
			} else {
				activity.showToast(activity.ret.get("errordesc"));
			}
			break;
		default:
			break;
		}
	}

}
