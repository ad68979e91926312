/*
 * Fills the patch-clock detail screen from the server reply. The first item sets the name, dates,
 * type, location, approval status and reason texts. Each entry in replies is inflated into an
 * item_reply_flow row and appended to replyFlowLayout. An errorcode other than "0" and a failed
 * request leave the screen unchanged.
 */
package com.lanleto.app.patch;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * 获取补打卡详情的回调类
 * 
 * @ClassName DetailCallback
 */
final class DetailCallback extends RequestCallBack<String> {

	/**
	 * 发生调用的界面
	 */
	private PatchDetailedAc activity;

	/**
	 * 唯一构造器
	 */
	DetailCallback(PatchDetailedAc detailedAc) {
		this.activity = detailedAc;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	/**
	 * Parses the reply into the activity's detailModel first, so it is replaced even when the later
	 * check fails.
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			activity.detailModel = JSONObject.parseObject(responseInfo.result,
					PatchDetailModel.class);
			if ("0".equals(activity.detailModel.errorcode)) {
				// Only the first item is shown; an empty items list throws
				// IndexOutOfBoundsException here.
				PatchItem item = activity.detailModel.items.get(0);
				activity.nameText.setText(item.getOpername());
				String createTime = DateFormatUtil.formatDate(item.getCreatedatetime());
				activity.createTimeText.setText("创建日期:" + createTime);
				String patchTime = DateFormatUtil.formatDate(item.getChecktime());
				activity.patchTimeText.setText("补打卡日期:" + patchTime);
				// A checktype of "1" shows 上班; any other value, null included, shows 下班.
				activity.patchTypeText.setText("类型:"
						+ ("1".equals(item.getChecktype()) ? "上班" : "下班"));
				activity.locationText.setText("考勤地点:" + item.getCompanychkworksetname());
				activity.timeSlotText.setText("审批状态:" + item.getStatusname());
				activity.reasonText.setText("补卡原因:" + item.getCheckdesc());
				List<Object> replies = activity.detailModel.replies;
				// With no replies the layout is hidden. Otherwise rows are added without removing
				// existing children, so each successful call adds its rows to those already there.
				if (replies != null && replies.size() > 0) {
					activity.replyFlowLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < replies.size(); i++) {
						View addView = View.inflate(activity,
								R.layout.item_reply_flow, null);
						// fastjson parses untyped JSON objects as JSONObject, which implements
						// Map, so each reply is read by key.
						Map<?, ?> reply = (Map<?, ?>) replies.get(i);
						TextView operText = (TextView) addView
								.findViewById(R.id.oper);
						TextView agreeText = (TextView) addView
								.findViewById(R.id.agree);
						TextView contentText = (TextView) addView
								.findViewById(R.id.content);
						TextView timeText = (TextView) addView
								.findViewById(R.id.time);
						operText.setText("【" + reply.get("recvopername") + "】");
						// status, replytxt and replydatetime are cast to String, so they must
						// arrive as JSON strings; a numeric value would throw ClassCastException.
						agreeText.setText(PatchDetailedAc.getStatusText((String) reply.get("status")));
						contentText.setText((String) reply.get("replytxt"));
						timeText.setText(LeaveHelper.formatDateTime((String) reply.get("replydatetime")));
						activity.replyFlowLayout.addView(addView);
					}
				} else {
					activity.replyFlowLayout.setVisibility(View.GONE);
				}

			}
		}
	}
}
