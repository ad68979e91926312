/*
 * Opens the photo source chooser for the add screen, or refuses once 9 photos are attached.
 */
package com.lanleto.app.custom.memo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

@Instrumented
final class PhotoAddClickListener implements
		android.view.View.OnClickListener {

	CustomMemoAddActivity activity;
	
	PhotoAddClickListener(CustomMemoAddActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		CrashTrail.getInstance().onClickEventEnter(view, PhotoAddClickListener.class);
		// 9 is the cap, and PhotoGridAdapter also hides its add tile at index 9.
		if(activity.photoFiles.size() >= 9) {
			Toast.makeText(activity.getApplicationContext(), 
					activity.getString(R.string.cmmemo_max_upload_size), 
					Toast.LENGTH_SHORT).show();
		} else {
			List operlist = new ArrayList();
			String strTakePhoto = activity.getString(R.string.take_photo);
			operlist.add(strTakePhoto);
			// The album entry is added only when CustomMemoListActivity.selectMode is "0". Index 0
			// is therefore always the camera and index 1 the album, as PhotoSourceDialogListener
			// expects.
			if("0".equals(CustomMemoListActivity.selectMode))
				operlist.add(activity.getString(R.string.albums_choice));
			
			DialogInterface.OnClickListener imgDlgListener 
					= new PhotoSourceDialogListener(this);
	
			AlertDialog imgDialog = 
					new android.app.AlertDialog.Builder(activity)
					.setItems(
							(String[])operlist.toArray(new String[0]), 
							imgDlgListener).show();
			
			// A tap outside the chooser closes it without a choice.
			imgDialog.setCanceledOnTouchOutside(true);
		}
	}
}
