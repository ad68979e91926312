/*
 * Opens NotAtSceneDetailedActivity for a tapped row. It passes the operid that NotAtSceneAdapter
 * stored as the row's tag and starts the screen from the context of the detail list view given to
 * the constructor.
 */
package com.lanleto.app.scene;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class NotAtSceneItemClickListener implements AdapterView.OnItemClickListener{

	private NotAtSceneDetailListView listView;
	NotAtSceneItemClickListener(NotAtSceneDetailListView listView){
		this.listView = listView;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		CrashTrail.getInstance().onItemClickEnter(view, position, NotAtSceneItemClickListener.class);
		
		// The tag must be present, because toString is called on it directly.
		Object operId = view.getTag(R.id.notatscene_item_id);
		Intent intent = new Intent();
		intent.setClass(this.listView.context, NotAtSceneDetailedActivity.class);
		intent.putExtra("operid", operId.toString());
		this.listView.context.startActivity(intent);
	}

}
