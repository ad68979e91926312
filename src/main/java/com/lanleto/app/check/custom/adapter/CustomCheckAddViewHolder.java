/*
 * Caches a row's four text views so recycled rows skip the view lookups.
 */
package com.lanleto.app.check.custom.adapter;

import android.widget.TextView;

final class CustomCheckAddViewHolder {
	TextView customerName;
	TextView applicantName;
	TextView companyAddress;
	TextView dateText;
}
