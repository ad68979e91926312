/*
 * Handles a tap on the add tile at the end of the member grid. It turns delete mode off if it is
 * on, then starts the member picker for a result, with request code 222 and extra "from" set to
 * "adapter".
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 添加圈子添加成员的点击事件
 */
@Instrumented
final class AddMemberClickListener implements View.OnClickListener {
  /**
   * The adapter's context must be an Activity, because onClick casts it in order to start the
   * picker.
   */
  private CircleMemberAdapter owner;

  AddMemberClickListener(CircleMemberAdapter owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    CrashTrail.getInstance().onClickEventEnter(view, AddMemberClickListener.class);
    // Delete mode is known to be on here, so the flip always turns it off; the redraw hides the
    // delete badges before the picker covers the grid.
    if (owner.deleteMode) {
      owner.deleteMode = !owner.deleteMode;
      owner.notifyDataSetChanged();
    }
    Intent intent = new Intent(owner.context, ChooseCircleMemberActivity.class);
    intent.putExtra("from", "adapter");
    ((Activity) owner.context).startActivityForResult(intent, 222);
  }
}
