/*
 * An empty body, a different errorcode, unreadable JSON or a network failure each toast an error
 * instead, and the screen stays open.
 */
package com.lanleto.app.apply.leave;

import android.app.Activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the add screen with RESULT_OK once the server answers the submit with errorcode "0".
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
		try {
			if (LeaveHelper.isNotEmpty(responseInfo.result) && "0".equals(new JSONObject(responseInfo.result).getString("errorcode"))) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				// The return skips the error toast below, which every other path in this method
				// reaches, including a caught JSONException.
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.showToast("出错了");
	}

}
