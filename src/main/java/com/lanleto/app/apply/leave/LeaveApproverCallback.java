/*
 * Handles the HTTP response that names the approver for a leave. The JSON body is parsed with
 * fastjson into a WorkFlowByIdModel kept on the activity. Errorcode "0" shows the approver's name
 * and records the approver's id; any other code toasts the error description. Start, loading and
 * failure events do nothing.
 */
package com.lanleto.app.apply.leave;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.utils.flow.WorkFlowByIdModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LeaveApproverCallback extends RequestCallBack<String> {
	private LeaveAddActivity activity;

	LeaveApproverCallback(LeaveAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// An empty body changes nothing, so the screen and the activity's model keep their earlier
		// values.
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			activity.workflowByIdModel = JSON.parseObject(responseInfo.result,
					WorkFlowByIdModel.class);
			if ("0".equals(activity.workflowByIdModel.getErrorcode())) {
				activity.chooseNoticeText.setVisibility(View.VISIBLE);
				activity.chooseNoticeText.setText("审批人:"
						+ activity.workflowByIdModel.getOpername());
				// The approver id is kept in two places: as the notice view's tag and in the
				// activity's operId.
				activity.chooseNoticeText
						.setTag(activity.workflowByIdModel.getOperid());
				activity.operId = activity.workflowByIdModel.getOperid();
			} else {
				activity.showToast(activity.workflowByIdModel.getErrordesc());
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

}
