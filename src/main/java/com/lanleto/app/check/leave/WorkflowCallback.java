/*
 * Handles the next-workflow request for the reply detail screen. On success, the body is parsed
 * into activity.nextFlowModel. When the model reports errorcode "0" and haveworkflow "true", the
 * next-flow section is marked shown. Whether the request succeeds or fails, the callback then sets
 * up views and listeners and starts the detail load, so the screen's setup waits for this request.
 */
package com.lanleto.app.check.leave;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowNextModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class WorkflowCallback extends RequestCallBack<String>{

	private LeaveReplyDetailActivity activity;
	
	WorkflowCallback(LeaveReplyDetailActivity activity) { this.activity = activity; }
	
	/**
	 * Start and progress events are not used.
	 */
	@Override
	public final void onStart(){}
	
	@Override
	public final void onLoading(long total, long current, final boolean isUploading) {
	}
	
	@Override
	public final void onSuccess(final ResponseInfo<String> responseInfo) {
        if(LeaveHelper.isNotEmpty(responseInfo.result)){
        	// The body is parsed with fastjson, and the result is stored on the activity where
        	// later steps can read it.
        	activity.nextFlowModel = JSON.parseObject(responseInfo.result, WorkFlowNextModel.class);
        	if("0".equals(activity.nextFlowModel.getErrorcode())){
        		// 判断是否存在工作流
        		if(LeaveHelper.isNotEmpty(activity.nextFlowModel.getHaveworkflow()) && "true".equals(activity.nextFlowModel.getHaveworkflow())){
        			// 根据工作流获取下一流向
        			activity.markNextFlowShown();
        		}
        	} else{
        		// A non-zero errorcode only shows errordesc, and setup still goes on below.
        		activity.showToast(activity.nextFlowModel.getErrordesc());
        	}
        }
        // These three loads run whenever the request succeeds, whatever the errorcode. A failed
        // request starts them too, from onFailure, after a toast.
        activity.initViews();
        activity.initListeners();
        activity.loadDetailData();
	}
	
	@Override
	public final void onFailure(HttpException error, String msg) {
		// The failure message is shown before the same setup runs.
		activity.showToast(msg);
		activity.initViews();
		activity.initListeners();
		activity.loadDetailData();
	}
}
