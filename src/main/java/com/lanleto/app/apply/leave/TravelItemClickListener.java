/*
 * Opens TravelDetailActivity for a tapped row and passes the travelapplyid of the item at that
 * position. It reads notifyActivity.travelItems at click time, so it belongs on the notify list
 * only while travel rows are shown. The position must follow the travel adapter's order, which
 * holds because the adapter displays that same list.
 */
package com.lanleto.app.apply.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.travel.TravelDetailActivity;

@Instrumented
final class TravelItemClickListener implements AdapterView.OnItemClickListener {
	
	private LeaveNotifyListAc notifyActivity;
	
	TravelItemClickListener(LeaveNotifyListAc notifyActivity){
		this.notifyActivity = notifyActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view,position,TravelItemClickListener.class);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("travelapplyid", notifyActivity.travelItems.get(position).travelapplyid);
		intent.putExtras(bundle);
		intent.setClass(notifyActivity, TravelDetailActivity.class);
		notifyActivity.startActivity(intent);
	}
	
}
