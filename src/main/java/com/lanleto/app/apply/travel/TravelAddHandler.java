/*
 * Applies the results of background work and of a save to the add-travel screen on the thread
 * whose looper runs this handler. msg.what chooses the action: 1 swaps the title confirm button
 * for a loading bar, 2 sets the SMS checkbox from the first datalist row, 3 fills the form from
 * the first datalist row of responseXml, and 0 handles a save reply. Cases 2 and 3 read
 * responseXml, ret and datalist as already stored on the activity, so those fields must be written
 * before the message is sent. Case 0 parses ret itself.
 */
package com.lanleto.app.apply.travel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.ArrayList;
import java.util.HashMap;

final class TravelAddHandler extends Handler {
	private TravelAddAc activity;

	TravelAddHandler(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.title_ok.setVisibility(View.GONE);
			activity.titleLoadingBar.setVisibility(View.VISIBLE);
			return;
		case 2:
			activity.titleLoadingBar.setVisibility(View.GONE);
			activity.title_ok.setVisibility(View.VISIBLE);
			// When w_ip contains "lh", the confirm button stays hidden even after loading,
			// overriding the VISIBLE set just above.
			if (activity.getString(R.string.w_ip).contains("lh")) {
				activity.title_ok.setVisibility(View.GONE);
			}
			// An empty response shows a failure toast and leaves the form untouched.
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				// A success reply with an empty datalist also takes the else branch and shows
				// errordesc.
				if ("0".equals(activity.ret.get("errorcode"))
						&& activity.datalist.size() > 0) {
					if ("1".equals(activity.datalist.get(0).get("useflag"))) {
						activity.smsCheckBox.setChecked(true);
					} else {
						activity.smsCheckBox.setChecked(false);
					}
				} else {
					activity.showToast(activity.ret.get("errordesc"));
				}
			}
			break;
		case 3:
			activity.titleLoadingBar.setVisibility(View.GONE);
			activity.title_ok.setVisibility(View.VISIBLE);
			if (activity.getString(R.string.w_ip).contains("lh")) {
				activity.title_ok.setVisibility(View.GONE);
			}
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				if ("0".equals(activity.ret.get("errorcode"))) {
					// Re-parses responseXml instead of using datalist and takes row 0, so the
					// reply must carry at least one datalist row.
					HashMap map = (HashMap) ((ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist"))
							.get(0);
					// Timestamps are split at index 8: characters 0 to 7 give the date and the
					// rest the time. For example, a 12-character value yields 8 date characters
					// and 4 time characters.
					activity.startDateEdit.setText(DateFormatUtil.formatDate(((String) map.get("starttime")).substring(0, 8)));
					activity.startTimeEdit.setText(DateFormatUtil.formatTime(((String) map.get("starttime")).substring(8)));
					activity.endDateEdit.setText(DateFormatUtil.formatDate(((String) map.get("endtime")).substring(0, 8)));
					activity.endTimeEdit.setText(DateFormatUtil.formatTime(((String) map.get("endtime")).substring(8)));
					// The transport code is used directly as the spinner position, so "2" selects
					// the third entry; a non-numeric value throws NumberFormatException.
					activity.toolSpinner.setSelection(Integer.parseInt((String) map.get("transport")));
					activity.reasonEdit.setText((CharSequence) map.get("travelreason"));
					activity.requestEdit.setText((CharSequence) map.get("support"));
					activity.otherPersonEdit.setText((CharSequence) map.get("entourage"));
					activity.feeEdit.setText((CharSequence) map.get("expectedcost"));
					activity.jobEdit.setText((CharSequence) map.get("department"));
					activity.startPlaceEdit.setText((CharSequence) map.get("fromaddr"));
					activity.endPlaceEdit.setText((CharSequence) map.get("goaddr"));
					// The receiver id is kept on the activity, while the receiver name is only
					// displayed.
					activity.operId = (String) map.get("recvoperid");
					activity.toNameView.setText((CharSequence) map.get("recvopername"));
				} else {
					activity.showToast(activity.ret.get("errordesc"));
				}
			}
			break;
		case 0:
			activity.title_ok.setVisibility(View.VISIBLE);
			if (activity.getString(R.string.w_ip).contains("lh")) {
				activity.title_ok.setVisibility(View.GONE);
			}
			activity.titleLoadingBar.setVisibility(View.GONE);
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				// Unlike cases 2 and 3, the save reply is parsed into ret here.
				activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
				if ("0".equals(activity.ret.get("errorcode"))) {
					activity.showToast(activity.ret.get("errordesc"));
					// RESULT_OK makes the list screen reload on return.
					activity.setResult(Activity.RESULT_OK);

					// The id returned by the save is stored in workflowMode.
					activity.workflowMode = activity.ret.get("travelapplyid");
					if (activity.operId.contains(",")) {
						String[] res = activity.operId.split(",");
						if (res != null && res.length > 0) {
							for (int i = 0; i < res.length; i++) {
								String toName = LeaveHelper.lookupNameByType(res[i]);
								SharedPreferences preferences = activity.getSharedPreferences("qix", Context.MODE_PRIVATE);
								if (LeaveHelper.isNotEmpty(toName)) {
									if (preferences.getInt(AppState.getInstance().getDefaultString() + "_login", 0) == 1) {
										LeaveHelper.isNotEmpty(activity.workflowMode);
									}
								}
							}
						}
					} else {
						String toName = LeaveHelper.lookupNameByType(activity.operId);
						SharedPreferences preferences = activity.getSharedPreferences("qix", Context.MODE_PRIVATE);
						if (LeaveHelper.isNotEmpty(toName)) {
							if (preferences.getInt(AppState.getInstance().getDefaultString() + "_login", 0) == 1) {
								LeaveHelper.isNotEmpty(activity.workflowMode);
							}
						}
					}

					// Called after setResult so the caller receives RESULT_OK with the close.
					activity.finish();
				} else {
					activity.showToast(activity.ret.get("errordesc"));
				}
			}
			break;
		}
	}
}
