/*
 * Handles ZoomDataThread's two messages on the UI side. Message 2 opens a loading dialog. Message
 * 0 closes the dialog and builds the lists from the data loadData left on the activity. With data,
 * it sorts the people with the activity's comparator, sets up both adapters, and copies each full
 * list into its filtered list so the search starts from everything. With no data, it shows a
 * toast. Other message codes are ignored.
 */
package com.lanleto.app.circle;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;

import java.util.Collections;

final class ZoomMessageHandler extends Handler {
	private CircleShowZoomActvity activity;

	ZoomMessageHandler(CircleShowZoomActvity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 2:
			activity. loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
			activity. loadingDialog.show();
			break;
		case 0:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
			if (activity.datalist == null || activity.datalist.size() == 0) {
				activity.showToast(R.string.no_data);
			} else {
				activity.allPersons = CircleShowZoomActvity.buildPersonList(activity, activity.datalist);
				Collections.sort(activity.allPersons,activity.personComparator);
				activity.personAdapter = new ContactSortAdapter(activity, activity.allPersons);
				activity.contactListView.setAdapter(activity.personAdapter);
				activity.filteredPersons.clear();
				activity.filteredPersons.addAll(activity.allPersons);
				activity.allDeparts = CircleShowZoomActvity.buildDepartListFor(activity, activity.departJson);
				// The same people array is passed here so DepartAdapter can attach each
				// department's children.
				activity.departAdapter = new DepartAdapter(activity,activity.allDeparts, activity.datalist);
				activity.departListView.setAdapter(activity.departAdapter);
				activity.filteredDeparts.clear();
				activity.filteredDeparts.addAll(activity.allDeparts);
			}
			break;
		}
	}
}
