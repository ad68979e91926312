/*
 * Runs on the UI thread with the server reply that CreateCircleTask fetched. A reply containing
 * the success marker shows a toast and reads the new group id from the "wcgroupid" field. It then
 * selects that group through the fragment's static instance and finishes the activity. Any other
 * reply only shows a failure toast.
 */
package com.lanleto.app.circle;

import android.widget.Toast;

import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.Map;

final class CreateCircleResultRunnable implements Runnable {

	private final String result;
	private CreateCircleTask task;

	CreateCircleResultRunnable(CreateCircleTask task,String result){
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		if(result.contains("成功")){
			Toast.makeText(task.activity, "创建成功", Toast.LENGTH_SHORT).show();
			Map<String,String> replyFields = LeaveHelper.parseSimpleXml(result);
			task.activity.selectedGroup = replyFields.get("wcgroupid");
			CircleOfWorkListFragment.instance.selectGroup(task.activity.selectedNames,task.activity.selectedGroup);
			task.activity.finish();
		}else{
			Toast.makeText(task.activity, "创建失败,请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
	
}
