package com.lanleto.app.apply.travel;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * An empty body or a network failure shows a generic error; the screen stays open.
 */
final class TravelSubmitCallback extends RequestCallBack<String> {
	private TravelAddAc activity;

	TravelSubmitCallback(TravelAddAc paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onFailure(HttpException paramHttpException, String paramString) {
		activity.showToast("出错了");
	}

	@Override
	public final void onSuccess(ResponseInfo<String> paramResponseInfo) {
		if (LeaveHelper.isNotEmpty(paramResponseInfo.result)) {
			// -1 is RESULT_OK, so the list screen reloads.
			activity.setResult(-1);
			activity.finish();
		} else {
			activity.showToast("出错了");
		}
	}
}
