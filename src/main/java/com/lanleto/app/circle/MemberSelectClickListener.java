/*
 * Handles taps in the contact list. When the check icons are hidden, a tap checks the contact,
 * shows the icons again and empties the filter box; otherwise it toggles the contact's checked
 * flag and swaps the icon on the tapped row. Either way the activity's refreshSelection runs
 * afterwards.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.smsgroup.model.CustomerItem;

/**
 * 联系人的选取事件
 */
@Instrumented
final class MemberSelectClickListener implements AdapterView.OnItemClickListener {
  private ChooseCircleMemberActivity activity;

  MemberSelectClickListener(final ChooseCircleMemberActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    CrashTrail.getInstance().onItemClickEnter(view, position, MemberSelectClickListener.class);
    CustomerItem mem = activity.customAdapter.getContact(position);
    // In this mode a tap only ever checks the contact, never unchecks it.
    if (activity.customAdapter.hideCheck) {
      activity.customAdapter.getContact(position).checked = true;
      activity.customAdapter.hideCheck = false;
      activity.filterEdit.setText("");
    } else {
      // The icon is changed on the tapped row's view directly; no adapter refresh is requested
      // here.
      ImageView headImage = (ImageView) view.findViewById(R.id.head_img);
      if (!mem.checked) {
        activity.customAdapter.getContact(position).checked = true;
        headImage.setImageResource(R.drawable.selecter_selected_icon);
      } else if (mem.checked) {
        headImage.setImageResource(R.drawable.selecter_unselected_icon);
        activity.customAdapter.getContact(position).checked = false;
      }
    }
    activity.refreshSelection();
  }
}
