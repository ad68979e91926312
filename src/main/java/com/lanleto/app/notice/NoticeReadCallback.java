/*
 * Handles the mark-as-read request for NoticeDetailedAc, showing the title spinner while it runs
 * and hiding it on every outcome. A reply containing "成功" turns the haveRead view into a gray,
 * unclickable "已读" label. Any other reply shows a network-error toast.
 */
package com.lanleto.app.notice;

import android.view.View;

import com.lanleto.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class NoticeReadCallback extends RequestCallBack<String> {
	
	private NoticeDetailedAc activity;

	NoticeReadCallback(NoticeDetailedAc activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		activity.titleLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		activity.titleLoading.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		String res = response.result;
		activity.titleLoading.setVisibility(View.GONE);
		if(res.contains("成功")){
			activity.haveRead.setText("已读");
			activity.haveRead.setTextColor(activity.getResources().getColor(R.color.gray));
			activity.haveRead.setClickable(false);
		}else{
			activity.showToast("网络异常");
		}
	}
}
