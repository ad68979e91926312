package com.lanleto.app.apply.leave;

import android.app.Activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Closes the add screen with RESULT_OK once the submit request returns.
 */
final class LeaveSubmitCallback extends RequestCallBack<String> {
	private LeaveAddActivity activity;

	LeaveSubmitCallback(LeaveAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast("出错了");
		
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Any non-empty body is taken as success; its content is not checked.
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.showToast("出错了");
		}
	}

}
