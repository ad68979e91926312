/*
 * Updates ChooseCircleMemberActivity from its message queue, using message codes to pick a step.
 * Code 0 turns customList into sorted customItems and binds them to the custom list view. Code 2
 * does the same for operList into the operator list. Code 1 shows a loading dialog and code 3
 * closes it. Worker code must fill the matching list before sending 0 or 2, because the handler
 * only reads those fields.
 */
package com.lanleto.app.circle;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.app.smsgroup.adapter.SmsGroupContactAdapter;
import com.lanleto.custview.LoadingDialog;

import java.util.Collections;

final class ChooseMemberHandler extends Handler {
	private ChooseCircleMemberActivity owner;

	ChooseMemberHandler(ChooseCircleMemberActivity activity) {
		this.owner = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// A null or empty list shows a toast and leaves the current adapter in place.
			if (this.owner.customList == null
					|| this.owner.customList.size() == 0) {
				this.owner.showToast(R.string.no_data);
			} else {

				this.owner.customItems = ChooseCircleMemberActivity
						.parseCustomers(this.owner, this.owner.customList);
				// Items are sorted before the adapter is built, so the list shows them in
				// customComparator order.
				Collections.sort(this.owner.customItems,
						this.owner.customComparator);

				this.owner.customAdapter = new SmsGroupContactAdapter(
						this.owner, this.owner.customItems);
				this.owner.customListView.setAdapter(this.owner.customAdapter);

			}
			break;
		case 1:
			// Each message 1 creates a new dialog and stores it in the shared field that message 3
			// later closes.
			this.owner.loadingDialog = new LoadingDialog(this.owner,
					this.owner.getString(R.string.loaddialog_qrying_tips));
			this.owner.loadingDialog.show();
			break;
		case 2:
			if (this.owner.operList == null || this.owner.operList.size() == 0) {
				this.owner.showToast(R.string.no_data);
			} else {

				this.owner.operItems = ChooseCircleMemberActivity
						.parseOperators(this.owner, this.owner.operList);
				Collections.sort(this.owner.operItems,
						this.owner.operComparator);

				this.owner.operAdapter = new MemberListAdapter(this.owner,
						this.owner.operItems);
				this.owner.operListView.setAdapter(this.owner.operAdapter);

			}
			break;
		case 3:// 关闭对话框
			// Checking for null and showing lets message 3 arrive before message 1, or twice,
			// without error.
			if (this.owner.loadingDialog != null
					&& this.owner.loadingDialog.isShowing()) {
				this.owner.loadingDialog.cancel();
			}
			break;
		}
	}
}
