/*
 * Request callback whose success and failure methods both do nothing, so any reply or error for a
 * request sent with it is discarded.
 */
package com.lanleto.app.sign.checkwork;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 空的CallBack
 */
final class EmptyCallBackOne extends RequestCallBack<String> {

	@Override
	public final void onFailure(HttpException error, String msg) {
		
	}

	@Override
	public final void onSuccess(ResponseInfo<String> result) {
		
	}

}
