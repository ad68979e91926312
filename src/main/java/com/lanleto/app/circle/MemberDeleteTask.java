package com.lanleto.app.circle;

import android.app.Activity;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class MemberDeleteTask implements Runnable {
  final MemberDeleteClickListener owner;
  private final int position;

  MemberDeleteTask(MemberDeleteClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  /**
   * The member is read by position when the thread runs, so the list must not change between the
   * tap and this call.
   */
  @Override
  public final void run() {
    StringBuffer sbXml = new StringBuffer();
    sbXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
        .append("<request>")
        .append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
        .append("<password>" + AppState.getInstance().password + "</password>")
        .append("<wcgroupid>" + owner.owner.groupId + "</wcgroupid>")
        .append("<operid>" + owner.owner.members.get(position).getMemberId() + "</operid>")
        .append("</request>");
    // The reply is handled on the UI thread; the cast requires the adapter context to be an
    // Activity.
    String result = LeaveHelper.callSoapService(owner.owner.url, owner.owner.namespace, owner.owner.soapAction, owner.owner.context.getString(R.string.doWCUserToGroupDel), sbXml.toString());
    ((Activity) owner.owner.context).runOnUiThread(new MemberDeleteResultTask(this, result, position));
  }
}
