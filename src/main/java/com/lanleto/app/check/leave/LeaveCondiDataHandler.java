/*
 * Runs on the condition screen's main-thread handler and fills its three spinners once loading
 * ends. Message 0 builds the applicant list from the "oper" options in activity.responseXml, which
 * the load thread sets before it sends 0. It builds the review-status list by pairing two
 * string-array resources, and the leave-type list from cached dictionary XML. It then hides the
 * wait view. Message 1 shows the wait view, and any other code is ignored.
 */
package com.lanleto.app.check.leave;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.Option;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;

final class LeaveCondiDataHandler extends Handler {
	private LeaveReplyCondiActivity activity;

	LeaveCondiDataHandler(LeaveReplyCondiActivity activity) {
		this.activity = activity;
	}

	// 处理加载结果，填充下拉列表
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: // 加载完成
			// 构建申请人员下拉列表
			ArrayAdapter<Option> adapter = null;
			// responseXml is read here without a check, so this parse depends on what the load
			// thread stored, including an empty response after a failed call.
			adapter = new ArrayAdapter<Option>(this.activity, android.R.layout.simple_spinner_item,
					LeaveHelper.parseOptionList(activity.responseXml, "oper"));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The variable adapter is reused, so each spinner keeps its own adapter instance once
			// it has been set.
			this.activity.operSpinner.setAdapter(adapter);

			// 构建审核状态下拉列表

			adapter = new ArrayAdapter<Option>(this.activity, android.R.layout.simple_spinner_item,
					LeaveHelper.buildOptions(this.activity.getResources().getStringArray(R.array.leaveapplyappcondi_checklog), this.activity.getResources()
							.getStringArray(R.array.leaveapplyappcondi_checklogname), "审核结果"));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.activity.checkLogSpinner.setAdapter(adapter);

			// 构建请假类型下拉列表
			String resXml = DFPreferenceUtils.getDictData(this.activity);
			// Without cached leave-type XML the spinner stays unset; the wait view is hidden either
			// way.
			if (LeaveHelper.isNotEmpty(resXml)) {
				// The raw cast assumes parseOptionList returns an ArrayList of Option. The
				// leave-type spinner keeps any earlier adapter when the cache is empty.
				ArrayList<Option> leaveTypes = (ArrayList) LeaveHelper.parseOptionList(resXml, "leavetype");
				adapter = new ArrayAdapter<Option>(activity, android.R.layout.simple_spinner_item, leaveTypes);
				this.activity.leaveTypeSpinner.setAdapter(adapter);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
			}
			// 获取数据后隐藏等待界面
			activity.setWaitViewGone();
			break;
		// Code 1 only shows the wait view and leaves the spinners as they are.
		case 1:
			activity.setWaitView();
			break;
		default:
			break;
		}
	}
}
