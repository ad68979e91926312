/*
 * UI-thread continuation of CreateGroupTask. A reply containing "成功" counts as success: the new
 * wcgroupid is parsed from it, stored on the activity, and the feed fragment is switched to that
 * group, labelled with the chosen member names. Any other reply shows a failure toast.
 */
package com.lanleto.app.circle;

import android.widget.Toast;

import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.HashMap;

final class CreateGroupResultTask implements Runnable {
  private CreateGroupTask owner;
  private final String result;

  CreateGroupResultTask(CreateGroupTask owner, String result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run() {
    // result must not be null.
    if (result.contains("成功")) {
      Toast.makeText(owner.activity, "创建成功", Toast.LENGTH_SHORT).show();
      HashMap<String, String> map = LeaveHelper.parseSimpleXml(result);
      // Null if the reply has no wcgroupid element.
      owner.activity.createdGroupId = map.get("wcgroupid");
      // The feed fragment must already exist, or this throws.
      CircleOfWorkListFragment.instance.selectGroup(owner.activity.choiceText.getText().toString(), owner.activity.createdGroupId);
    } else {
      Toast.makeText(owner.activity, "创建失败,请稍后重试", Toast.LENGTH_SHORT).show();
    }
  }
}
