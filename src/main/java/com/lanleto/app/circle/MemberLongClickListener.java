/*
 * Lets the circle owner toggle delete mode with a long press on any grid tile. For other users the
 * press is swallowed and nothing changes.
 */
package com.lanleto.app.circle;

import android.view.View;

import com.lanleto.AppState;

/**
 * 长按成员头像的响应事件
 */
final class MemberLongClickListener implements View.OnLongClickListener {
  private CircleMemberAdapter owner;

  MemberLongClickListener(CircleMemberAdapter owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onLongClick(View view) {
    if (AppState.getInstance().operId.equals(owner.ownerId)) {
      owner.deleteMode = !owner.deleteMode;
      owner.notifyDataSetChanged();
    }
    // Returning true consumes the press, so no click is delivered after it.
    return true;
  }
}
