/*
 * Confirm-dialog listener for quitting a circle. When the network is available it starts a thread
 * running QuitCircleTask, otherwise it shows a network-error toast; both paths return false.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.Toast;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.CustomAlertDialog;

final class QuitCircleConfirmListener implements
		CustomAlertDialog.CustomAlertDialogClickListener {
	
	MyCircleDetailedActivity activity;
	
	QuitCircleConfirmListener(MyCircleDetailedActivity activity){
		this.activity = activity;
	}

	public final boolean onclick(View v) {
		if (LeaveHelper.isNetworkAvailable(activity)) {
			Thread quitThread = new Thread(new QuitCircleTask(this));
			quitThread.start();
		} else {
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
