/*
 * Holds a visit row's views: the date title bar, the sign-in details and photo grid, the
 * out-prefixed sign-out area with its own grid, and the remark and comment views.
 */
package com.lanleto.app.custom.person.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class VisitRecordViewHolder {
	RelativeLayout titleLayout;
	TextView nameView;
	TextView titleTimeView;
	TextView addressView;
	TextView timeView;
	GridView photoGrid;
	ImageView icon;
	
	RelativeLayout outArea;
	TextView outInfo;
	TextView outOther;
	GridView outGrid;
	TextView descView;
	TextView commentView;
}
