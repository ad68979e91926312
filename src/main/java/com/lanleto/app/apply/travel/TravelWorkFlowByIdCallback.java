package com.lanleto.app.apply.travel;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowByIdModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Resolves the approver by id. The result overwrites operId, and the tag on flowDescView keeps the
 * same id.
 */
final class TravelWorkFlowByIdCallback extends RequestCallBack<String> {
	private TravelAddAc activity;

	TravelWorkFlowByIdCallback(TravelAddAc paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onFailure(HttpException paramHttpException, String paramString) {
	}

	@Override
	public final void onLoading(long paramLong1, long paramLong2, boolean paramBoolean) {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> paramResponseInfo) {
		// An empty body or a failed request leaves the current approver unchanged.
		if (LeaveHelper.isNotEmpty(paramResponseInfo.result)) {
			activity.workFlowByIdModel = JSON.parseObject(paramResponseInfo.result,
					WorkFlowByIdModel.class);
			if ("0".equals(activity.workFlowByIdModel.getErrorcode())) {
				activity.flowDescView.setVisibility(View.VISIBLE);
				activity.flowDescView.setText("审批人:" + activity.workFlowByIdModel.getOpername());
				activity.flowDescView.setTag(activity.workFlowByIdModel.getOperid());
				activity.operId = activity.workFlowByIdModel.getOperid();
			} else {
				activity.showToast(activity.workFlowByIdModel.getErrordesc());
			}
		}
	}
}
