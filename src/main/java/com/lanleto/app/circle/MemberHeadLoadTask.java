/*
 * Posted by CircleMemberAdapter for each member tile; it asks ImageLoader2 to show that member's
 * avatar, with usericon as the fallback, using image type "6" and format "jpg".
 */
package com.lanleto.app.circle;

import android.widget.ImageView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class MemberHeadLoadTask implements Runnable {
  private CircleMemberAdapter owner;
  private final ImageView headView;
  /**
   * The member is looked up only when the task runs, so the position must still be within members
   * at that point.
   */
  private final int position;

  MemberHeadLoadTask(CircleMemberAdapter owner, ImageView headView, int position) {
    this.owner = owner;
    this.headView = headView;
    this.position = position;
  }

  @Override
  public final void run() {
    owner.imageLoader.display(headView, LeaveHelper.buildImageUrl("6", owner.members.get(position).getMemberId(), AppState.getInstance(), owner.context),
        R.drawable.usericon, "6", "jpg");
  }
}
