/*
 * Applies a notice-list query response to the activity. In pageMode 1 it replaces the list and
 * installs a new NoticeAdapter; in any other mode it appends to the current list and notifies the
 * adapter. The length of the page decides whether load-more stays open. The centered loading view
 * is shown at start only in pageMode 1, and it is hidden after every success or failure.
 */
package com.lanleto.app.notice;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.notice.model.NoticeDataModel;
import com.lanleto.app.notice.model.NoticeModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 公告列表查询 下拉刷新的回调 
 *
 */
final class NoticeListCallBack extends RequestCallBack<String> {
	private NoticeListAc activity = null;
	NoticeListCallBack(NoticeListAc ac){
		this.activity = ac;
	}
	@Override
	public void onStart() {
		if(activity.pageMode == 1){
			activity.centerLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		String result = info.result;
		if (LeaveHelper.isNotEmpty(result)) {
			List<NoticeDataModel> noticeList = new ArrayList<NoticeDataModel>();
			NoticeModel notice = new NoticeModel();
			// The NoticeModel created just above is replaced by the parsed result.
			notice = JSON.parseObject(result, NoticeModel.class);
			if ("0".equals(notice.getErrorcode())) {
				// A missing datalist is treated as an empty page on every page mode.
				noticeList = notice.getDatalist();
				if (noticeList == null) {
					noticeList = new ArrayList<NoticeDataModel>();
				}
				if(activity.pageMode == 1){
					activity.notices = noticeList;
					if (activity.notices != null && activity.notices.size() > 0) {
						activity.listView.setVisibility(View.VISIBLE);
					}
					
					activity.adapter = new NoticeAdapter(activity, activity.notices);
					activity.listView.setAdapter(activity.adapter);
				}else{
					// Appending relies on an earlier pageMode 1 load having set notices and
					// adapter.
					activity.notices.addAll(noticeList);
					activity.adapter.notifyDataSetChanged();
				}
				// A page shorter than pageSize means no more data. With pageSize 20, a page of 7
				// ends load-more, while a full page of 20 leaves it open for another request.
				if (noticeList.size() < activity.pageSize) {
					activity.listView.setLoadMoreComplete(true);
				}else{
					activity.listView.setLoadMoreComplete(false);
				}
			}else{
				// On a server error, errordesc is shown and the current list is kept as it was.
				Toast.makeText(activity, notice.getErrordesc(), Toast.LENGTH_SHORT).show();;
			}
		}else{
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();;
		}
		activity.centerLoading.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.centerLoading.setVisibility(View.GONE);
	}

}
