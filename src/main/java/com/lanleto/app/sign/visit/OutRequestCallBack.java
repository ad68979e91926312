/*
 * Handles the outing request response, dismissing the loading dialog on both paths if it is
 * showing. A non-empty body finishes the activity with RESULT_OK; a failure or an empty body
 * leaves it open with no message.
 */
package com.lanleto.app.sign.visit;

import android.app.Activity;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class OutRequestCallBack extends RequestCallBack<String>
{
	private VisitOutAc activity;

	OutRequestCallBack(VisitOutAc activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg)
	{
		if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing())
		{
			this.activity.loadingDialog.dismiss();
		}
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo)
	{
		if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) 
		{
			this.activity.loadingDialog.dismiss();
		}
		// Only whether the body is empty is checked; its content is not parsed.
		if (LeaveHelper.isNotEmpty(responseInfo.result)) 
		{
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}
}
