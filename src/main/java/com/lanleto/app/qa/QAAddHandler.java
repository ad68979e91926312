/*
 * Turns QAAddThread's messages into UI changes on the activity: message 2 shows a saving dialog,
 * and message 0 closes it and acts on the reply that submitQuestion stored in the activity.
 */
package com.lanleto.app.qa;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

final class QAAddHandler extends Handler{
	private QAAddActivity activity;
	QAAddHandler(QAAddActivity qaAddActivity) {
		super();
		this.activity=qaAddActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (activity.loadingDialog !=null &&activity. loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
			if(LeaveHelper.isEmpty(activity.responseXml)){
				activity.showToast(R.string.get_data_fail);
			}else if(activity.ret == null){
				activity.showToast(R.string.get_data_fail);
			}else if("0".equals(activity.ret.get("errorcode"))) {
				if ("true".equals(activity.getIntent().getStringExtra("root"))) {
					Intent intent = new Intent(activity, QAListActivity.class);
					activity.startActivity(intent);
				}else {
					activity.setResult(QAAddActivity.RESULT_OK);
				}
				activity.finish();
				break;
			}else {
				// Reached when the response reports an error.
				activity.showToast(activity.ret.get("errordesc"));
			}
			// Each failure branch falls through to here so the submit control hidden in onClick
			// can be tapped again; the success branch breaks out before this line.
			activity.titleAddLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.loadingDialog =new LoadingDialog(activity, activity.getString(R.string.tips_saving));
            activity.loadingDialog.show();
			break;
		default:
			break;
		}
	}
	
}
