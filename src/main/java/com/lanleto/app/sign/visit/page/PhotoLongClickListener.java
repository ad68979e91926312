/*
 * On a long press of the photo, shows a one-item dialog whose choice goes to
 * SavePhotoClickListener. The fragment field is package-visible so that listener can reach the
 * photo and context.
 */
package com.lanleto.app.sign.visit.page;

import android.app.AlertDialog;
import android.view.View;

final class PhotoLongClickListener implements  View.OnLongClickListener{
	PhotoPageFragment fragment;
	PhotoLongClickListener(PhotoPageFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final boolean onLongClick(View v)  {
        AlertDialog dialog = new AlertDialog.Builder(fragment.context).setTitle("您的操作").setItems(new String[]{"保存"},  new SavePhotoClickListener(this)).show();
        dialog.setCanceledOnTouchOutside(true);

		// Returning false reports the long click as not consumed.
		return false;
	}
}
