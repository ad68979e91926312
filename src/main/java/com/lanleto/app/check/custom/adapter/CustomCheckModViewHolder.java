/*
 * Caches a change row's four text views, read back through the view tag.
 */
package com.lanleto.app.check.custom.adapter;

import android.widget.TextView;

final class CustomCheckModViewHolder {
	TextView customerName;
	TextView applicantName;
	TextView companyAddress;
	TextView dateText;
}
