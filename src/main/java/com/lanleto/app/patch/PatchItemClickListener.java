/*
 * Opens the detail screen for a tapped row. The apply id goes in as "id", adapter.mode may add
 * fromqry or fromreply, and the screen is started for a result with request code 806.
 */
package com.lanleto.app.patch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 补打卡条目单击事件监听器
 * 
 * <p>
 * 它的特点是:跳转到补打卡详情
 * </p>
 * 
 * @ClassName PatchItemClickListener
 */
@Instrumented
final class PatchItemClickListener implements View.OnClickListener {

	/**
	 * adapter
	 */
	private PatchAdapter adapter;

	/**
	 * 被点击的条目
	 */
	private final PatchItem item;

	/**
	 * 唯一构造器
	 * 
	 * @param adapter
	 */
	PatchItemClickListener(PatchAdapter adapter, PatchItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The crash-trail hook is told of the click before any navigation.
		CrashTrail.getInstance().onClickEventEnter(view, PatchItemClickListener.class);
		Intent intent = new Intent();
		intent.setClass(adapter.context, PatchDetailedAc.class);
		intent.putExtra("id", item.getOpfillclockapplyid());
		// adapter.context must be an Activity, because the start call below casts it.
		if (adapter.mode == 1) {
			intent.putExtra("fromqry", "true");
		}
		if (adapter.mode == 2) {
			intent.putExtra("fromreply", "true");
		}
		((Activity) adapter.context).startActivityForResult(intent, 806);
	}

}
