/*
 * Click handler that starts driving navigation, avoiding congestion, in the AMap app to a marker's
 * position for AddCustomLocAc. If openAMapNavi throws AMapException, it calls
 * AMapUtils.getLatestAMapApp instead of showing an error.
 */
package com.lanleto.app.custom.person;

import android.view.View;

import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.NaviPara;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class MarkerNavigateListener implements View.OnClickListener {
	private AddCustomLocAc activity;
	private final Marker marker;

	MarkerNavigateListener(AddCustomLocAc addCustomLocAc, Marker marker) {
		activity = addCustomLocAc;
		this.marker = marker;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, MarkerNavigateListener.class);
		AddCustomLocAc activity = this.activity;
		Marker marker = this.marker;
		NaviPara naviPara = new NaviPara();
		// The marker's position is read at click time, so a marker moved after this listener was
		// created is navigated to at its new spot.
		naviPara.setTargetPoint(marker.getPosition());
		naviPara.setNaviStyle(NaviPara.DRIVING_AVOID_CONGESTION);
		try {
			AMapUtils.openAMapNavi(naviPara, activity.getApplicationContext());
		} catch (AMapException e1) {
			AMapUtils
					.getLatestAMapApp(activity.getApplicationContext());
		}
	}
}
