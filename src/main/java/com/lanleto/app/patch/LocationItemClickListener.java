/*
 * Applies a location pick: the dialog index selects an entry in checkModel's location list, whose
 * title goes to locateText and whose id becomes companyWorkSetId.
 */
package com.lanleto.app.patch;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;

/**
 * 选择考勤地监听器
 * 
 * @ClassName LocationItemClickListener
 */
final class LocationItemClickListener implements
		CustomAlertDialogItemClickListener {

	/**
	 * 发生调用的补打卡编辑面板
	 */
	private PatchAddAc activity;
	
	/**
	 * 
	 * @param activity
	 */
	LocationItemClickListener(PatchAddAc activity){
		this.activity = activity;
	}

	@Override
	public boolean itemclick(View view, int which, long id) {
		// checkModel must already be loaded, and the dialog index must follow the location list
		// order.
		activity.locateText.setText(activity.checkModel.getLocation().get(which)
				.getTitle());
		activity.companyWorkSetId = activity.checkModel.getLocation().get(which)
				.getCompanychkworksetid();
		return false;
	}

	
}
