/*
 * Message handler that drives the travel reply detail screen from messages sent by LoadDataThread
 * and SaveReplyThread. LoadDataThread sends 1 and then 0 around loadDetail, and SaveReplyThread
 * sends 2 and then 3 around saveReply. Messages 1 and 2 open a loading dialog. Messages 0 and 3
 * close it and act on what the worker left in the activity's shared fields: responseXml, ret,
 * datalist and flowList. Message 0 fills the screen from the first record and the approval flow
 * list. Message 3 updates the to-do counts, broadcasts the new count, looks up the operId values
 * and returns RESULT_OK to the caller.
 */
package com.lanleto.app.check.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.CustomAlertDialog;

import java.util.HashMap;

final class ReplyDetailHandler extends Handler {

    /**
     * Package-visible, so the dialog listeners and LoadUserIconRunnable reach the activity through
     * this handler.
     */
    TravelReplyDetailActivity activity;

    ReplyDetailHandler(TravelReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value matches no case and does nothing.
        switch (msg.what) {
            case 0:
                // Each worker's first message opens loadingDialog and this one cancels it. The
                // null and isShowing checks cover a dialog that was never created or is already
                // dismissed.
                if ((activity.loadingDialog != null)
                        && (activity.loadingDialog.isShowing()))
                    activity.loadingDialog.cancel();
                // An empty responseXml shows get_data_fail. Otherwise a null or empty datalist
                // shows no_data. errorcode is checked only when records are present, and a
                // non-zero value shows errordesc.
                if (LeaveHelper.isEmpty(activity.responseXml))
                    activity.showToast(R.string.get_data_fail);
                else if ((activity.datalist != null)
                        && (activity.datalist.size() != 0)) {
                    if ("0".equals(activity.ret.get("errorcode"))) {
                        // Only the first record is shown; any further entries in datalist are
                        // ignored.
                        HashMap<String, String> map = activity.datalist.get(0);
                        map.get("opersex");
                        String operName = map.get("sendopername");
                        String fromaddr = map.get("fromaddr");
                        // fromAddr, goAddr, startTime and endTime are kept so that case 3 can
                        // build its notice text after the screen is gone.
                        activity.fromAddr = map.get("fromaddr");
                        activity.goAddr = map.get("goaddr");
                        String goaddr = map.get("goaddr");
                        // transport, status and endflag are read with toString() and no null
                        // check, so a record missing any of these keys throws here.
                        String transport = map.get("transport")
                                .toString();
                        String status = map.get("status").toString();
                        String endflag = map.get("endflag")
                                .toString();
                        String sendoperid = map.get("sendoperid");

                        // Transport codes 1 to 4 each set their own icon and clear the text. Any
                        // other value, such as 5 or an empty string, clears the background with
                        // resource 0 and shows 其他 instead.
                        if ("1".equals(transport)) {
                            activity.toolText.setBackgroundResource(R.drawable.feiji);
                            activity.toolText.setText(null);
                        }else if ("2".equals(transport)) {
                            activity.toolText.setBackgroundResource(R.drawable.huoche);
                            activity.toolText.setText(null);
                        }else if ("3".equals(transport)) {
                            activity.toolText.setBackgroundResource(R.drawable.qiche);
                            activity.toolText.setText(null);
                        }else if ("4".equals(transport)) {
                            activity.toolText.setBackgroundResource(R.drawable.lunchuan);
                            activity.toolText.setText(null);
                        }else {
                            activity.toolText.setBackgroundResource(0);
                            activity.toolText.setText("其他");
                        }

                        // The icon load is posted, not run inline, so it runs as a separate
                        // message on uiHandler's looper and not inside this switch.
                        activity.uiHandler.post(new LoadUserIconRunnable(this, sendoperid));

                        activity.nameText.setText(operName);
                        activity.startPlaceText.setText(fromaddr);
                        activity.endPlaceText.setText(goaddr);
                        // substring(0, 16) requires formatDateTime to return at least 16 characters,
                        // or this throws.
                        activity.startTimeText.setText(LeaveHelper
                                .formatDateTime(map.get("starttime"))
                                .substring(0, 16));
                        activity.endTimeText.setText(LeaveHelper
                                .formatDateTime(map.get("endtime"))
                                .substring(0, 16));

                        activity.startTime = LeaveHelper
                                .formatDateTime(map.get("starttime"))
                                .substring(0, 16);
                        activity.endTime = LeaveHelper
                                .formatDateTime(map.get("endtime")).substring(0,
                                        16);

                        activity.otherPerText.setText(map
                                .get("entourage"));
                        activity.requestText.setText(map
                                .get("support"));
                        activity.reasonText.setText(map
                                .get("travelreason"));
                        activity.inFeeText.setText(map
                                .get("expectedcost"));

                        // endflag 0 shows the fee section, the first reply layout and the OK
                        // button. endflag 1 offers the dialog only when fromMessage is non-empty.
                        // Any other value leaves these views as the layout set them.
                        if ("0".equals(endflag)) {
                            activity.feeRootLayout
                                    .setVisibility(View.VISIBLE);
                            activity.replyOneLayout
                                    .setVisibility(View.VISIBLE);
                            activity.okButton.setVisibility(View.VISIBLE);
                        } else if ("1".equals(endflag)) {
                            if (LeaveHelper.isNotEmpty(activity.fromMessage)) {
                                // The positive button opens the travel application detail for
                                // applyId through OpenDetailOnClickListener, which also finishes
                                // this screen.
                                CustomAlertDialog dialog = new CustomAlertDialog(
                                        activity);
                                dialog.setMessage("该条目已审批,是否查看审批详情?");
                                dialog.setNegativeButton("取消", new FinishOnClickListener(this)); //弹出的alertDialog，取消并且关闭详情界面。
                                dialog.setPositiveButton("确定", new OpenDetailOnClickListener(this));
                                // The dialog shows itself when built; the status icon and flow list
                                // are still drawn below it.
                            }

                        }
                        // Status 0 shows the waiting icon and 1 the agree icon; every other value,
                        // null included, shows the cha icon.
                        if ("0".equals(status)) {
                            activity.statusImage.setImageResource(R.drawable.wait_icon);
                        } else if ("1".equals(status))
                            activity.statusImage.setImageResource(R.drawable.agree_icon);
                        else {
                            activity.statusImage.setImageResource(R.drawable.cha_icon);
                        }

                        // A null or empty flowList hides the section. Otherwise one inflated row
                        // per entry is appended, in list order.
                        if ((activity.flowList != null)
                                && (activity.flowList.size() > 0)) {
                            activity.replyFlowLayout.setVisibility(View.VISIBLE);
                            // The loop header has no condition, so the size check below is its
                            // only exit, reached after flowList.size() rows.
                            for (int i = 0;; i++) {
                                if (i >= activity.flowList.size())
                                    break;
                                // Each row is inflated from item_reply_flow with no parent and
                                // then filled through id lookups on that row.
                                View view = View.inflate(activity,
                                        R.layout.item_reply_flow, null);
                                String operName1 = activity.flowList.get(i)
                                        .get("recvopername");
                                String astatus = activity.flowList
                                        .get(i).get("status");// 审批状态
                                String replytxt = activity.flowList
                                        .get(i).get("replytxt"); // 审批建议
                                String replydatetime = activity.flowList
                                        .get(i).get("replydatetime");
                                TextView operTextView = (TextView) view
                                        .findViewById(R.id.oper);
                                TextView agreeTextView = (TextView) view
                                        .findViewById(R.id.agree);
                                TextView contentTextView = (TextView) view
                                        .findViewById(R.id.content);
                                TextView timeTextView = (TextView) view
                                        .findViewById(R.id.time);
                                // The operator name is wrapped in 【】, so a missing recvopername
                                // shows as 【null】.
                                operTextView.setText("【" + operName1 + "】");
                                agreeTextView
                                        .setText(TravelReplyDetailActivity.statusName(astatus));
                                contentTextView.setText(replytxt);
                                timeTextView.setText(DateFormatUtil
                                        .formatDate(replydatetime));
                                // addView appends, so rows already in replyFlowLayout stay and the
                                // new rows follow them.
                                activity.replyFlowLayout.addView(view);
                            }
                        } else {
                            activity.replyFlowLayout.setVisibility(View.GONE);
                        }
                    } else {
                        activity.showToast(activity.ret.get("errordesc"));
                    }
                } else {
                    activity.showToast(R.string.no_data);
                }
                break;

            // Cases 1 and 2 differ only in the dialog text. Each creates a new LoadingDialog and
            // stores it in loadingDialog, where cases 0 and 3 find it to cancel.
            case 1:
                activity.loadingDialog = new LoadingDialog(
                        activity,
                        activity.getString(R.string.loaddialog_qrying_tips));
                activity.loadingDialog.show();
                break;

            case 2:
                activity.loadingDialog = new LoadingDialog(
                        activity,
                        activity.getString(R.string.loaddialog_saving_tips));
                activity.loadingDialog.show();
                break;

            // Sent after saveReply returns. Unlike case 0, datalist is not consulted, and success
            // depends only on ret's errorcode.
            case 3:
                if ((activity.loadingDialog != null)
                        && (activity.loadingDialog.isShowing()))
                    activity.loadingDialog.cancel();
                // An empty responseXml after saving shows get_data_fail and leaves the screen
                // open.
                if (LeaveHelper.isEmpty(activity.responseXml))
                    activity.showToast(R.string.get_data_fail);
                else if ("0".equals(activity.ret.get("errorcode"))) {
                    if(AppState.getInstance().travelTodoCount > 0){
                        AppState.getInstance().travelTodoCount --;
                    }
                    if(AppState.getInstance().todoCount > 0){
                        AppState.getInstance().todoCount --;
                    }
                    Intent it = new Intent();
                    it.setAction("com.lanleto.apply.num");
                    // The count goes out as a string extra.
                    it.putExtra("num",AppState.getInstance().todoCount+"");
                    activity.sendBroadcast(it);
                    StringBuilder content = new StringBuilder(
                            activity.nameText.getText().toString() + "提交了一条\n")
                            .append(activity.startTime + "至" + activity.endTime + "\n")
                            .append("从" + activity.fromAddr + "到" + activity.goAddr + "\n")
                            .append("的出差申请,请批复");

                    // With nextRadio checked, the whole operId is looked up as one value even if
                    // it holds commas, and an empty operId is skipped. Otherwise a list such as
                    // "a,b" is split and each id is looked up in turn, and a null operId skips the
                    // lookup.
                    if (activity.nextRadio.isChecked()) {
                        if (LeaveHelper.isNotEmpty(activity.operId)) {
                            LeaveHelper.lookupNameByType(activity.operId);
                        }
                    } else {
                        if (activity.operId != null) {
                            if (activity.operId.contains(",")) { // 如果有逗号，则分开
                                String operIdArr[] = activity.operId.split(",");
                                if (operIdArr != null && operIdArr.length > 0) {
                                    for (int i = 0; i < operIdArr.length; i++) {
                                        LeaveHelper.lookupNameByType(operIdArr[i]);
                                    }
                                }
                            } else { // 没有逗号，直接处理
                                LeaveHelper.lookupNameByType(activity.operId);
                            }
                        }
                    }
                    // setResult comes before finish so the caller that started this screen for a
                    // result receives RESULT_OK and the travelapplyid extra.
                    Intent intet=new Intent();
                    intet.putExtra("travelapplyid", activity.applyId);
                    activity.setResult(Activity.RESULT_OK,intet);
                    activity.finish();
                    activity.showToast("审批成功");
                } else {
                    // A non-zero errorcode keeps the screen open and shows the server's errordesc.
                    activity.showToast(activity.ret.get("errordesc"));
                }
                break;
        }
    }
}
