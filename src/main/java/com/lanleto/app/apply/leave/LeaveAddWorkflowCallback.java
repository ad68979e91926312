/*
 * Handles the reply to the workflow query for the leave form by reading the JSON body into a
 * WorkFlowModel; on success it builds the form and either shows the approver choice or fixes the
 * approver. A failed request and a successful one with errorcode "0" both run initViews,
 * initListeners and initData on the activity. A successful reply with an empty body or a non-zero
 * errorcode builds nothing.
 */
package com.lanleto.app.apply.leave;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanleto.utils.flow.WorkFlowModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LeaveAddWorkflowCallback extends RequestCallBack<String> {

    private LeaveAddActivity activity;

    LeaveAddWorkflowCallback(LeaveAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        if (LeaveHelper.isNotEmpty(responseInfo.result)) {

            this.activity.workflowModel = JSON.parseObject(responseInfo.result,
                    WorkFlowModel.class);
            if ("0".equals(this.activity.workflowModel.getErrorcode())) {

                // The three init calls run before any view field below is touched, and
                // workflowData keeps the raw JSON text.
                LeaveAddActivity.initViews(this.activity);
                LeaveAddActivity.initListeners(this.activity);
                LeaveAddActivity.initData(this.activity);
                this.activity.workflowData = responseInfo.result;
                if ("true".equals(this.activity.workflowModel.getHaveworkflow())) {//有审批
                    if ("true".equals(this.activity.workflowModel
                            .getHaveworkflowchoice())) {
                        // When a choice is offered, tapping the layout goes to the activity's own
                        // onClick. Otherwise, the fixed approver's id goes both to the notice tag
                        // and to operId, which LeaveAddHandler splits on commas when a submission
                        // succeeds.
                        this.activity.chooseWorkflowLayout.setVisibility(View.VISIBLE);
                        this.activity.chooseWorkflowLayout.setOnClickListener(this.activity);
                    } else {
                        this.activity.chooseNoticeText.setVisibility(View.VISIBLE);
                        this.activity.chooseNoticeText.setTag(this.activity.workflowModel.getParoperid());
                        this.activity.chooseNoticeText.setText("审批人:" + this.activity.workflowModel.getParopername());
                        this.activity.operId = this.activity.workflowModel.getParoperid();
                    }
                    this.activity.noFlowForwardLayout.setVisibility(View.GONE);
                    this.activity.chooseLabelText.setVisibility(View.GONE);
                }
            } else {
                this.activity.showToast(this.activity.workflowModel
                        .getErrordesc());
            }

        }
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        // A failed request still builds the form, only without workflow settings, so the user can
        // fill it in.
        LeaveAddActivity.initViews(this.activity);
        LeaveAddActivity.initListeners(this.activity);
        LeaveAddActivity.initData(this.activity);
        this.activity.showToast(msg);
    }

}
