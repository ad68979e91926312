/*
 * Holds one tree row's child views, kept in the row's tag by DeptTreeAdapter for reuse.
 */
package com.lanleto.app.smsgroup.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DeptTreeViewHolder
{
	ImageView iconView;
	TextView labelView;
	ImageView checkImage;
	RelativeLayout checkLayout;
}
