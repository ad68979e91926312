/*
 * Applies a chosen check-in location. The entry at index supplies the title, map point, allowed
 * range and MAC address list; the map is then redrawn, and the location's set id is kept as a tag
 * on the label.
 */
package com.lanleto.app.sign.checkwork;

import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.lanleto.R;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;

/**
 * 打卡位置 点击事件
 */
final class LocationItemClickListener implements CustomAlertDialogItemClickListener {

	private CheckWorkAc activity;
	
	LocationItemClickListener(CheckWorkAc activity) {
		this.activity = activity;
	}
	@Override
	public boolean itemclick(View view, int index, long viewId) {
		activity.locateText.setText(activity.locations.get(index).getTitle());
		double latitude = Double.valueOf(activity.locations.get(index).getLatitude());
		double longitude = Double.valueOf(activity.locations.get(index).getLongitude());
		activity.locatePoint = new LatLng(latitude, longitude);
		// allowrange is parsed as an int. A non-numeric value throws NumberFormatException after
		// the title and point have already been changed, and before the map is redrawn.
		activity.allowRange = Integer.parseInt(activity.locations.get(index).getAllowrange());
		activity.macAddresses = activity.locations.get(index).getMacaddrarr();
		activity.drawMap();
		activity.locateText.setTag(R.id.da_ka_locate_id,activity.locations.get(index).getCompanychkworksetid());
		return false;
	}

}
