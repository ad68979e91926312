/*
 * Reads the chosen member names from choiceText's text and their ids from its tag, creates the
 * group through ChooseCircleMemberActivity.createGroup, and passes the reply to
 * CreateGroupResultTask on the UI thread.
 */
package com.lanleto.app.circle;

/**
 * 创建新圈子的异步任务
 */
final class CreateGroupTask implements Runnable {
  final ChooseCircleMemberActivity activity;

  CreateGroupTask(final ChooseCircleMemberActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    String names = activity.choiceText.getText().toString();
    // The tag must hold the id list before this runs; a null tag throws NullPointerException.
    String ids = activity.choiceText.getTag().toString();
    String result = ChooseCircleMemberActivity.createGroup(activity, names, ids);
    activity.runOnUiThread(new CreateGroupResultTask(this, result));
  }
}
