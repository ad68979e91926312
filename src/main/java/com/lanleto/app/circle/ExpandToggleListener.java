/*
 * Toggles a work item's text between its full and four-line forms. The content view and the label
 * view are stored on keyed tags. The plain tag holds a Boolean that must be set before the first
 * tap: true means collapsed, so a tap allows 500 lines and flips the tag to false.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class ExpandToggleListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ExpandToggleListener.class);
		final TextView textView = (TextView) v
				.getTag(R.id.circle_kai_content);
		final TextView selftextView = (TextView) v
				.getTag(R.id.cirle_kai_self);
		if ((Boolean) v.getTag()) {
			textView.setMaxLines(500);
			selftextView.setText("收起");
			v.setTag(false);
		} else {
			textView.setMaxLines(4);
			selftextView.setText("全文");
			v.setTag(true);
		}
	}
}
