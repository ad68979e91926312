/*
 * Handles a pick in the area dialog: it stores the chosen area's id in groupId, shows its name in
 * targetCircleText and returns false to the dialog.
 */
package com.lanleto.app.circle;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;

final class TextItemClickListener implements CustomAlertDialogItemClickListener {
	
	private TextContentActivity ac;
	
	TextItemClickListener(TextContentActivity ac)
	{
		this.ac = ac;
	}
	
	@Override
	public boolean itemclick(View v, int position, long id) 
	{
		ac.groupId = ac.areaList.get(position).getId();
		ac.targetCircleText.setText(ac.areaList.get(position).getName());
		return false;
	}
}
