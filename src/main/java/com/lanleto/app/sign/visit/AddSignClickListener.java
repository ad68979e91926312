/*
 * Handles the confirm tap on the add-sign dialog. It passes the tapped map position's longitude
 * and latitude, the activity's address and a fromClick flag to VisitSignAddAty, then closes the
 * map screen.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

/**
 * 添加签到对话框点击事件
 * 跳转添加签到页面
 */
final class AddSignClickListener implements CustomAlertDialogClickListener {
	private VisitSignMainAc activity;
	
	AddSignClickListener(VisitSignMainAc activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onclick(View v) {
			Intent intent = new Intent(activity,VisitSignAddAty.class);

			Bundle bundle = new Bundle();
			bundle.putDouble("longitude", activity.clickedPosInfo
					.getLongitdue());
			bundle.putDouble("latitude",
					activity.clickedPosInfo.getLatitude());
			bundle.putString("posdesc", activity.address);
			bundle.putString("fromClick", "true");
			intent.putExtras(bundle);
			
			activity.startActivity(intent);
			// The map activity is finished right after launching, so going back does not return to
			// it.
			activity.finish();
		return false;
	}

}
