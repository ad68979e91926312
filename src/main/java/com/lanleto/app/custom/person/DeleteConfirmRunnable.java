/*
 * Shows a yes/no dialog titled with the activity's serverMsg; "是" continues the delete flow
 * through DeleteReasonClickListener, and "否" just closes it.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;

final class DeleteConfirmRunnable
  implements Runnable
{
  final CustomListActivity activity;
  
  DeleteConfirmRunnable(CustomListActivity act)
  {
    activity = act;
  }
  
  @Override
  public final void run()
  {
    new AlertDialog.Builder(activity).setTitle(activity.serverMsg)
      .setNegativeButton("否", null)
      .setPositiveButton("是", 
      new DeleteReasonClickListener(this)).show();
  }
}
