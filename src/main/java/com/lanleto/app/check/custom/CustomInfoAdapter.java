/*
 * Feeds the grid from activity.detailItems, one row per map, showing each map's "key" value
 * through LeaveHelper.trimOrEmpty.
 */
package com.lanleto.app.check.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class CustomInfoAdapter extends BaseAdapter {
	private CustomCheckOneActivity activity;

	CustomInfoAdapter(CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The count is read from detailItems on each call, so the grid only reflects changes to
		// that list once the adapter is told of them.
		return activity.detailItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.detailItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so ids follow order rather than content.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is never reused.
		View view = LayoutInflater.from(activity).inflate(R.layout.adapter, null);
		TextView textView = (TextView) view.findViewById(R.id.tv);
		// The value is read as a String, so a row whose key holds any other type throws
		// ClassCastException.
		textView.setText(LeaveHelper.trimOrEmpty(activity.detailItems.get(position).get("key")));
		return view;
	}
}
