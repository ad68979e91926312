package com.lanleto.app.apply.travel;

import android.app.Activity;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An empty body, a reply whose errorcode is not "0" or a network failure shows a generic error; the
 * screen stays open.
 */
final class TravelSubmitCallback extends RequestCallBack<String> {
	private TravelAddAc activity;

	TravelSubmitCallback(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		activity.showToast("出错了");
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		try {
			if (LeaveHelper.isNotEmpty(response.result) && "0".equals(new JSONObject(response.result).getString("errorcode"))) {
				// RESULT_OK makes the list screen reload.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.showToast("出错了");
	}
}
