/*
 * Decides how the approver is chosen on the add screen. On errorcode "0" the raw body is kept in
 * workFlowData. If haveworkflow and haveworkflowchoice are both "true", the workflow row is shown
 * and its clicks go to the activity. With haveworkflow alone, paroperid becomes the fixed approver
 * and that row is locked. Other codes toast errordesc.
 */
package com.lanleto.app.patch;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取审批流程的回调类
 * 
 * @ClassName WorkFlowCallback
 */
final class WorkFlowCallback extends RequestCallBack<String> {
	/**
	 * 发生调用的界面
	 */
	private PatchAddAc activity;

	/**
	 * 唯一构造器
	 * 
	 * @param addAc
	 */
	WorkFlowCallback(PatchAddAc addAc) {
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
			activity.workFlowModel = JSON.parseObject(responseInfo.result, WorkFlowModel.class);
			if ("0".equals(activity.workFlowModel.getErrorcode())) {
				// Only the raw body of a successful reply is stored.
				activity.workFlowData = responseInfo.result;
				// The flags are compared with the string "true"; any other value, null included,
				// counts as false, and when haveworkflow is not "true" nothing on screen changes.
				if ("true".equals(activity.workFlowModel.getHaveworkflow())) {
					if ("true".equals(activity.workFlowModel.getHaveworkflowchoice())) {
						activity.workFlowLayout.setVisibility(View.VISIBLE);
						activity.workFlowLayout.setOnClickListener(activity);
					} else {
						activity.operText.setText(activity.workFlowModel.getParopername());
						activity.operArrow.setVisibility(View.INVISIBLE);
						activity.operLayout.setOnClickListener(null);
						activity.operId = activity.workFlowModel.getParoperid();
					}
				}
			} else {
				activity.showToast(activity.workFlowModel.getErrordesc());
			}
		}
	}

}
