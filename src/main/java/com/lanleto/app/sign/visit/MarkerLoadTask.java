/*
 * Loads the custom visit positions on a background thread, or shows a network-error toast when
 * there is no connection. Afterwards it places one draggable marker per entry of activity.posList
 * on the AMap, back on the UI thread, and opens each marker's info window.
 */
package com.lanleto.app.sign.visit;

import android.os.AsyncTask;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.Iterator;

/**
 * 加载标记信息
 */
final class MarkerLoadTask extends AsyncTask<Object, Void, Object> {
	private VisitSignMainAc activity;
	private LatLng location;

	@Override
	protected final Object doInBackground(Object... params) {
		// web异常处理
		if (LeaveHelper.isNetworkAvailable(activity)) {
			// Runs off the UI thread; onPostExecute reads posList only after this has returned.
			VisitSignMainAc.loadCustomPositions(activity, location);
		} else {
			activity.showToast("网络异常,请检查您的网络");
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object resultCode) {
		Iterator<VisitItem> iterator = activity.posList.iterator();
		while (iterator.hasNext()) {
			VisitItem visitItem = iterator.next();
			// A non-numeric latitude or longitude throws NumberFormatException.
			LatLng position = new LatLng(Double.valueOf(visitItem.latitude),
					Double.valueOf(visitItem.longitude));
			// A default marker tinted with hue 60. The title is the customer name followed by a
			// period.
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(60.0f);
			Marker marker = activity.aMap
					.addMarker(new MarkerOptions()
							.position(position)
							.title(visitItem.customName + ".")
							.icon(bitmapDescriptor).draggable(true));
			marker.showInfoWindow();
		}
	}

	public MarkerLoadTask(VisitSignMainAc activity, LatLng latLng) {
		this.activity = activity;
		this.location = latLng;
	}
}
