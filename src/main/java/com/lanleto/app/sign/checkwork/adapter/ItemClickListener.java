/*
 * Opens CheckWorkDetailActivity for a tapped row and passes that row's "operatorchkworkinfoid"
 * value as an extra. It reads the rows from the list view's base adapter at click time, so it sees
 * whatever pages are loaded then.
 */
package com.lanleto.app.sign.checkwork.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.sign.checkwork.CheckWorkDetailActivity;

@Instrumented
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private CheckWorkListView listView;

	ItemClickListener(CheckWorkListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, ItemClickListener.class);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Nothing starts on an empty or null list; otherwise position indexes the loaded rows
		// directly.
		if (listView.getBaseAdapter().datalist != null
				&& listView.getBaseAdapter().datalist.size() > 0) {
			bundle.putString("operatorchkworkinfoid", listView
					.getBaseAdapter().datalist.get(position).get("operatorchkworkinfoid"));
			intent.putExtras(bundle);
			intent.setClass(listView.context, CheckWorkDetailActivity.class);
			listView.context.startActivity(intent);
		}
	}
}
