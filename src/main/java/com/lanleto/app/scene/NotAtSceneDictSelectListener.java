/*
 * Item-click callback for a custom alert dialog: the clicked position picks an entry in the
 * activity's filtered operator list, whose id is stored and whose name is shown.
 */
package com.lanleto.app.scene;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog;

final class NotAtSceneDictSelectListener implements CustomAlertDialog.CustomAlertDialogItemClickListener {
	private NotAtSceneQryActivity activity;
	NotAtSceneDictSelectListener(NotAtSceneQryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean itemclick(View v, int position, long id) {
		// The position indexes filteredOperList directly, so the dialog must list that same list
		// in the same order.
		activity.operId=activity.filteredOperList.get(position).id;
		activity.personText.setText(activity.filteredOperList.get(position).name);
		return false;
	}

}
