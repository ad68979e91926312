/*
 * Handles a tap on a member tile's delete badge. With a network available it starts a new thread
 * running MemberDeleteTask for that tile; without one it only shows a toast.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;

/**
 * 删除圈子成员的点击事件
 */
@Instrumented
final class MemberDeleteClickListener implements View.OnClickListener {
  /**
   * Package-visible so MemberDeleteTask and MemberDeleteResultTask reach the adapter as
   * owner.owner.
   */
  CircleMemberAdapter owner;
  /**
   * Fixed when the tile was bound; MemberDeleteTask resolves it to a member object at
   * construction.
   */
  private final int position;

  MemberDeleteClickListener(CircleMemberAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    CrashTrail.getInstance().onClickEventEnter(view, MemberDeleteClickListener.class);
    if (LeaveHelper.isNetworkAvailable(owner.context)) {
      new Thread(new MemberDeleteTask(this, position)).start();
    } else {
      Toast.makeText(owner.context, "网络异常", Toast.LENGTH_SHORT).show();
    }
  }
}
