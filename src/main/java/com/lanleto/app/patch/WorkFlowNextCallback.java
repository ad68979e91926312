/*
 * Checks for a next approval step on the detail screen. With errorcode "0" and haveworkflow "true"
 * it calls setNextFlowShown; other codes toast errordesc.
 */
package com.lanleto.app.patch;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowNextModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取下一步审批流程的回调类
 * 
 * @ClassName WorkFlowNextCallback
 */
final class WorkFlowNextCallback extends RequestCallBack<String> {

	/**
	 * 发生调用的界面
	 */
	private PatchDetailedAc activity;
	/**
	 * 唯一构造器
	 */
	WorkFlowNextCallback(PatchDetailedAc patchDetailedAc) {
		this.activity = patchDetailedAc;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			// workFlowNextModel is replaced before the code check, so it holds the last reply even
			// on error.
			activity.workFlowNextModel = JSON.parseObject(responseInfo.result,
					WorkFlowNextModel.class);
			if ("0".equals(activity.workFlowNextModel.getErrorcode())) {
				// An empty or missing haveworkflow, or any value other than "true", leaves
				// setNextFlowShown uncalled.
				if (LeaveHelper
						.isNotEmpty(activity.workFlowNextModel.getHaveworkflow())) {
					if ("true".equals(activity.workFlowNextModel
							.getHaveworkflow())) {
						PatchDetailedAc.setNextFlowShown(activity);
					}
				}
			} else {
				activity.showToast(activity.workFlowNextModel.getErrordesc());
			}
		}
		// The reply views are set up on every success path, even an empty body, and on failure.
		PatchDetailedAc.initReplyViews(activity);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The failure message from the HTTP layer is toasted as given.
		activity.showToast(msg);
		PatchDetailedAc.initReplyViews(activity);
	}

}
