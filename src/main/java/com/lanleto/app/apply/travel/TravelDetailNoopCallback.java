/*
 * HTTP request callback that does nothing on success or on failure, so the response is dropped.
 */
package com.lanleto.app.apply.travel;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class TravelDetailNoopCallback extends RequestCallBack<String> {

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
