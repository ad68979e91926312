/*
 * Turns the department load thread's messages into screen updates on the shared activity. Code 2
 * opens the querying dialog. Code 0 closes it and, when data arrived, builds and sorts the staff
 * list and builds the department tree. Every case reads and writes fields of the activity
 * directly, so the loader must fill datalist before sending 0.
 */
package com.lanleto.app.smsgroup;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.app.smsgroup.adapter.CorporateSortAdapter2;
import com.lanleto.app.smsgroup.adapter.DeptTreeAdapter;
import com.lanleto.custview.LoadingDialog;

import java.util.Collections;

//消息处理器
final class MassMsgDeptHandler extends Handler {

	private MassMsgDeptAc activity;

	MassMsgDeptHandler(MassMsgDeptAc activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			// The dialog is closed before the empty check, so it does not stay open when no data
			// came back.
			if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
				this.activity.loadingDialog.cancel();
			}
			// With no data only a toast is shown, and both lists keep their previous adapters.
			if (this.activity.datalist == null
					|| this.activity.datalist.size() == 0) {
				this.activity.showToast(R.string.no_data);
				break;
			}

			this.activity.operList = MassMsgDeptAc.buildOperList(this.activity,
					this.activity.datalist);
			Collections.sort(this.activity.operList, this.activity.sortComparator);
			this.activity.operAdapter = new CorporateSortAdapter2(this.activity,
					this.activity.operList);
			this.activity.operListView
					.setAdapter(this.activity.operAdapter);

			// fileBeans must be built before the tree adapter is created, because the adapter is
			// given that list. If construction throws, the error is only printed and the
			// department list gets no new adapter, while the staff list above is already shown.
			MassMsgDeptAc.buildFileBeans(this.activity);
			try {
				this.activity.departAdapter = new DeptTreeAdapter<>(this.activity.departListView,
						this.activity, this.activity.fileBeans);
				this.activity.departListView
						.setAdapter(this.activity.departAdapter);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			break;

		case 2:
			this.activity.loadingDialog = new LoadingDialog(this.activity,
					this.activity.getString(R.string.loaddialog_qrying_tips));
			this.activity.loadingDialog.show();
			break;

		}
	}
}
