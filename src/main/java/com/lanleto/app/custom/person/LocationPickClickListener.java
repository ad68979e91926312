/*
 * Opens AddCustomLocAc from the add-customer screen, handing over the activity's current latitude,
 * longitude and position text.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 拾取位置 点击事件监听
 *
 */
@Instrumented
final class LocationPickClickListener implements View.OnClickListener {
	/***自定义顶级activity*/
	private CustomAddActivity activity;


	LocationPickClickListener(CustomAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, LocationPickClickListener.class);
		Intent intent = new Intent();
		intent.putExtra("cusLat", activity.latitude);
		intent.putExtra("cusLog", activity.longitude);
		intent.putExtra("cusDes", activity.posDesc);
		intent.setClass(activity, AddCustomLocAc.class);
		// The result comes back to the activity's onActivityResult under locationRequestCode. The
		// extra keys cusLat, cusLog and cusDes match those ShowMapClickListener sends to
		// MapShowAc.
		activity.startActivityForResult(intent, activity.locationRequestCode);

	}
}
