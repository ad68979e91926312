/*
 * Sets a fixed approver on the add screen from the reply. On errorcode "0" the approver name is
 * shown, the arrow is hidden, operId is stored and the approver row's click listener is removed,
 * so the row no longer responds to taps. Other codes toast errordesc; failure, start and progress
 * do nothing.
 */
package com.lanleto.app.patch;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowByIdModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取审批流程的回调
 * 
 * @ClassName WorkFlowByIdCallback
 */
final class WorkFlowByIdCallback extends RequestCallBack<String> {
	/**
	 * 发生调用的界面
	 */
	private PatchAddAc activity;

	/**
	 * 唯一构造器
	 * 
	 * @param addAc
	 */
	WorkFlowByIdCallback(PatchAddAc addAc) {
		this.activity = addAc;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			// workFlowByIdModel is replaced before the code check, so it also holds a failed
			// reply.
			activity.workFlowByIdModel = JSON.parseObject(responseInfo.result,
					WorkFlowByIdModel.class);
			if ("0".equals(activity.workFlowByIdModel.getErrorcode())) {
				activity.operText.setText(activity.workFlowByIdModel
						.getOpername());
				activity.operArrow.setVisibility(View.INVISIBLE);
				activity.operId = activity.workFlowByIdModel.getOperid();
				activity.operLayout.setOnClickListener(null);

			} else {
				activity.showToast(activity.workFlowByIdModel.getErrordesc());
			}

		}

	}
}
