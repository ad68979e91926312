/*
 * Runs on the UI thread after a rename request. On a reply containing 成功 it sets the detail title
 * to the new name and returns result code 1 with the name under "upadatename" and the list
 * position; otherwise it shows a failure toast.
 */
package com.lanleto.app.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

final class RenameCircleResultHandler implements Runnable {
	private RenameCircleTask task;
	
	private final String result;

	private final EditText nameInput;
	
	private final Dialog dialog;

	RenameCircleResultHandler(RenameCircleTask task,String result,EditText nameInput,Dialog dialog){
		this.task = task;
		this.result = result;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}
	
	public final void run() {
		if (result.contains("成功")) {
			Toast.makeText(task.listener.activity, "修改成功", Toast.LENGTH_SHORT).show();
			// The name is read from the input field again, so it is the field's text at the moment
			// this handler runs.
			task.listener.activity.titleText.setText(nameInput.getText().toString());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("upadatename", nameInput.getText().toString());
			bundle.putString("position", task.listener.activity.position);
			intent.putExtras(bundle);
			task.listener.activity.setResult(1, intent);
			
		} else {
			Toast.makeText(task.listener.activity, "修改失败,请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
		// The dialog is dismissed whether the rename succeeded or failed.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
