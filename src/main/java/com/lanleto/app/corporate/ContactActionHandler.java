/*
 * Handles messages sent to the contact detail screen and reads and writes that screen's fields
 * directly. Message 0 fills the detail views from the first row of activity.datalist once
 * activity.responseXml parses with errorcode "0"; it also posts an AvatarLoadTask and attaches
 * click listeners to the numbers that are not empty. Message 1 appends activity.phoneNumber to the
 * stored avoid-message list and message 2 removes it. Both act only when activity.ret already
 * holds errorcode "0".
 */
package com.lanleto.app.corporate;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.HashMap;

/**
 * 通讯录详情界面的消息处理
 */
final class ContactActionHandler extends Handler {
    /**
     * The detail screen whose views and data this handler, and every listener it creates, read
     * through; it is set once in the constructor.
     */
    CorporateContactDetailActivity activity;

    ContactActionHandler(CorporateContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        JSONObject cacheJson;
        switch (message.what) {
            case 0:
                // An empty response shows the fetch-failure toast and a response with no rows
                // shows no-data; parsing happens only when both are present.
                if (LeaveHelper.isEmpty(activity.responseXml)) {
                    activity.showToast(R.string.get_data_fail);
                } else if (activity.datalist == null || activity.datalist.size() == 0) {
                    activity.showToast(R.string.no_data);
                } else {
                    // ret is stored on the activity, so later messages 1 and 2 check this parse
                    // result and its errorcode.
                    activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
                    if ("0".equals(activity.ret.get("errorcode"))) {
                        // Only the first row is shown, and the cast assumes the datalist elements
                        // are string maps.
                        HashMap<String, String> employee = (HashMap<String, String>) activity.datalist.get(0);
                        String operName = LeaveHelper.trimOrEmpty(employee.get("opername"));
                        String gender = LeaveHelper.trimOrEmpty(employee.get("opersex"));
                        String departFlag = LeaveHelper.trimOrEmpty(employee.get("departflag"));
                        String departName = LeaveHelper.trimOrEmpty(employee.get("departname"));
                        String mobileNo = LeaveHelper.trimOrEmpty(employee.get("mobileno"));
                        String contactTel = LeaveHelper.trimOrEmpty(employee.get("contacttel"));
                        String mobileCornet = LeaveHelper.trimOrEmpty(employee.get("mobilecornet"));
                        String telephoneCornet = LeaveHelper.trimOrEmpty(employee.get("telephonecornet"));
                        String otherTel = LeaveHelper.trimOrEmpty(employee.get("othertel"));
                        String openFlag = LeaveHelper.trimOrEmpty(employee.get("openflag"));
                        String operId = LeaveHelper.trimOrEmpty(employee.get("operid"));
                        // operPost is not passed through trimOrEmpty; it goes as is through
                        // emptyToDash into the departFlag view.
                        String operPost = employee.get("operpost");

                        if (LeaveHelper.isNotEmpty(operId)) {
                            // The avatar load is posted to the activity's handler and not run
                            // inline; with an empty operId nothing is queued and the icon stays
                            // unchanged.
                            activity.handler.post(new AvatarLoadTask(this, operId));
                        }

                        // Any gender value other than "1", including an empty one, is shown as 女.
                        String genderText = "1".equals(gender) ? "男" : "女";
                        if ("1".equals(departFlag)) {
                        }
                        // openFlag "1" gives 开通 and "2" gives 未开通; any other value gives an empty
                        // string, which then goes through emptyToDash.
                        String statusText = "1".equals(openFlag) ? "开通" : ("2".equals(openFlag) ? "未开通" : "");

                        activity.opername.setText(operName);
                        activity.sexName.setText(LeaveHelper.emptyToDash(genderText));
                        activity.departFlag.setText(LeaveHelper.emptyToDash(operPost));
                        activity.departName.setText(LeaveHelper.emptyToDash(departName));
                        // Each number is underlined and made clickable only when it is not empty;
                        // an empty number leaves that view's text and listener as they were. The
                        // mobile and office listeners both call openTelOne.
                        if (LeaveHelper.isNotEmpty(mobileNo)) {
                            activity.mobileNo.setText(Html.fromHtml("<u>" + mobileNo + "</u>"));
                            activity.mobileNo.setOnClickListener(new PhoneClickListener(this, mobileNo));
                        }
                        if (LeaveHelper.isNotEmpty(contactTel)) {
                            activity.officeTel.setText(Html.fromHtml("<u>" + contactTel + "</u>"));
                            activity.officeTel.setOnClickListener(new TelClickListener(this, contactTel));
                        }
                        if (LeaveHelper.isNotEmpty(mobileCornet)) {
                            activity.mobileCornet.setText(Html.fromHtml("<u>" + mobileCornet + "</u>"));
                            activity.mobileCornet.setOnClickListener(new ValueClickListener(this, mobileCornet));
                        }
                        if (LeaveHelper.isNotEmpty(telephoneCornet)) {
                            activity.telephoneCornet.setText(Html.fromHtml("<u>" + telephoneCornet + "</u>"));
                            activity.telephoneCornet.setOnClickListener(new SecondValueClickListener(this, telephoneCornet));
                        }
                        if (LeaveHelper.isNotEmpty(otherTel)) {
                            activity.otherTel.setText(Html.fromHtml("<u>" + otherTel + "</u>"));
                            activity.otherTel.setOnClickListener(new ThirdValueClickListener(this, otherTel));
                        }
                        activity.scms.setText(LeaveHelper.emptyToDash(statusText));
                    }
                }
                break;
            case 2:
                // If ret is still null or its errorcode is not "0", the message is ignored.
                if (activity.ret != null && "0".equals(activity.ret.get("errorcode"))) {
                    // The avoid-message cache is touched only when the "_avoidmsg" flag for the
                    // user's mobileNo is 1.
                    int hasSpecialFlag = LoginCacheDataTimer.sp_cache.getInt((activity.application.mobileNo + "_avoidmsg"), 0);
                    if (hasSpecialFlag == 1) {
                        // The cache string is parsed as a JSON object whose "datalist" array holds
                        // one object per number under the "othermobileno" key.
                        cacheJson = JSONObject.parseObject(DFPreferenceUtils.getAvoidMsgCache(activity.getApplicationContext()));
                        JSONArray dataArray = cacheJson.getJSONArray("datalist");
                        // A missing or empty list is neither scanned nor saved back.
                        if (dataArray != null && dataArray.size() > 0) {
                            for (int idx = 0; idx < dataArray.size(); idx++) {
                                JSONObject item = (JSONObject) dataArray.get(idx);
                                String otherNo = item.getString("othermobileno");
                                // Matching is exact string equality with activity.phoneNumber, and
                                // only the first match is removed.
                                if (otherNo.equals(activity.phoneNumber)) {
                                    dataArray.remove(idx);
                                    // The break must follow remove: removal shifts later items
                                    // down one index, so continuing the loop would skip the next
                                    // element.
                                    break;
                                }
                            }
                            // The whole object is written back, so any other keys in the cached
                            // JSON are kept.
                            DFPreferenceUtils.saveAvoidMsgCache(activity.getApplicationContext(), cacheJson.toString());
                        }
                    }
                }
                break;
            case 1:
                if (activity.ret != null && "0".equals(activity.ret.get("errorcode"))) {
                    int hasSpecialFlag = LoginCacheDataTimer.sp_cache.getInt((activity.application.mobileNo + "_avoidmsg"), 0);
                    if (hasSpecialFlag == 1) {
                        cacheJson = JSONObject.parseObject(DFPreferenceUtils.getAvoidMsgCache(activity.getApplicationContext()));
                        JSONArray dataArray = cacheJson.getJSONArray("datalist");
                        // A cache with no datalist gets a fresh array, which is then put back into
                        // the object before saving.
                        if (dataArray == null) {
                            dataArray = new JSONArray();
                        }
                        JSONObject newEntry = new JSONObject();
                        newEntry.put("othermobileno", activity.phoneNumber);
                        // There is no duplicate check: adding the same number twice stores two
                        // entries, and message 2 removes only one of them.
                        dataArray.add(newEntry);
                        cacheJson.put("datalist", dataArray);
                        DFPreferenceUtils.saveAvoidMsgCache(activity.getApplicationContext(), cacheJson.toString());
                    }
                }
                break;
            default:
                break;
        }
    }
}
