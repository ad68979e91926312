/*
 * Fills the patch-clock edit screen from the server reply. The body is parsed into the activity's
 * checkModel. Each work-time entry then adds a label to checkTypes, a name to choiceList and an id
 * to historyList. If paWorkTimeSetId is already set, the matching label goes to typeText. An
 * errorcode other than "0" only toasts errordesc, and a failed request does nothing.
 */
package com.lanleto.app.patch;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.sign.checkwork.model.CheckModelNew;
import com.lanleto.app.sign.checkwork.model.ChktimeModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取补卡编辑面板数据的回调类
 * 
 * @ClassName CheckModelCallback
 */
final class CheckModelCallback extends RequestCallBack<String> {

	/**
	 * 发生调用的界面
	 */
	private PatchAddAc activity;

	/**
	 * 唯一构造器
	 * 
	 * @param addAc
	 */
	CheckModelCallback(PatchAddAc addAc) {
		this.activity = addAc;
	}

	@Override
	public void onFailure(HttpException error, String content) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			activity.checkModel = JSON.parseObject(responseInfo.result, CheckModelNew.class);
			if ("0".equals(activity.checkModel.getErrorcode())) {
				// The three lists are appended in step, so index i in each refers to the same
				// ChktimeModel; ChktimeItemClickListener reads them by the same dialog index.
				for (ChktimeModel chkTime : activity.checkModel.getChktime()) {
					// Only the first four characters of ontime and offtime are formatted, so a
					// value shorter than four characters throws StringIndexOutOfBoundsException.
					String start = DateFormatUtil.formatTime(chkTime.getOntime().substring(0, 4));
					String end = DateFormatUtil.formatTime(chkTime.getOfftime().substring(0, 4));
					activity.checkTypes.add(chkTime.getChkname() + "(上班" + start
							+ "下班" + end + ")");
					activity.choiceList.add(chkTime.getChkname());
					activity.historyList.add(chkTime.getPachkworktimesetid());
					if (LeaveHelper.isNotEmpty(activity.paWorkTimeSetId)
							&& chkTime.getPachkworktimesetid().equals(activity.paWorkTimeSetId)) {
						activity.typeText.setText(chkTime.getChkname() + "(上班" + start
								+ "下班" + end + ")");
					}
				}
			} else {
				activity.showToast(activity.checkModel.getErrordesc());
			}
		}
	}

}
