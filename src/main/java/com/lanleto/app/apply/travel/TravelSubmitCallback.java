package com.lanleto.app.apply.travel;

import android.app.Activity;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * An empty body or a network failure shows a generic error; the screen stays open.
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
		if (LeaveHelper.isNotEmpty(response.result)) {
			// RESULT_OK makes the list screen reload.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.showToast("出错了");
		}
	}
}
