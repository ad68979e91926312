/*
 * Asks the service to remove one member from the circle on a worker thread, then hands the reply
 * and the member to MemberDeleteResultTask on the UI thread. It reaches the adapter through the
 * click listener: owner.owner is the CircleMemberAdapter that supplies the circle id, endpoints
 * and context.
 */
package com.lanleto.app.circle;

import android.app.Activity;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.CircleMemberInfo;

final class MemberDeleteTask implements Runnable {
  /**
   * Package-visible because MemberDeleteResultTask reaches the adapter through it.
   */
  final MemberDeleteClickListener owner;
  private final CircleMemberInfo member;

  /**
   * The member is taken on the UI thread when the delete is tapped, so a later change to the list
   * can't make this delete another one.
   */
  MemberDeleteTask(MemberDeleteClickListener owner, int position) {
    this.owner = owner;
    this.member = owner.owner.members.get(position);
  }

  @Override
  public final void run() {
    // The request carries the user's credentials, the circle id, and the removed member's id in
    // the operid element.
    StringBuffer sbXml = new StringBuffer();
    sbXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
        .append("<request>")
        .append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
        .append("<password>" + AppState.getInstance().password + "</password>")
        .append("<wcgroupid>" + owner.owner.groupId + "</wcgroupid>")
        .append("<operid>" + member.getMemberId() + "</operid>")
        .append("</request>");
    // doWCUserToGroupDel names the operation. The adapter's context must be an Activity, because
    // the reply is posted with runOnUiThread after a cast.
    String result = LeaveHelper.callSoapService(owner.owner.url, owner.owner.namespace, owner.owner.soapAction, owner.owner.context.getString(R.string.doWCUserToGroupDel), sbXml.toString());
    ((Activity) owner.owner.context).runOnUiThread(new MemberDeleteResultTask(this, result, member));
  }
}
