/*
 * Handles the check-in model response by parsing the body with fastjson into the activity's shared
 * checkModel. An errorcode of "0" then queries alarms and shows the model; any other code toasts
 * errordesc. Failures do nothing.
 */
package com.lanleto.app.sign.checkwork;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.sign.checkwork.model.CheckModelNew;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class CheckModelCallBack extends RequestCallBack<String> {

	private CheckWorkAc activity;
	
	CheckModelCallBack(CheckWorkAc activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// When LeaveHelper.isNotEmpty rejects the body, nothing is parsed and checkModel keeps its
		// previous value.
		if (!LeaveHelper.isNotEmpty(responseInfo.result))
			return;
		activity.checkModel = JSON.parseObject(responseInfo.result, CheckModelNew.class);
		if ("0".equals(activity.checkModel.getErrorcode())) {
			CheckWorkAc.queryAlarms(activity);
			CheckWorkAc.showCheckModel(activity);
		} else {
			activity.showToast(activity.checkModel.getErrordesc());
		}
	}

}
