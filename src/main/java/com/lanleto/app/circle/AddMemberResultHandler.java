/*
 * Runs on the UI thread after a member-add request. If the reply contains 成功, it adds one member
 * entry to the activity's shared members list for each comma-separated name and id pair, then
 * starts LoadMembersTask to rebuild the member grid. Any other reply shows a retry toast.
 */
package com.lanleto.app.circle;

import android.widget.Toast;

import com.lanleto.app.circle.bean.CircleMemberInfo;

final class AddMemberResultHandler implements Runnable {
	private AddMemberTask task;
	
	private final String result;

	private final String memberNames;

	private final String memberIds;
	
	AddMemberResultHandler(AddMemberTask task,String result,String memberNames,String memberIds){
		this.task = task;
		this.result = result;
		this.memberNames = memberNames;
		this.memberIds = memberIds;
	}

	public final void run() {
		if (result.contains("成功")) {
			Toast.makeText(task.activity, "添加成功", Toast.LENGTH_SHORT).show();
			// Names and ids are paired by index, so ids needs at least as many entries as names or
			// indexing throws. For example, "A,B" with "1,2" adds (1,A) and (2,B).
			String[] names = memberNames.split(",");
			String[] ids = memberIds.split(",");
			if (names.length == 1) {
				CircleMemberInfo member = new CircleMemberInfo();
				member.setMemberId(ids[0]);
				member.setMemberName(names[0]);
				task.activity.members.add(member);
			} else {
				for (int i = 0; i < names.length; i++) {
					CircleMemberInfo member = new CircleMemberInfo();
					member.setMemberId(ids[i]);
					member.setMemberName(names[i]);
					task.activity.members.add(member);
				}
			}
			LoadMembersTask loadMembers = new LoadMembersTask(task.activity, task.activity);
			loadMembers.execute();
		} else {
			Toast.makeText(task.activity, "失败,请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
