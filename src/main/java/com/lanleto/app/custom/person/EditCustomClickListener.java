/*
 * Opens CustomAddActivity to edit the current customer from the detail screen; DetailDataHandler
 * attaches this listener to the location label when there is no position text.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/****
 * 编辑客户详情 点击监听
 *
 */
@Instrumented
final class EditCustomClickListener implements View.OnClickListener {
	private DetailDataHandler handler;
	EditCustomClickListener(DetailDataHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, EditCustomClickListener.class);
		Intent intent = new Intent(handler.activity, CustomAddActivity.class);
		intent.putExtra("customid", handler.activity.customId);
		// It passes customid with type "1", and request code 1235 sends the result back to the
		// detail activity's onActivityResult.
		intent.putExtra("type", "1");
		handler.activity.startActivityForResult(intent, 1235);
	}
}
