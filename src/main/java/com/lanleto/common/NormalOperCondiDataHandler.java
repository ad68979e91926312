/*
 * Drives the operator query on NormalOperCondiActivity: message 1 opens a loading dialog, and
 * message 0 closes it and applies the response. When errorcode is "0", it enables the two choice
 * layouts and fills operSpinner with Option entries parsed from responseXml. Otherwise it shows
 * either a failure toast or the errordesc text.
 */
package com.lanleto.common;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

final class NormalOperCondiDataHandler extends Handler {
	private NormalOperCondiActivity activity;
	
    NormalOperCondiDataHandler(NormalOperCondiActivity activity) {
    	super();
    	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
        switch (msg.what) {
            case 0:
            	// The null check lets message 0 run even if no message 1 created the dialog.
            	if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.cancel();
                }
            	if (LeaveHelper.isEmpty(activity.responseXml)) {
                    activity.showToast(R.string.get_data_fail);
                } else {
                    // equals is called on the literal, so a missing errorcode falls through to the
                    // errordesc toast instead of throwing.
                    if ("0".equals(activity.ret.get("errorcode"))) {
                    	// The two layouts get the activity as their click listener only here,
                    	// after a successful load.
                    	activity.choosePersonLayout.setOnClickListener(activity);
                    	activity.chooseCivilLayout.setOnClickListener(activity);
                    	
                    	ArrayAdapter<Option> adapter;
                        // Options are parsed from responseXml with the key "oper"; ArrayAdapter
                        // shows each one by its toString.
                        adapter = new ArrayAdapter<Option>(activity, android.R.layout.simple_spinner_item, LeaveHelper.parseOptionList(activity.responseXml, "oper"));
                        activity.operSpinner.setAdapter(adapter);
                        activity.operSpinner.setOnItemSelectedListener(activity);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    } else {
                    	activity.showToast(activity.ret.get("errordesc"));
                    }
                }
                break;
                
            case 1:
                // Stored on the activity so a later message 0 can cancel it.
                activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
                activity.loadingDialog.show();
                break;
        }
    }
}
