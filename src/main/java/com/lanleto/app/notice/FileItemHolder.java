/*
 * Caches one attachment row's views, kept as the row's tag and reused when the row is recycled.
 */
package com.lanleto.app.notice;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.custview.RoundProgressBar;

/**
 * 描述  公告附件列表项
 *
 */
public final class FileItemHolder {
	TextView name;
	ImageView icon;
	TextView sizeText;
	TextView downButton;
	RoundProgressBar progressBar;
	TextView operText;

}
