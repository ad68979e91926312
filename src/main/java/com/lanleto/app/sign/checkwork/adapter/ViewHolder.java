/*
 * Holds one inflated row's six TextViews, which CheckWorkAdapter stores as the row's tag.
 */
package com.lanleto.app.sign.checkwork.adapter;

import android.widget.TextView;

final class ViewHolder {
	TextView operName;
	TextView createDate;
	TextView workStateLabel;
	TextView offWorkStateLabel;
	TextView offWorkStateValue;
	TextView workStateValue;
}
