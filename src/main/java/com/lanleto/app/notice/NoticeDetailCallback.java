/*
 * Handles the notice-detail request for NoticeDetailedAc, showing the center spinner while it
 * runs. The raw reply is kept in fileResult and parsed with fastjson into detailModel. An
 * errorcode of "0" binds the click listeners, reveals the content scroll view and fills in the
 * detail. Other codes toast errordesc, and an empty reply toasts a data-error message.
 */
package com.lanleto.app.notice;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.notice.model.NoticeDetailedModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class NoticeDetailCallback extends RequestCallBack<String> {
	private NoticeDetailedAc activity;

	NoticeDetailCallback(NoticeDetailedAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.centerLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		String result = response.result;
		// Stored before any checks, so fileResult holds the reply even when it is empty or an
		// error.
		activity.fileResult = result;
		if(LeaveHelper.isNotEmpty(result)){
			activity.detailModel = JSON.parseObject(result, NoticeDetailedModel.class);
			if("0".equals(activity.detailModel.getErrorcode())){
				NoticeDetailedAc.bindClickListeners(activity);
				activity.contentScroll.setVisibility(View.VISIBLE);
				NoticeDetailedAc.showDetail(activity);
			}else{
				Toast.makeText(activity, activity.detailModel.getErrordesc(), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
		// Hidden on every success path, including the error toasts.
		activity.centerLoading.setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		activity.centerLoading.setVisibility(View.GONE);
	}
}
