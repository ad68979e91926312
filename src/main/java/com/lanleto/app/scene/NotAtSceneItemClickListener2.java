/*
 * On a tap in the not-at-scene list, reads the operator id and name stored as tags on the row view
 * and opens WebNotAtScence with them, the list's month and a fromqry flag. The tap is reported to
 * CrashTrail before anything else.
 */
package com.lanleto.app.scene;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class NotAtSceneItemClickListener2 implements AdapterView.OnItemClickListener {
	private NotAtSceneListView listView;

	NotAtSceneItemClickListener2(NotAtSceneListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, NotAtSceneItemClickListener2.class);
		// Each row view must carry both tags, since toString is called on them below without a
		// null check.
		Object operId = view.getTag(R.id.notatscene_item_id);
		Object operName = view.getTag(R.id.notatscene_item_name);
		Intent intent = new Intent();
		intent.setClass(listView.context, WebNotAtScence.class);
		intent.putExtra("operid", operId.toString());// 被查询人id
		intent.putExtra("operName", operName.toString());// 被查询人姓名
		intent.putExtra("month", listView.month);// 月
		// fromqry is sent as the string "true", not a boolean extra, so the receiver has to read
		// it as a string.
		intent.putExtra("fromqry", "true");
		listView.context.startActivity(intent);

	}

}
