/*
 * Keeps one row's views so QAListAdapter.getView can reuse them without findViewById.
 */
package com.lanleto.app.qa.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
	TextView questionView;
	TextView answerView;
	RelativeLayout answerLayout;
	ImageView deleteButton;
	TextView questionTimeView;
	TextView answerTimeView;
}
