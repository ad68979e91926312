/*
 * After a failure, and after a success whose errorcode is "0", it runs the activity's initView,
 * initListener and initData in that order. On success it also keeps the raw body in chooseData and
 * sets up the approver area from the parsed WorkFlowModel. Any other errorcode shows errordesc
 * without initializing the screen.
 */
package com.lanleto.app.apply.travel;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Handles the workflow lookup for a new application. Empty responses are ignored
 * without any message to the user.
 */
final class TravelWorkFlowCallback extends RequestCallBack<String> {
	private TravelAddAc activity;

	TravelWorkFlowCallback(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		// The screen is still initialized after a failed request, then the failure message is
		// shown as a toast.
		TravelAddAc.initView(activity);
		TravelAddAc.initListener(activity);
		TravelAddAc.initData(activity);
		activity.showToast(msg);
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
			// The parsed model is stored even when errorcode is not "0".
			activity.workFlowModel = JSON.parseObject(response.result, WorkFlowModel.class);
			if ("0".equals(activity.workFlowModel.getErrorcode())) {
				TravelAddAc.initView(activity);
				TravelAddAc.initListener(activity);
				TravelAddAc.initData(activity);
				activity.chooseData = response.result;
				// The flags are compared with the string "true". With a choice, workFlowRow
				// becomes visible with the activity as its click listener; without one, the single
				// approver from paroperid is shown and stored in operId.
				if ("true".equals(activity.workFlowModel.getHaveworkflow())) {
					if ("true".equals(activity.workFlowModel.getHaveworkflowchoice())) {
						activity.workFlowRow.setVisibility(View.VISIBLE);
						activity.workFlowRow.setOnClickListener(activity);
					} else {
						activity.flowDescView.setVisibility(View.VISIBLE);
						activity.flowDescView.setTag(activity.workFlowModel.getParoperid());
						activity.flowDescView.setText("审批人:" + activity.workFlowModel.getParopername());
						activity.operId = activity.workFlowModel.getParoperid();
					}

					// noFlowRow is hidden only when a workflow exists.
					activity.noFlowRow.setVisibility(View.GONE);
				}
			} else {
				activity.showToast(activity.workFlowModel.getErrordesc());
			}
		}
	}

}
