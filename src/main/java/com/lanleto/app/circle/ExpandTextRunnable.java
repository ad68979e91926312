/*
 * Decides whether a work item's text needs a 全文 toggle. Content of at most 72 characters hides the
 * toggle; longer content is cut to four lines and the toggle is shown.
 */
package com.lanleto.app.circle;

import android.view.View;

final class ExpandTextRunnable implements Runnable {
	private CircleOfWorkAdapter adapter;
	private final int position;
	private final CircleItemHolder holder;

	ExpandTextRunnable(CircleOfWorkAdapter adapter, int position,
			CircleItemHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;

	}

	@Override
	public final void run() {
		if (adapter.items.get(position).getWorkcontent().length() <= 72) {

			holder.expandText.setVisibility(View.GONE);

		} else {
			holder.contentText.setMaxLines(4);
			holder.expandText.setVisibility(View.VISIBLE);
			holder.expandText.setText("全文");

		}

	}
}
