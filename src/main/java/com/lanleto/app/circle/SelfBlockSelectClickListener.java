/*
 * Item-click handler for the operator list. It reads and changes the checked flags of operAdapter
 * rows, clears filterEdit when leaving hidden-icon mode, and then calls the activity's
 * refreshSelection.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.smsgroup.model.SmsGroupMember;

/**
 * 人员列表的选取事件，不能选择自己
 */
@Instrumented
final class SelfBlockSelectClickListener implements AdapterView.OnItemClickListener {
  private ChooseCircleMemberActivity activity;

  SelfBlockSelectClickListener(final ChooseCircleMemberActivity activity) {
    this.activity = activity;
  }

  /**
   * Same toggle rules as the contact list, but a row whose operId is the signed-in operator's own is
   * refused with a toast and left unchanged.
   */
  @Override
  public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    CrashTrail.getInstance().onItemClickEnter(view, position, SelfBlockSelectClickListener.class);
    SmsGroupMember mem = activity.operAdapter.getMember(position);
    // AppState's operId must not be null; a row with a null operId does not match, so it can be
    // selected.
    if (AppState.getInstance().operId.equals(mem.operId)) {
      Toast.makeText(activity, "不能选择自己", Toast.LENGTH_SHORT).show();
    } else {
      // When icons are hidden, a tap only checks the row, makes icons visible again for all rows,
      // and empties the filter box.
      if (activity.operAdapter.hideCheckBox) {
        activity.operAdapter.getMember(position).checked = true;
        activity.operAdapter.hideCheckBox = false;
        activity.filterEdit.setText("");
      } else {
        // The tapped row's icon is swapped directly, because no adapter refresh is requested here.
        ImageView headImage = (ImageView) view.findViewById(R.id.head_img);
        if (!mem.checked) {
          activity.operAdapter.getMember(position).checked = true;
          headImage.setImageResource(R.drawable.selecter_selected_icon);
        } else if (mem.checked) {
          headImage.setImageResource(R.drawable.selecter_unselected_icon);
          activity.operAdapter.getMember(position).checked = false;
        }
      }
      // Not reached for the operator's own row, so a refused tap leaves the selection untouched.
      activity.refreshSelection();
    }
  }
}
