/*
 * Holds the call-log row's five views so that CallRecordAdapter can bind recycled rows without
 * looking them up again.
 */
package com.lanleto.app.custom.person.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CallRecordViewHolder {
	TextView addressView;
	TextView phoneView;
	TextView durationView;
	TextView timeView;
	ImageView directionIcon;
}
