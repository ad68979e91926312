/*
 * Handles the loading messages of the choice screen for its two tabs. Code 1 opens the querying
 * dialog and code 3 closes it. Code 0 parses customArray into the sorted customer list, and code 2
 * parses operArray into the sorted staff list, each shown through a fresh adapter. Cases 0 and 2
 * leave the dialog open.
 */
package com.lanleto.app.smsgroup;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.app.smsgroup.adapter.SmsGroupContactAdapter;
import com.lanleto.app.smsgroup.adapter.SmsGroupPhoneAdapter;
import com.lanleto.custview.LoadingDialog;

import java.util.Collections;

//消息处理器
final class SmsGroupChoiceHandler extends Handler {

	private SmsGroupChoiceActivity activity;

	SmsGroupChoiceHandler(SmsGroupChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			// An empty or missing array only shows a toast, and the previous list and adapter stay
			// as they were.
			if (this.activity.customArray == null
					|| this.activity.customArray.size() == 0) {
				this.activity.showToast(R.string.no_data);
				break;
			}

			this.activity.customList = SmsGroupChoiceActivity.parseCustomList(
					this.activity, this.activity.customArray);
			// Sorting happens before the adapter is built, so rows appear in comparator order.
			Collections.sort(this.activity.customList,
					this.activity.customComparator);
			this.activity.customAdapter = new SmsGroupContactAdapter(
					this.activity, this.activity.customList);
			this.activity.customListView
					.setAdapter(this.activity.customAdapter);
			break;

		case 2:
			if (this.activity.operArray == null
					|| this.activity.operArray.size() == 0) {
				this.activity.showToast(R.string.no_data);
				break;
			}

			// Same steps as the customer case, on the staff data and the staff list view.
			this.activity.operList = SmsGroupChoiceActivity.parseOperList(
					this.activity, this.activity.operArray);
			Collections.sort(this.activity.operList,
					this.activity.operComparator);
			this.activity.operAdapter = new SmsGroupPhoneAdapter(this.activity,
					this.activity.operList);
			this.activity.operListView.setAdapter(this.activity.operAdapter);
			break;

		case 1:
			this.activity.loadingDialog = new LoadingDialog(this.activity,
					this.activity.getString(R.string.loaddialog_qrying_tips));
			this.activity.loadingDialog.show();
			break;

		case 3:
			if (this.activity.loadingDialog != null
					&& this.activity.loadingDialog.isShowing())
				this.activity.loadingDialog.cancel();
			break;

		}
	}
}
