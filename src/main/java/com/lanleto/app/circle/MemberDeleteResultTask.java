package com.lanleto.app.circle;

import android.widget.Toast;

final class MemberDeleteResultTask implements Runnable {
  private MemberDeleteTask owner;
  private final String result;
  private final int position;

  MemberDeleteResultTask(MemberDeleteTask owner, String result, int position) {
    this.owner = owner;
    this.result = result;
    this.position = position;
  }

  /**
   * Success means the reply contains "成功"; the member at the tapped position is then removed and
   * the grid refreshed.
   */
  @Override
  public final void run() {
    if (result.contains("成功")) {
      owner.owner.owner.members.remove(position);
      owner.owner.owner.notifyDataSetChanged();
    } else {
      Toast.makeText(owner.owner.owner.context, "修改失败,请稍后重试", Toast.LENGTH_SHORT).show();
    }
  }
}
