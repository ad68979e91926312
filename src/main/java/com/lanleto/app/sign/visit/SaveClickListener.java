/*
 * Handles the save tap on the remark screen. It hides the keyboard and shows a saving dialog, then
 * starts SaveThread to do the work off the UI thread.
 */
package com.lanleto.app.sign.visit;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

/**
 * 保存备注操作点击按钮事件
 * 启动处理线程
 */
@Instrumented
final class SaveClickListener implements View.OnClickListener {

	private VisitSignModDescAty activity;

	SaveClickListener(VisitSignModDescAty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, SaveClickListener.class);
		LeaveHelper.hideKeyboard(activity);
		// The dialog is stored on the activity so that SaveResultHandler can cancel it when the
		// save finishes.
		activity.loadingDialog = new LoadingDialog(activity,
				activity.getString(R.string.tips_saving));
		activity.loadingDialog.show();
		new SaveThread(activity).start();
	}

}
