/*
 * Handles the HTTP response that decides how the travel form is set up. A non-empty body with
 * errorcode "0" triggers the view, listener and data setup and stores the raw JSON. It then shows
 * either the approver chooser or a fixed approver. Other errorcodes show errordesc. An empty body
 * or a failure leaves the form without its setup calls.
 */
package com.lanleto.app.apply.travel;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class TravelAddWorkflowCallback extends RequestCallBack<String> {
	private TravelAddActivity activity;

	TravelAddWorkflowCallback(TravelAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		// 结果
		if (LeaveHelper.isNotEmpty(info.result)) {
			activity.workFlowModel = JSON.parseObject(info.result,WorkFlowModel.class);
			if ("0".equals(activity.workFlowModel.getErrorcode())) {
				// The init calls run only on a successful response, in this order, before any
				// layout below is touched.
				activity.initView();
				activity.initListener();
				activity.initData();
				// 成功
				activity.chosenWorkflowData = info.result;
				// The flags are compared as the strings "true"; any other value, including null,
				// is treated as false.
				if ("true".equals(activity.workFlowModel.getHaveworkflow())) {
					// 流程存在
					if ("true".equals(activity.workFlowModel.getHaveworkflowchoice())) {
						// 可选审批人
						activity.chooseWorkflowLayout.setVisibility(View.VISIBLE);
						// The activity itself receives clicks on the chooser layout.
						activity.chooseWorkflowLayout.setOnClickListener(activity);
					} else {
						// 不可选审批人
						activity.flowDescText.setVisibility(View.VISIBLE);
						activity.flowDescText.setTag(activity.workFlowModel.getParoperid());
						activity.flowDescText.setText("审批人:"
								+ activity.workFlowModel.getParopername());
						// 给默认审批人赋值
						activity.recvOperId = activity.workFlowModel.getParoperid();
					}

					// noWorkflowLayout is hidden only when a workflow exists; otherwise its
					// visibility is left as the view setup made it.
					activity.noWorkflowLayout.setVisibility(View.GONE);
				}
			} else {
				// 数据获取错误
				activity.showToast(activity.workFlowModel.getErrordesc());
			}
		}
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}
}
