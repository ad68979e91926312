/*
 * Item-click callback for a custom alert dialog that picks a department: the clicked position
 * indexes the activity's deptList maps, storing the "id" value and showing the "name" value.
 */
package com.lanleto.app.scene;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog;

final class NotAtSceneOperSelectListener implements CustomAlertDialog.CustomAlertDialogItemClickListener {
	private NotAtSceneQryActivity activity;
	NotAtSceneOperSelectListener(NotAtSceneQryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean itemclick(View v, int position, long id) {
		activity.departId = activity.deptList.get(position).get("id");
		activity.deptText.setText(activity.deptList.get(position).get("name"));
		return false;
	}

}
