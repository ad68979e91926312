/*
 * Handles the reply to submitting a patch-clock application: response.info.msg is always toasted,
 * and code "0" also opens the list screen.
 */
package com.lanleto.app.patch;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 提交补打卡申请的回调类
 * 
 * @ClassName SubmitCallback
 */
final class SubmitCallback extends RequestCallBack<String> {

	/**
	 * 发生调用的界面
	 */
	private PatchAddAc activity;

	/**
	 * 唯一构造器
	 * 
	 * @param addAc
	 */
	SubmitCallback(PatchAddAc addAc) {
		this.activity = addAc;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast("出错了");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			JSONObject root = (JSONObject) JSONObject.parse(responseInfo.result);
			// The body must contain response.info; fastjson's getJSONObject returns null for a
			// missing key, so a missing level throws NullPointerException here.
			JSONObject info = root.getJSONObject("response").getJSONObject(
					"info");
			if ("0".equals(info.getString("code"))) {
				// The add screen is not finished here; the list screen is started on top of it.
				Intent intent = new Intent(activity, PatchListAc.class);
				activity.startActivity(intent);
			}
			activity.showToast(info.getString("msg"));
		}
	}

}
