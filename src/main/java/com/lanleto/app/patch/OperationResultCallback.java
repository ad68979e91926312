/*
 * Handles the reply to an action on the detail screen. errordesc is always toasted, and errorcode
 * "0" returns RESULT_OK to the caller and closes the screen. An empty body or a failed request
 * only toasts.
 */
package com.lanleto.app.patch;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 操作结果的回调类
 * 
 * @ClassName OperationResultCallback
 */
final class OperationResultCallback extends RequestCallBack<String> {

	/**
	 * 发生调用的界面
	 */
	private PatchDetailedAc activity;

	/**
	 * 唯一构造器
	 */
	OperationResultCallback(PatchDetailedAc detailedAc) {
		this.activity = detailedAc;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast("出错了");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			// The cast needs a JSON object body; a JSON array at the top level would throw
			// ClassCastException.
			JSONObject root = (JSONObject) JSONObject.parse(responseInfo.result);
			activity.showToast(root.getString("errordesc"));
			if ("0".equals(root.getString("errorcode"))) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else {
			activity.showToast("出错了，稍后重试");
		}
	}
}
