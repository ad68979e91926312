/*
 * Applies a shift picked from a list dialog. The index reads the same position in the activity's
 * lists checkSetIds, chkTimes and checkNames, and the formatted on and off times fill the two time
 * labels and the shift title. Unless saving is switched off, the title and both label texts are
 * also stored in preferences.
 */
package com.lanleto.app.sign.checkwork;

import android.view.View;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;
import com.lanleto.utils.DFPreferenceUtils;

/**
 * 
 *  切换班次 响应
 */
final class ChkTimeItemClickListener implements CustomAlertDialogItemClickListener {

	private CheckWorkAc activity;
	
	ChkTimeItemClickListener(CheckWorkAc activity) {
		this.activity = activity;
	}
	@Override
	public boolean itemclick(View view, int index, long viewId) {
		// index must be valid for all three lists; otherwise a get throws partway through, after
		// some fields have already changed.
		activity.workTypeText.setTag(R.id.da_ka_type_id,activity.checkSetIds.get(index));
		activity.checkSetId = activity.checkSetIds.get(index);
		String am = DateFormatUtil.formatTime(activity.chkTimes.get(index).getOntime());
		String pm = DateFormatUtil.formatTime(activity.chkTimes.get(index).getOfftime());
		((TextView) activity.findViewById(R.id.am_o_time)).setText("上班\n" + am);
		((TextView) activity.findViewById(R.id.pm_o_time)).setText("下班\n" + pm);
		activity.workTypeText.setText(activity.checkNames.get(index) + "(上班" + am + "下班" + pm + ")");
		// Any flag value other than the exact string "false", including null, saves the selection.
		if(!"false".equals(DFPreferenceUtils.getSaveShiftFlag(activity.getApplicationContext()))){
			DFPreferenceUtils.saveShiftName(activity.getApplicationContext(), activity.workTypeText.getText().toString());
			DFPreferenceUtils.saveOnTime(activity.getApplicationContext(), CheckWorkAc.buildCheckTime(activity, "上班\n" + am));
			DFPreferenceUtils.saveOffTime(activity.getApplicationContext(), CheckWorkAc.buildCheckTime(activity, "下班\n" + pm));
		}
		// The chosen shift's start and end are what the screen shows and compares the punches with.
		activity.amRecord.code = activity.amShiftStart = am;
		activity.pmRecord.code = activity.pmShiftEnd = pm;
		return false;
	}

}
