/*
 * Toggles the selection of a tapped customer row on the choice screen, then has the activity
 * update its selection state.
 */
package com.lanleto.app.smsgroup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.smsgroup.model.CustomerItem;

//选中的联系人、短信接收人列表监听器
@Instrumented
final class SmsGroupChoiceItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	private SmsGroupChoiceActivity activity;

	SmsGroupChoiceItemClickListener(SmsGroupChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click is reported to CrashTrail before any state changes.
		CrashTrail.getInstance().onItemClickEnter(view, position, SmsGroupChoiceItemClickListener.class);
		CustomerItem item = this.activity.customAdapter
				.getContact(position);
		// While hideCheck is on, a tap always selects the row, turns the check icons back on and
		// empties the search box, instead of toggling.
		if (this.activity.customAdapter.hideCheck) {
			this.activity.customAdapter.getContact(position).checked = true;
			this.activity.customAdapter.hideCheck = false;
			this.activity.filterEdit.setText("");
		} else {
			ImageView imageView = (ImageView) view.findViewById(R.id.head_img);
			// Otherwise the checked flag flips and only the tapped row's head icon is swapped in
			// place, without rebuilding the adapter.
			if (!item.checked) {
				this.activity.customAdapter.getContact(position).checked = true;
				imageView.setImageResource(R.drawable.selecter_selected_icon);
			} else if (item.checked) {
				imageView.setImageResource(R.drawable.selecter_unselected_icon);
				this.activity.customAdapter.getContact(position).checked = false;
			}
		}
		// Runs on both paths, so the activity's selection display follows the checked flags.
		this.activity.updateSelection();
	}
}
