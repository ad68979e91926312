/*
 * Handles the reply to a workflow lookup by id for the add-travel screen. A non-empty body is
 * parsed with fastjson into WorkFlowByIdModel and stored on the activity. When errorcode is "0",
 * the approver name is shown and the approver id is stored; any other code shows errordesc. Empty
 * bodies, failures, start and progress do nothing.
 */
package com.lanleto.app.apply.travel;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowByIdModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class TravelWorkFlowByIdCallback extends RequestCallBack<String> {
	private TravelAddAc activity;

	TravelWorkFlowByIdCallback(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		if (LeaveHelper.isNotEmpty(response.result)) {
			activity.workFlowByIdModel = JSON.parseObject(response.result,
					WorkFlowByIdModel.class);
			if ("0".equals(activity.workFlowByIdModel.getErrorcode())) {
				activity.flowDescView.setVisibility(View.VISIBLE);
				activity.flowDescView.setText("审批人:" + activity.workFlowByIdModel.getOpername());
				activity.flowDescView.setTag(activity.workFlowByIdModel.getOperid());
				// The tag on flowDescView and operId end up holding the same approver id.
				activity.operId = activity.workFlowByIdModel.getOperid();
			} else {
				activity.showToast(activity.workFlowByIdModel.getErrordesc());
			}
		}
	}
}
