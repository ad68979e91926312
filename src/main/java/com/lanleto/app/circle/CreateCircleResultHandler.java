/*
 * Runs on the UI thread after a create-circle request. If the reply contains 成功, it is parsed as
 * simple XML, and its wcgroupid value becomes the activity's choiceOper. The shared list fragment
 * then switches to that group and the activity closes; any other reply shows a failure toast.
 */
package com.lanleto.app.circle;

import android.widget.Toast;

import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.HashMap;

/**
 * 处理创建朋友圈请求结果的线程
 * 
 *
 */
final class CreateCircleResultHandler implements Runnable {
	
	private CreateCircleRequest request;
	
	private final String result;

	CreateCircleResultHandler(CreateCircleRequest request, String result) {
		this.request = request;
		this.result = result;
	}

	public final void run() {
		if (result.contains("成功")) {
			Toast.makeText(request.activity, "创建成功", Toast.LENGTH_SHORT)
					.show();
			HashMap<String, String> replyFields = LeaveHelper.parseSimpleXml(result);
			request.activity.choiceOper = replyFields.get("wcgroupid");

			// This reads the fragment's static instance, so the list fragment must already exist
			// when this runs.
			CircleOfWorkListFragment fragment = CircleOfWorkListFragment.instance;
			fragment.selectGroup(request.activity.names, request.activity.choiceOper);
			request.activity.finish();
		} else {
			Toast.makeText(request.activity, "创建失败,请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	}
}
