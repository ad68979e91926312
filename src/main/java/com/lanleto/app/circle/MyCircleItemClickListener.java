/*
 * Row click listener that records the click with the crash-trail tracker. It then starts
 * MyCircleDetailedActivity for result with request code 20, passing the circle's id, name and
 * creator id, and its position as a string.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class MyCircleItemClickListener implements android.view.View.OnClickListener {

	private final int position;
	
	private MyCircleAdapter adapter;
		
	MyCircleItemClickListener(MyCircleAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public final void onClick(View v) {
		// 启动Trail
		CrashTrail.getInstance().onClickEventEnter(v, MyCircleItemClickListener.class);
		Intent intent = new Intent();
		intent.putExtra("groupId", adapter.circles.get(position).getCircleId());
		intent.putExtra("groupName", adapter.circles.get(position).getCircleName());
		intent.putExtra("creatorId", adapter.circles.get(position).getCreatorId());
		intent.putExtra("position",position+"");
		intent.setClass(adapter.context, MyCircleDetailedActivity.class);
		((Activity) adapter.context).startActivityForResult(intent, 20);
		
	}
}
