/*
 * Handles the messages posted by the background threads and updates the TravelAddActivity screen
 * on the handler's thread. Message 1 hides the title_ok button and shows the loading bar. Messages
 * 0, 2 and 3 undo that, then each reads responseXml for its own result. Message 0 reads the submit
 * result, message 2 reads the SMS setting, and message 3 reads a saved travel apply into the form.
 * An empty responseXml in any of the three only shows a failure toast.
 */
package com.lanleto.app.apply.travel;

import android.app.Activity;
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

/**
 * 
 * 异步处理
 *
 */
final class TravelAddResultHandler extends Handler {
	private TravelAddActivity activity;

	TravelAddResultHandler(TravelAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// 提交结果
			activity.title_ok.setVisibility(View.VISIBLE);
			// title_ok is hidden again whenever the w_ip string resource contains "lh", so on such
			// builds it never shows.
			if(activity.getString(R.string.w_ip).contains("lh")){
				activity.title_ok.setVisibility(View.GONE);
			}
			activity.loadingBar.setVisibility(View.GONE);
			// Returning here leaves the loading bar hidden and the activity open, so the user can
			// submit again.
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
				return;
			}
			// Only here is ret parsed from responseXml; errorcode "0" means success, and any other
			// value, or a missing one, shows errordesc instead.
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			if ("0".equals(activity.ret.get("errorcode"))) {
				activity.showToast(activity.ret.get("errordesc"));
				activity.setResult(Activity.RESULT_OK);
				activity.travelApplyId = activity.ret.get("travelapplyid");
				if (activity.recvOperId.contains(",")) {
					String[] str = activity.recvOperId.split(",");
					if (str != null && str.length > 0) {
						for (int i = 0; i < str.length; i++) {
							String useraccounts = LeaveHelper.lookupNameByType(str[i]); 
							SharedPreferences shared = activity.getSharedPreferences("qix",Activity.MODE_PRIVATE);
							if (LeaveHelper.isNotEmpty(useraccounts) && shared.getInt(AppState.getInstance().getDefaultString() + "_login", 0) == 1) {
								LeaveHelper.isNotEmpty(activity.travelApplyId);
							}
						}
					}
				} else {
					String useraccounts = LeaveHelper.lookupNameByType(activity.recvOperId); 
					SharedPreferences shared = activity.getSharedPreferences("qix",Activity.MODE_PRIVATE);
					if (LeaveHelper.isNotEmpty(useraccounts) && shared.getInt(AppState.getInstance().getDefaultString() + "_login", 0) == 1) {
						LeaveHelper.isNotEmpty(activity.travelApplyId);
					}
				}
				// setResult runs before finish, so the caller receives RESULT_OK along with the
				// closed screen.
				activity.finish();
			} else {
				activity.showToast(activity.ret.get("errordesc"));
			}
			break;
		case 1:
			// 开始加载
			activity.title_ok.setVisibility(View.GONE);
			activity.loadingBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			// 短信配置查询结果
			activity.loadingBar.setVisibility(View.GONE);
			activity.title_ok.setVisibility(View.VISIBLE);
			if(activity.getString(R.string.w_ip).contains("lh")){
				activity.title_ok.setVisibility(View.GONE);
			}
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
				return;
			}
			// Unlike case 0, ret is not parsed here, so ret and datalist must already hold the
			// parsed response when message 2 is sent. Only the first row is read.
			if ("0".equals(activity.ret.get("errorcode")) && activity.datalist.size() > 0) {
				HashMap<String, String> hashMap = activity.datalist.get(0);
				// A useflag of "1" checks the SMS box; any other value, including a missing one,
				// clears it.
				if ("1".equals(hashMap.get("useflag"))) {
					activity.smsCheckBox.setChecked(true);
				} else {
					activity.smsCheckBox.setChecked(false);
				}
			} else {
				activity.showToast(activity.ret.get("errordesc"));
			}
			break;
		case 3:
			// 出差详情查询结果
			activity.loadingBar.setVisibility(View.GONE);
			activity.title_ok.setVisibility(View.VISIBLE);
			if(activity.getString(R.string.w_ip).contains("lh")){
				activity.title_ok.setVisibility(View.GONE);
			}
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
				return;
			}
			// Like case 2, this relies on ret already holding the parsed response; on success the
			// XML is parsed again to reach its datalist rows.
			if ("0".equals(activity.ret.get("errorcode"))) {
				HashMap<String, Object> multiHashMap = (HashMap<String, Object>) LeaveHelper
						.parseXmlToMap(activity.responseXml);
				ArrayList<HashMap<String, String>> mdatalist = (ArrayList<HashMap<String, String>>) multiHashMap
						.get("datalist");
				// At least one row is required, since get(0) throws on an empty list.
				HashMap<String, String> hashMap2 = mdatalist.get(0);
				// The first 8 characters of starttime go to formatDate and the rest go to
				// formatTime, so a 12-character value splits into 8 date characters and 4 time
				// characters; endtime is split the same way.
				activity.startDateEdit.setText(DateFormatUtil
						.formatDate(hashMap2.get("starttime").substring(0, 8)));
				activity.startTimeEdit.setText(DateFormatUtil
						.formatTime(hashMap2.get("starttime").substring(8)));
				activity.endDateEdit.setText(DateFormatUtil
						.formatDate(hashMap2.get("endtime").substring(0, 8)));
				activity.endTimeEdit.setText(DateFormatUtil.formatTime(hashMap2.get(
						"endtime").substring(8)));
				// transport is used directly as the spinner position; a non-numeric value throws
				// NumberFormatException.
				activity.transportSpinner.setSelection(Integer
						.parseInt(hashMap2.get("transport")));
				activity.reasonEdit.setText(hashMap2.get("travelreason"));
				activity.supportEdit.setText(hashMap2.get("support"));
				activity.entourageEdit.setText(hashMap2.get("entourage"));
				activity.departmentEdit.setText(hashMap2.get("department"));
				activity.fromAddrEdit.setText(hashMap2.get("fromaddr"));
				activity.goAddrEdit.setText(hashMap2.get("goaddr"));
				// The saved recvoperid replaces the current recvOperId, so a later submit goes to
				// the approver already stored on the apply.
				activity.recvOperId = hashMap2.get("recvoperid");
				activity.toNameText.setText(hashMap2.get("recvopername"));
			} else {
				activity.showToast(activity.ret.get("errordesc"));
			}
			break;
		default:
			break;
		}
	}
}
