/*
 * Applies a work-time pick from the dialog. The index selects the same entry in checkModel's
 * chktime list, historyList and choiceList, stores its id in paWorkTimeSetId and writes its label
 * to typeText.
 */
package com.lanleto.app.patch;

import android.view.View;

import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;

/**
 * 选择工作时间监听器
 * 
 * @ClassName ChktimeItemClickListener
 */
final class ChktimeItemClickListener implements
		CustomAlertDialogItemClickListener {

	/**
	 * 发生调用的补打卡编辑面板
	 */
	private PatchAddAc activity;
	
	/**
	 * @param activity
	 */
	ChktimeItemClickListener(PatchAddAc activity){
		this.activity = activity;
	}

	@Override
	public boolean itemclick(View view, int which, long id) {
		// Here the full ontime and offtime values go to formatTime, not their first four
		// characters as in CheckModelCallback.
		String start = DateFormatUtil.formatTime(activity.checkModel.getChktime().get(which)
				.getOntime());
		String end = DateFormatUtil.formatTime(activity.checkModel.getChktime().get(which)
				.getOfftime());
		activity.paWorkTimeSetId = activity.historyList.get(which);
		activity.typeText.setText(activity.choiceList.get(which) + "(上班" + start
				+ "下班" + end + ")");
		return false;
	}

}
