/*
 * Last step of the delete flow: loads the activity's shared paraMap with the delete request
 * values, including the reason the user typed, then starts RefreshThread to send them.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;
import android.widget.EditText;

final class DeleteSubmitClickListener
  implements DialogInterface.OnClickListener
{
  DeleteReasonClickListener owner;
  private final EditText reasonInput;
  
  DeleteSubmitClickListener(DeleteReasonClickListener owner, EditText reasonInput)
  {
    this.owner = owner;
    this.reasonInput = reasonInput;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Cleared first so keys from an earlier request cannot carry over. The map is filled
    // completely before the thread starts, which reads it as shared activity state.
    owner.owner.activity.paraMap.clear();
    owner.owner.activity.paraMap.put("customcompanyid", owner.owner.activity.customCompanyId);
    owner.owner.activity.paraMap.put("operid", owner.owner.activity.delOperId);
    owner.owner.activity.paraMap.put("deltype", "1");
    owner.owner.activity.paraMap.put("customid", owner.owner.activity.customId);
    owner.owner.activity.paraMap.put("confirm", "1");
    owner.owner.activity.paraMap.put("remark", reasonInput.getText().toString());
    new RefreshThread(this).start();
  }
}
