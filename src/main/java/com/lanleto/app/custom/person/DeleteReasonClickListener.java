/*
 * Second step of the delete flow. Once the confirm dialog's positive button is pressed, it
 * inflates a layout holding a text field and shows a dialog asking for the deletion reason. The OK
 * button hands that field on to DeleteSubmitClickListener.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanleto.R;

final class DeleteReasonClickListener
  implements DialogInterface.OnClickListener
{
  final DeleteConfirmRunnable owner;
  
  DeleteReasonClickListener(DeleteConfirmRunnable owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    LayoutInflater factory = LayoutInflater.from(owner.activity);
    View textEntryView = factory.inflate(R.layout.customdellog, null);
    // The EditText itself is passed on, not its text, because the user types only after this
    // dialog appears.
    EditText editName = 
      (EditText)textEntryView.findViewById(R.id.editName);
    
    new AlertDialog.Builder(owner.activity)
      .setTitle("请输入删除原因").setView(textEntryView)
      .setPositiveButton("确定", 
      new DeleteSubmitClickListener(this, editName))
      .setNegativeButton("取消", null).show();
  }
}
