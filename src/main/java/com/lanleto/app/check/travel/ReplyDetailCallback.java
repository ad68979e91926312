/*
 * Request callback for the next-step workflow query, which runs before the detail screen is built.
 * A successful reply is parsed into nextFlowModel. Error code "0" with haveworkflow "true" tells
 * the activity it has a next approver, and any non-zero code shows its errordesc. Success, an
 * empty reply and failure all end with initViews, initListeners and loadData, in that order.
 */
package com.lanleto.app.check.travel;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.flow.WorkFlowNextModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Handles the next-step workflow query; progress is ignored.
 */
final class ReplyDetailCallback extends RequestCallBack<String> {

    private TravelReplyDetailActivity activity;

    ReplyDetailCallback(TravelReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
    }

    /**
     * A failed query still builds the screen and starts loading, only without the next-approver
     * flag.
     */
    @Override
    public final void onFailure(HttpException error, String msg) {
        activity.initViews();
        activity.initListeners();
        activity.loadData();
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        // An empty result skips parsing, so nextFlowModel keeps its previous value.
        if (LeaveHelper.isNotEmpty(response.result)) {
            activity.nextFlowModel = JSON.parseObject(response.result,
                    WorkFlowNextModel.class);
            if ("0".equals(activity.nextFlowModel.getErrorcode())) {
                if (LeaveHelper.isNotEmpty(activity.nextFlowModel
                        .getHaveworkflow())
                        && "true".equals(activity.nextFlowModel
                                .getHaveworkflow())) {
                    activity.setHasNextApprover();
                }
            } else {
                activity.showToast(activity.nextFlowModel.getErrordesc());
            }
        }
        activity.initViews();
        activity.initListeners();
        activity.loadData();
    }

    @Override
    public final void onStart() {
    }

}
