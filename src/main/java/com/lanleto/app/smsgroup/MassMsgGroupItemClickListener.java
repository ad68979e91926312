/*
 * Toggles the selection of a tapped staff row on the mass message screen, then has the activity
 * refresh its selection state.
 */
package com.lanleto.app.smsgroup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.smsgroup.model.SmsGroupMember;

@Instrumented
final class MassMsgGroupItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	private MassMsgAc activity;

	MassMsgGroupItemClickListener(MassMsgAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click is reported to CrashTrail before any state changes.
		CrashTrail.getInstance().onItemClickEnter(view, position, MassMsgGroupItemClickListener.class);
		SmsGroupMember item = this.activity.staffAdapter.getPhone(position);
		// While hideCheck is on, a tap always selects the row, turns the check icons back on and
		// empties the search box, instead of toggling.
		if (this.activity.staffAdapter.hideCheck) {
			this.activity.staffAdapter.getPhone(position).checked = true;
			this.activity.staffAdapter.hideCheck = false;
			this.activity.filterEdit.setText("");
		} else {
			ImageView imageView = (ImageView) view.findViewById(R.id.head_img);
			// Otherwise the checked flag flips and only the tapped row's head icon is swapped in
			// place, without rebuilding the adapter.
			if (!item.checked) {
				this.activity.staffAdapter.getPhone(position).checked = true;
				imageView.setImageResource(R.drawable.selecter_selected_icon);
			} else if (item.checked) {
				imageView.setImageResource(R.drawable.selecter_unselected_icon);
				this.activity.staffAdapter.getPhone(position).checked = false;
			}
		}
		// Runs on both paths, so the activity's selection display follows the checked flags.
		this.activity.refreshSelection();
	}
}
