/*
 * Handles a tap on a person in the single-choice list. It refreshes the adapter and sets RESULT_OK
 * with the person's name and id as a string. It then finishes the screen. The adapter's ctx must
 * be an Activity, because it is cast to one for both the result and the finish.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.corporate.model.CorporateSortModel;

@Instrumented
final class PersonPickClickListener implements OnClickListener {
	private CircleZoomPersonSingleChooseAdapter adapter;
	private final CorporateSortModel model;

	PersonPickClickListener(CircleZoomPersonSingleChooseAdapter adapter,
			CorporateSortModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PersonPickClickListener.class);
		this.adapter.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.putExtra("opername", this.model.getOpername());
		// Appending "" turns the id into a string, so callers must read "operid" as a string
		// extra.
		intent.putExtra("operid",
				this.model.getOperid() + "");
		((Activity) this.adapter.ctx).setResult(Activity.RESULT_OK,
				intent);
		((Activity) this.adapter.ctx).finish();
	}
}
