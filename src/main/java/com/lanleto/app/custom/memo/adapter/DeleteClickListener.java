/*
 * Begins deleting one memo from MemoAdapter: a tap records the row position in the adapter and
 * shows a yes/no dialog. Only the positive button acts, handing the memo id to
 * DeleteConfirmListener, and tapping outside cancels the dialog.
 */
package com.lanleto.app.custom.memo.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class DeleteClickListener implements View.OnClickListener{
	
	MemoAdapter adapter;
	private final int position;
	private final String memoId;
	
	DeleteClickListener(MemoAdapter adapter, int position, String memoId){
		this.adapter = adapter;
		this.position = position;
		this.memoId = memoId;
	}
	
	@Override
	public final void onClick(View view){
		CrashTrail.getInstance().onClickEventEnter(view, DeleteClickListener.class);
		// Stored before the dialog opens, because MemoHandler's message 2 removes this position
		// after a successful delete.
		this.adapter.deletePosition = this.position;
		new AlertDialog.Builder(this.adapter.context).setTitle("您确定要删除此条随身拍吗？").setNegativeButton("否", null).setPositiveButton("是", new DeleteConfirmListener(this, this.memoId)).show().setCanceledOnTouchOutside(true);
	}
}
