package com.lanleto.app.circle;

import android.widget.Toast;

import com.lanleto.app.circle.bean.CircleMemberInfo;

final class MemberDeleteResultTask implements Runnable {
  private MemberDeleteTask owner;
  private final String result;
  private final CircleMemberInfo member;

  MemberDeleteResultTask(MemberDeleteTask owner, String result, CircleMemberInfo member) {
    this.owner = owner;
    this.result = result;
    this.member = member;
  }

  /**
   * Success means the reply contains "成功"; the tapped member is then removed and the grid
   * refreshed.
   */
  @Override
  public final void run() {
    if (result.contains("成功")) {
      owner.owner.owner.members.remove(member);
      owner.owner.owner.notifyDataSetChanged();
    } else {
      Toast.makeText(owner.owner.owner.context, "修改失败,请稍后重试", Toast.LENGTH_SHORT).show();
    }
  }
}
