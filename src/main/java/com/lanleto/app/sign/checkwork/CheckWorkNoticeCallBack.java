/*
 * Handles the JSON reply of the attendance-reminder request and updates CheckWorkAc's clock label
 * and alert layout. On errorcode "0", a first datalist entry that carries opcheckworknoticeinfoid
 * marks the reminder as on and stores its weekday and reminder ids on the activity. An empty
 * datalist or an entry without that id shows the reminder as off, and any other errorcode shows
 * errordesc.
 */
package com.lanleto.app.sign.checkwork;

import android.view.View;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取考勤提醒
 */
final class CheckWorkNoticeCallBack extends RequestCallBack<String> {
	private CheckWorkAc activity;
	CheckWorkNoticeCallBack(CheckWorkAc activity) {
		super();
		this.activity = activity;
	}

	/**
	 * A failed request is ignored, and the reminder display stays as it was.
	 */
	@Override
	public final void onFailure(HttpException error, String msg) {}

	@Override
	public final void onSuccess(ResponseInfo<String> result) {
		if (LeaveHelper.isNotEmpty(result.result)) {
			try {
				JSONObject reply = new JSONObject(result.result);
				if ("0".equals(reply.getString("errorcode"))) {
					if (reply.has("datalist") && reply.getJSONArray("datalist").length() > 0) {
						JSONArray array = reply.getJSONArray("datalist");
						JSONObject alert = array.getJSONObject(0);
						if(alert.has("opcheckworknoticeinfoid")){
							activity.clockText.setText("已开启");
							activity.circleAlertLayout.setVisibility(View.VISIBLE);
							activity.clockText.setTextColor(activity.getResources().getColor(R.color.text_blue));
							activity.weekdays = alert.getString("weekday");
							boolean haveAlert = "true".equals((activity.checkModel.getHavescheduling()));
							// With scheduling, each entry's id is appended to alarmIds with a
							// trailing comma; starting from an empty alarmIds, ids 5 and 9 give
							// "5,9,". Without scheduling only the first entry's id is kept.
							if(haveAlert){
								for (int i = 0; i < array.length(); i++) {
									JSONObject notice = array.getJSONObject(i);
									activity.alarmIds = activity.alarmIds + notice.getString("opcheckworknoticeinfoid") + ",";
								}
							} else {
								activity.alarmIds = alert.getString("opcheckworknoticeinfoid");
							}
						}else {
							activity.clockText.setTextColor(activity.getResources().getColor(R.color.text_gray));
							activity.clockText.setText("未开启");
							activity.circleAlertLayout.setVisibility(View.GONE);
						}
						
					}else {
						activity.clockText.setTextColor(activity.getResources().getColor(R.color.text_gray));
						activity.clockText.setText("未开启");
						activity.circleAlertLayout.setVisibility(View.GONE);
					}
				} else {
					activity.showToast(reply.getString("errordesc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			activity.showToast(R.string.checkwork_notice_data_error_text);
		}
	}

}
