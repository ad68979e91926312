/*
 * Confirm listener for the rename dialog. After recording the click, it rejects an empty name or
 * the reserved name 全体员工 with a toast. Otherwise, if the network is up, it starts a thread running
 * RenameCircleTask with the same input field and dialog.
 */
package com.lanleto.app.circle;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

@Instrumented 
final class RenameCircleClickListener implements View.OnClickListener {
	
	MyCircleDetailedActivity activity;
	
	private final EditText nameInput;
	
	private final Dialog dialog;
	 
	 RenameCircleClickListener(MyCircleDetailedActivity activity,EditText nameInput,Dialog dialog){
		 this.activity = activity;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// 启动Trail
		CrashTrail.getInstance().onClickEventEnter(v, RenameCircleClickListener.class);
		// The length is checked as entered, without trimming.
		if (nameInput.getText().length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.name_circle_not_null),
					Toast.LENGTH_SHORT).show();
		}else if(nameInput.getText().toString().equals("全体员工")){
			Toast.makeText(activity, "名称非法，请重新修改",
					Toast.LENGTH_SHORT).show();
		}
		else {
			// On a rejection or with no network the dialog is left open, so the name can be edited
			// and sent again.
			if (LeaveHelper.isNetworkAvailable(activity)) {
				Thread renameThread = new Thread(new RenameCircleTask(this,nameInput,dialog));
				renameThread.start();
			} else {
				Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
