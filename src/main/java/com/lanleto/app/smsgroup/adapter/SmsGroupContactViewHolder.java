/*
 * Holds one contact row's views, cached in the row's tag by SmsGroupContactAdapter.
 */
package com.lanleto.app.smsgroup.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SmsGroupContactViewHolder {
		ImageView iconView;
		TextView catalogView;
		TextView nameView;
		TextView phoneView;
	}
