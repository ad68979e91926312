/*
 * Bound to one row's delete button. A tap records the row position in the adapter and asks for
 * confirmation before DeleteConfirmListener starts the delete.
 */
package com.lanleto.app.qa.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class DeleteClickListener implements View.OnClickListener {
	private final int position;
	private final String questionId;
	QAListAdapter adapter;
	DeleteClickListener(QAListAdapter adapter, int position, String questionId) {
		super();
		this.adapter=adapter;
		this.position = position;
		this.questionId = questionId;
	}
	@Override
   public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, DeleteClickListener.class);
	    // Stored on the shared adapter because DeleteHandler later removes the row at
	    // selectedPosition, not at this listener's own field.
	    adapter.selectedPosition = position;
	   //点击删除时弹出对话框
       AlertDialog alertDialog = new AlertDialog.Builder(adapter.context)
               .setTitle("您确定要删除此条反馈信息吗？")
               .setNegativeButton("否", null)//点击后只关闭对话框，不进行任何操作
               .setPositiveButton("是", new DeleteConfirmListener(this, questionId))
               .show();
               //点击对话框外面关闭
       alertDialog.setCanceledOnTouchOutside(true);
		
	}
}
