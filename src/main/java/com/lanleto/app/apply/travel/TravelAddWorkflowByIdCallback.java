/*
 * Handles the HTTP response of a workflow lookup by id. On a non-empty body whose errorcode is
 * "0", it shows the approver name and stores the approver id as both the label's tag and the
 * activity's recvOperId. Any other errorcode shows errordesc as a toast. An empty body, a failure
 * or a progress callback changes nothing.
 */
package com.lanleto.app.apply.travel;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowByIdModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class TravelAddWorkflowByIdCallback extends RequestCallBack<String> {
	private TravelAddActivity activity;

	TravelAddWorkflowByIdCallback(TravelAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		// 结果
		if (LeaveHelper.isNotEmpty(info.result)) {
			// The whole body is parsed with fastjson into WorkFlowByIdModel, and the result is
			// kept on the activity for later use.
			activity.workFlowByIdModel = JSON.parseObject(info.result,
					WorkFlowByIdModel.class);
			if ("0".equals(activity.workFlowByIdModel.getErrorcode())) {
				// 成功
				activity.flowDescText.setVisibility(View.VISIBLE);
				activity.flowDescText.setText("审批人:"
						+ activity.workFlowByIdModel.getOpername());
				activity.flowDescText.setTag(activity.workFlowByIdModel
						.getOperid());
				// 给默认审批人赋值
				activity.recvOperId = activity.workFlowByIdModel.getOperid();

			} else {
				// 数据获取错误
				activity.showToast(activity.workFlowByIdModel.getErrordesc());
			}
		}
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}
}
