/*
 * Returns the tapped entry's id and name to the calling activity as result extras under "id" and
 * "name", then closes the picker.
 */
package com.lanleto.common.choice.one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * {@link AdapterView.OnItemClickListener} 单选列表选中
 */
@Instrumented
final class OptionChoiceItemClickListener implements AdapterView.OnItemClickListener {

	private OptionChoiceListActivity activity;

	OptionChoiceItemClickListener(OptionChoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		 CrashTrail.getInstance().onItemClickEnter(view, position, OptionChoiceItemClickListener.class);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The position indexes the filtered list, which is the same list the adapter is showing,
		// so the row tapped is the item returned.
		bundle.putString("id",
				activity.filteredList.get(position).id);
		bundle.putString("name",
				activity.filteredList.get(position).name);
		intent.putExtras(bundle);
		// RESULT_OK is set before finish so the caller receives the extras.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
