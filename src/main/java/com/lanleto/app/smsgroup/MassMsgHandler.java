/*
 * Handles the loading messages of the mass message screen for its two tabs. Code 1 opens the
 * querying dialog and code 3 closes it. Code 0 turns customCache into the sorted customer list,
 * and code 2 turns operCache into the sorted staff list, each with a fresh adapter. Cases 0 and 2
 * leave the dialog alone, so the sender must also post 3.
 */
package com.lanleto.app.smsgroup;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.app.smsgroup.adapter.SmsGroupContactAdapter;
import com.lanleto.app.smsgroup.adapter.SmsGroupPhoneAdapter;
import com.lanleto.app.smsgroup.model.CustomerItem;
import com.lanleto.custview.LoadingDialog;

import java.util.Collections;

final class MassMsgHandler extends Handler {

	private MassMsgAc activity;

	MassMsgHandler(MassMsgAc activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			// An empty or missing cache only shows a toast, and the previous list and adapter stay
			// as they were.
			if (this.activity.customCache == null
					|| this.activity.customCache.size() == 0) {
				this.activity.showToast(R.string.no_data);
				break;
			}

			this.activity.customers = MassMsgAc.parseCustomers(this.activity,
					this.activity.customCache);
			Collections.sort(activity.customers, this.activity.customerComparator);
			// Each sorted customer is also added to customerNames as eight fields joined by ^^.
			// For example, id 7, name Li, mobile 138 and the rest null give
			// 7^^Li^^138^^null^^null^^null^^null^^null, because StringBuilder writes a null String
			// as null.
			for (CustomerItem contact : this.activity.customers) {
				StringBuilder builder = new StringBuilder(
						String.valueOf(contact.customId)).append("^^").append(contact.name)
						.append("^^").append(contact.mobileNo).append("^^")
						.append(contact.companyName).append("^^").append(contact.departName)
						.append("^^").append(contact.workRemark).append("^^")
						.append(contact.email).append("^^").append(contact.remark);
				this.activity.customerNames.add(builder.toString());
			}

			this.activity.customerAdapter = new SmsGroupContactAdapter(
					this.activity, this.activity.customers);
			this.activity.customListView
					.setAdapter(this.activity.customerAdapter);
			break;

		case 2:
			if (this.activity.operCache == null
					|| this.activity.operCache.size() == 0) {
				this.activity.showToast(R.string.no_data);
				break;
			}

			this.activity.staffs = MassMsgAc.parseStaffs(this.activity,
					this.activity.operCache);
			// Sorting happens before the adapter is built, so the list is shown in comparator
			// order.
			Collections.sort(activity.staffs, this.activity.staffComparator);
			this.activity.staffAdapter = new SmsGroupPhoneAdapter(this.activity,
					this.activity.staffs);
			this.activity.operListView.setAdapter(this.activity.staffAdapter);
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
