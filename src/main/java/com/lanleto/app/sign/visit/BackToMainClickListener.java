/*
 * Dialog button handler that leaves the sign-add screen for the visit main screen, clearing the
 * upload folder first, but only while external storage is mounted.
 */
package com.lanleto.app.sign.visit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.lanleto.R;

final class BackToMainClickListener implements DialogInterface.OnClickListener 
{
	private VisitSignAddAty activity;
	BackToMainClickListener(VisitSignAddAty activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			VisitSignAddAty.clearUploadDir(activity);
			Intent i = new Intent();
			i.setClass(activity, VisitSignMainAc.class);
			activity.startActivity(i);
			activity.finish();
		} 
		else
		{
			// With storage unmounted, nothing is cleared and the current screen stays open; only a
			// toast is shown.
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sd_no_right), Toast.LENGTH_SHORT).show();
		}
	}
}
