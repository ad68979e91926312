/*
 * Holds a customer row's views for reuse in CustomerIndexAdapter.
 */
package com.lanleto.app.custom.person.adapter;

import android.widget.TextView;

final class CustomerViewHolder {
	TextView nameView;
	TextView companyView;
	TextView typeView;
	TextView icon;
	TextView sectionLabel;
}
