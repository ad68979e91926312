/*
 * Does nothing on success or failure and behaves the same as EmptyCallBackOne, so every response
 * and error is dropped.
 */
package com.lanleto.app.sign.checkwork;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class EmptyCallBackTwo extends RequestCallBack<String> {

	@Override
	public final void onFailure(HttpException error, String msg) {
		
	}

	@Override
	public final void onSuccess(ResponseInfo<String> result) {
		
	}

}
