/*
 * Runs on the detail screen's thread and drives it from two messages: 1 opens a loading dialog,
 * and 0 closes it, parses responseXml into ret and fills the views from the activity's datalist
 * and flowList. TravelDetailLoadThread sends 1, loads the detail, then sends 0, so those fields
 * are filled before message 0 is handled. Only the first datalist row is shown. The sender's photo
 * is loaded by posting a TravelDetailPhotoLoader, which reaches the activity through this handler.
 */
package com.lanleto.app.apply.travel;

import android.os.Handler;
import android.os.Message;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

import java.util.HashMap;

final class TravelDetailHandler extends Handler {
    /**
     * Package-visible so TravelDetailPhotoLoader can reach the activity's downloader and head
     * image through this handler.
     */
    TravelDetailActivity activity;

    TravelDetailHandler(TravelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The null check covers a message 0 that arrives without an earlier 1, and
                // isShowing skips a dialog that is already closed.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()){
                    activity.loadingDialog.cancel();
                }
                // ret is parsed before the checks below and supplies the errorcode and errordesc
                // read in the last branch.
                activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
                // Checks run in order: an empty response shows the fetch-failure toast, an empty
                // or null datalist shows the no-data toast, and only then is errorcode looked at.
                if (LeaveHelper.isEmpty(activity.responseXml)) {
                    activity.showToast(R.string.get_data_fail);
                } else if (activity.datalist == null || activity.datalist.size() == 0) {
                    activity.showToast(R.string.no_data);
                } else {
                    if ("0".equals(activity.ret.get("errorcode"))) {
                        // Only the first row is displayed, even if datalist holds more.
                        HashMap<String, String> item = activity.datalist.get(0);
                        String operSex = item.get("opersex");
                        String operName = item.get("sendopername");
                        String fromAddr = item.get("fromaddr");
                        String goAddr = item.get("goaddr");
                        String transport = item.get("transport").toString();
                        String status = item.get("status").toString();
                        // Status "0" shows the wait icon, "1" the agree icon, and any other value
                        // the cha icon.
                        if ("0".equals(status)) {
                            activity.statusImage.setImageResource(R.drawable.wait_icon);
                        } else if ("1".equals(status)) {
                            activity.statusImage.setImageResource(R.drawable.agree_icon);
                        } else {
                            activity.statusImage.setImageResource(R.drawable.cha_icon);
                        }
                        // Transport "1" to "4" each set one drawable as background and clear the
                        // text; any other value removes the background and shows a text label
                        // instead.
                        if ("1".equals(transport)) {
                            activity.toolText.setBackgroundResource(R.drawable.feiji);
                            activity.toolText.setText(null);
                        } else if ("2".equals(transport)) {
                            activity.toolText.setBackgroundResource(R.drawable.huoche);
                            activity.toolText.setText(null);
                        } else if ("3".equals(transport)) {
                            activity.toolText.setBackgroundResource(R.drawable.qiche);
                            activity.toolText.setText(null);
                        } else if ("4".equals(transport)) {
                            activity.toolText.setBackgroundResource(R.drawable.lunchuan);
                            activity.toolText.setText(null);
                        } else {
                            activity.toolText.setBackgroundResource(0);
                            activity.toolText.setText("其他");
                        }
                        String sendoperid = item.get("sendoperid");
                        // The photo load is posted to the activity's handler, not run here, so it
                        // runs after this message has finished filling the views.
                        activity.handler.post( new TravelDetailPhotoLoader(this, sendoperid));
                        activity.nameText.setText(operName);
                        activity.startPlaceText.setText(fromAddr);
                        activity.endPlaceText.setText(goAddr);
                        // Keeps the first 16 characters of the formatted time; the formatted
                        // string must have at least 16 characters or substring throws.
                        activity.startTimeText.setText(LeaveHelper.formatDateTime(item.get("starttime")).substring(0,16));
                        activity.endTimeText.setText(LeaveHelper.formatDateTime(item.get("endtime")).substring(0,16));
                        activity.otherPersonText.setText(item.get("entourage"));
                        activity.requestText.setText(item.get("support"));
                        activity.reasonText.setText(item.get("travelreason"));
                        activity.inFeeText.setText(item.get("expectedcost"));
                        // The same flowList is rendered twice, once as progress and once as
                        // replies, each into its own layout.
                        DateFormatUtil.showFlowProgress(activity,activity.progressLayout, activity.flowList);
                        DateFormatUtil.showFlowReplies(activity,activity.replyLayout, activity.flowList);
                    } else {
                        // A non-zero errorcode shows the server's errordesc instead of filling the
                        // views.
                        activity.showToast(activity.ret.get("errordesc"));
                    }
                }
                break;
            case 1:
                // A new dialog is built for each message 1 and replaces the stored reference.
                activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
                activity.loadingDialog.show();
                break;
        }
    }
}
