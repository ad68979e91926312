/*
 * Handles the camera choice in PersonInfoActivity's avatar dialog. It may start the memory-cleanup
 * service, then, if external storage is mounted, launches the image-capture intent with the
 * activity's userFaceUri as output and request code 2, which onActivityResult checks; otherwise it
 * shows a toast. The dialog is dismissed in both branches.
 */
package com.lanleto.app.oper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.ClearMemoryService;

@Instrumented
final class CameraOptionClickListener implements View.OnClickListener {
	private PersonInfoActivity activity;
	private final Dialog dialog;
	
	CameraOptionClickListener(PersonInfoActivity activity, Dialog mDialog){
        this.activity = activity;
        this.dialog = mDialog;
    }
	
	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, CameraOptionClickListener.class);
		// Same low-memory test as PersonInfoActivity.onCreate: under 200 MB free or totalMemoryMb
		// below 1000.
		if(LeaveHelper.getAvailableMemoryMb(activity) < 200 || AppState.getInstance().totalMemoryMb < 1000) {
			activity.startService(new Intent(activity, ClearMemoryService.class));
		}
    	String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
        	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        	// userFaceUri is assigned in PersonInfoActivity.onCreate, so this relies on that
        	// having run first.
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.userFaceUri);
            activity.startActivityForResult(intent, 2);
            dialog.dismiss();
        }else{
        	Toast.makeText(activity, "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
        	dialog.dismiss();
        }
	}
}
