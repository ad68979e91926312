/*
 * Runs on the looper of the thread that creates it and turns what LeaveAddActivity leaves in its
 * shared fields (responseXml, ret, datalist, detailResponse, detailResultMap) into dialogs, toasts
 * and form contents. Message 1 opens the loading dialog. Messages 0, 2 and 3 close it before
 * reading results, so the worker has to fill those fields before it sends the message. As
 * LeaveAddLoadThread sends them, 2 follows loading the detail and dictionary for a new
 * application, and 3 follows loading the detail and the stored application for an edit. Message 0
 * handles the reply to a submission.
 */
package com.lanleto.app.apply.leave;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.custview.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class LeaveAddHandler extends Handler {
    private LeaveAddActivity activity;

    LeaveAddHandler(LeaveAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                // responded
                if (null != this.activity.loadingDialog
                        && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.cancel();
                }
                // The three exact reply strings are plain-text rejections and are checked before
                // any XML parsing; any other non-empty reply is parsed as XML. For example,
                // "overrun" shows the over-the-limit toast and the form stays open.
                if (LeaveHelper.isEmpty(this.activity.responseXml)) {
                    this.activity.showToast(R.string.get_data_fail);
                } else if (this.activity.responseXml.equals("overrun")) {
                    this.activity.showToast("请假时长超出限制");
                } else if (this.activity.responseXml.equals("timenotvalue")) {
                    this.activity.showToast("结束时间应大于开始时间");
                } else if (this.activity.responseXml.equals("yearless")) {
                    this.activity.showToast("年休假请假时长必须大于一小时");
                } else {
                    // ret is replaced by this reply's parsed fields. Only errorcode "0" counts as
                    // success; any other value shows errordesc and keeps the form open for another
                    // try.
                    this.activity.ret = LeaveHelper.parseSimpleXml(this.activity.responseXml);
                    if ("0".equals(this.activity.ret.get("errorcode"))) {

                        this.activity.showToast(this.activity.ret.get("errordesc"));
                        // The caller receives RESULT_OK once finish runs below. LeaveListActivity,
                        // which opens this screen with request code 0, reloads its list from page
                        // 1 on that result.
                        this.activity.setResult(LeaveAddActivity.RESULT_OK);
                        // defaultTag keeps the new application's id taken from the reply.
                        this.activity.defaultTag = this.activity.ret.get("leaveapplyid");
                        // operId holds one approver id or several joined by commas, such as "a,b".
                        // That value is split, and each id is looked up in turn; the single-id
                        // branch does the same for one id.
                        if (this.activity.operId.contains(",")) {
                            String[] arry = this.activity.operId.split(",");
                            if (null != arry && arry.length > 0) {
                                for (int i = 0; i < arry.length; i++) {
                                    String personid = LeaveHelper.lookupNameByType(arry[i]);
                                    // The login flag is read from the private "qix" preferences
                                    // under AppState's default string plus "_login"; the value 1
                                    // means it is set.
                                    SharedPreferences sp = this.activity
                                            .getSharedPreferences("qix", LeaveAddActivity.MODE_PRIVATE);
                                    if (LeaveHelper
                                            .isNotEmpty(personid)) {
                                        if (sp.getInt(String.valueOf(AppState
                                                .getInstance().getDefaultString()) + "_login", 0) == 1) {
                                            LeaveHelper.isNotEmpty(this.activity.defaultTag);
                                        }
                                    }
                                }
                            }
                        } else {
                            String personid = LeaveHelper.lookupNameByType(this.activity.operId);
                            SharedPreferences sp = this.activity.getSharedPreferences("qix",
                                    LeaveAddActivity.MODE_PRIVATE);
                            if (LeaveHelper.isNotEmpty(personid)) {
                                if (sp.getInt(
                                        String.valueOf(AppState.getInstance().getDefaultString())
                                                + "_login", 0) == 1) {
                                    LeaveHelper.isNotEmpty(this.activity.defaultTag);
                                }

                            }
                        }
                        // The screen closes only on success; every failure path above leaves it
                        // open.
                        this.activity.finish();
                    } else {
                        this.activity.showToast(this.activity.ret.get("errordesc"));
                    }
                }

                break;

            case 1:
                // A new dialog is created each time and replaces the reference that cases 0, 2 and
                // 3 cancel.
                this.activity.loadingDialog = new LoadingDialog(this.activity,
                        this.activity.getString(R.string.loaddialog_qrying_tips));
                this.activity.loadingDialog.show();
                break;
            case 2:
                // responded
                if (null != this.activity.loadingDialog
                        && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.cancel();
                }
                // This case checks only responseXml for emptiness. ret and datalist are read as
                // the worker already parsed them, so both must be set before message 2 is sent.
                if (LeaveHelper.isEmpty(this.activity.responseXml)) {
                    this.activity.showToast(R.string.get_data_fail);
                } else {
                    if ("0".equals(this.activity.ret.get("errorcode"))
                            && this.activity.datalist.size() > 0) {
                        HashMap<String, String> data = this.activity.datalist.get(0);
                        if ("1".equals(data.get("useflag"))) {
                            this.activity.smsCheckBox.setChecked(true);
                        }
                    } else {
                        this.activity.showToast(this.activity.ret.get("errordesc"));
                    }

                    // detailResponse carries the leave types and the annual-leave balance. Its
                    // result code comes from detailResultMap, which is kept separate from ret.
                    if (!LeaveHelper
                            .isEmpty(this.activity.detailResponse)) {
                        if ("0".equals(this.activity.detailResultMap.get("errorcode"))) {
                            List<Option> typeList = LeaveHelper
                                    .parseOptionList(this.activity.detailResponse, "leavetype");
                            ArrayAdapter<Option> typeAdapter = new ArrayAdapter<Option>(
                                    this.activity,
                                    android.R.layout.simple_spinner_item,
                                    typeList);
                            this.activity.typeSpinner.setAdapter(typeAdapter);
                            typeAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // leavedays is rounded half-up to one decimal. For example, "2.45"
                            // becomes 2.5 and shows "您还有 2.5 天年假", while "-0.3" or "0.04" round to
                            // -0.3 and 0.0, which are at most zero and show 0 days. The exact
                            // string "0" skips the block, so the label keeps its earlier
                            // visibility and text. A value that is not a number makes the
                            // BigDecimal constructor throw.
                            this.activity.annualDays = this.activity.detailResultMap.get("leavedays");
                            if (!"0".equals(this.activity.annualDays)) {
                                BigDecimal b = new BigDecimal(
                                        this.activity.annualDays);

                                double ylfts = b.setScale(1,
                                        BigDecimal.ROUND_HALF_UP).doubleValue();

                                if (ylfts <= 0) {
                                    this.activity.annualLeaveDaysText.setVisibility(View.VISIBLE);
                                    this.activity.annualLeaveDaysText.setText("您还有 0 天年假");
                                } else {
                                    this.activity.annualLeaveDaysText.setVisibility(View.VISIBLE);
                                    this.activity.annualLeaveDaysText.setText("您还有 "
                                            + ylfts + " 天年假");
                                }
                            }
                        } else {
                            this.activity.showToast(this.activity.ret
                                    .get("errordesc"));
                        }
                    } else {
                        this.activity.showToast(R.string.get_data_fail);
                    }
                }
                break;
            case 3:
                // 加载编辑数据
                if (null != this.activity.loadingDialog
                        && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.cancel();
                }
                // Here ret holds the worker's parse of the loaded application, while the field
                // values come from a fresh parse of responseXml. Only the first datalist row is
                // used.
                if (!LeaveHelper.isEmpty(this.activity.responseXml)) {
                    if ("0".equals(this.activity.ret.get("errorcode"))) {
                        HashMap<String, Object> map = (HashMap) LeaveHelper.parseXmlToMap(this.activity.responseXml);
                        ArrayList<HashMap<String, String>> maplist = (ArrayList<HashMap<String, String>>) map
                                .get("datalist");
                        HashMap<String, String> hashMap = maplist.get(0);
                        // starttime and endtime are split by position: the first 8 characters go
                        // to formatDate and the rest go to formatTime. A 12-character value
                        // therefore gives characters 0–7 as the date and 8–11 as the time, and a
                        // value shorter than 8 characters makes substring throw.
                        this.activity.startDateEdit.setText(DateFormatUtil
                                .formatDate(hashMap.get("starttime")
                                        .substring(0,
                                                8)));
                        this.activity.startTimeEdit.setText(DateFormatUtil.formatTime(hashMap.get(
                                "starttime").substring(8)));
                        this.activity.endDateEdit.setText(DateFormatUtil.formatDate(hashMap.get(
                                "endtime").substring(0,
                                8)));
                        this.activity.endTimeEdit.setText(DateFormatUtil.formatTime(hashMap.get(
                                "endtime").substring(8)));
                        this.activity.reasonEdit.setText(hashMap.get("leavereason"));
                        // The type adapter is rebuilt from detailResponse, and the stored
                        // leavetype is then used as a spinner position, so code "2" selects the
                        // third option. The option order therefore has to match the type codes,
                        // and a non-numeric code makes parseInt throw.
                        this.activity.typeSpinner.setAdapter(new ArrayAdapter<Option>(this.activity,
                                android.R.layout.simple_spinner_item,
                                LeaveHelper.parseOptionList(this.activity.detailResponse, "leavetype")));
                        this.activity.typeSpinner.setSelection(Integer.parseInt(hashMap
                                .get("leavetype")));
                        // operId is replaced by the stored approver ids, which case 0 later splits
                        // on commas after a successful submit.
                        this.activity.operId = hashMap
                                .get("recvoperid");
                        this.activity.toNameText.setText(hashMap
                                .get("recvopername"));
                    } else {
                        this.activity.showToast(this.activity.ret
                                .get("errordesc"));
                    }
                } else {
                    this.activity.showToast(R.string.get_data_fail);
                }
                break;
            default:
                break;
        }
    }

}
