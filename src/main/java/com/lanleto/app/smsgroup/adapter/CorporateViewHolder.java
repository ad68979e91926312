/*
 * Holds one contact row's child views, stored in the row's tag so reused rows skip the lookups.
 */
package com.lanleto.app.smsgroup.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CorporateViewHolder {
		TextView catalogView;
		TextView nameView;
		TextView infoView;
		ImageView checkImage;
		RelativeLayout checkLayout;
	}
