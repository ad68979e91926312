/*
 * Fills the check-in detail screen from the first row of the loaded data. Message 1 opens a
 * loading dialog. Message 0 rejects an empty response or an empty list; on errorcode "0" it writes
 * the sign-in and sign-out fields and works out where each punch came from. Every message-0 path
 * ends by dismissing the dialog.
 */
package com.lanleto.app.sign.checkwork;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

import java.util.HashMap;

final class DetailMessageHandler extends Handler {

	private CheckWorkDetailActivity activity;
	
	DetailMessageHandler(CheckWorkDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
			case 0:
				if(LeaveHelper.isEmpty(activity.responseXml)){
					Toast.makeText(activity, R.string.get_data_fail,Toast.LENGTH_SHORT).show();
					CheckWorkDetailActivity.dismissLoadingDialog(activity);
					return;
				}
				// A null list and an empty list both stop here, so get(0) below is always in
				// range.
				if(activity.datalist == null || activity.datalist.size() == 0){
					Toast.makeText(activity, R.string.no_data,Toast.LENGTH_SHORT).show();
					CheckWorkDetailActivity.dismissLoadingDialog(activity);
					return;
				}
				// A non-zero errorcode leaves every field as it was and only closes the dialog.
				if("0".equals(activity.ret.get("errorcode"))){
					HashMap<String,String> data = activity.datalist.get(0);
					activity.name.setText(data.get("opername"));
					activity.signPlace.setText(data.get("title"));
					activity.signTime.setText(LeaveHelper.formatDateTime(data.get("worklocationtime")));
					activity.signResult.setText(data.get("worklateflagname"));
					activity.signLocation.setText(data.get("workposdesc"));
					activity.signInDes.setText(data.get("workremark"));
					// Any result other than 正常, including a missing one, is drawn in red.
					if(!"正常".equals(data.get("worklateflagname"))){
						activity.signResult.setTextColor(Color.parseColor("#fb3b3b"));
					}
					activity.signOutPlace.setText(data.get("offtitle"));
					activity.signOutTime.setText(LeaveHelper.formatDateTime(data.get("offworklocationtime")));
					activity.signOutResult.setText(data.get("offworkleaveflagname"));
					activity.signOutLocation.setText(data.get("offworkposdesc"));
					activity.signOutDes.setText(data.get("offworkremark"));
					String mobile = data.get("workmobileno");
					String outmobile = data.get("offworkmobileno");
					String workOperName = data.get("workopername");
					String offworkOperName = data.get("offworkopername");
					String userMobile = data.get("mobileno");//登录用户的手机号
					String workImei = data.get("workimei");
					String offworkImei = data.get("offworkimei");
					// The sign-in source starts as 未知. It becomes own or another person's phone by
					// comparing mobile numbers, and a known workimei value overrides that. For
					// example, mobile equal to userMobile with workimei "wx" ends as 微信公众号打卡.
					String signInSource = "未知";
					if(LeaveHelper.isEmpty(mobile)){
						
					}else{
						// userMobile must be non-null whenever mobile is non-empty.
						if(userMobile.equals(mobile)){
							signInSource = "本人手机";
						}else{
							signInSource ="他人手机("+workOperName+")";
						}
					}
					// These checks run after the phone check, so web, leader, manager or wx always
					// win. Any other imei keeps the phone-based text.
					if(LeaveHelper.isNotEmpty(workImei)){
						if(workImei.equals("web")){
							signInSource = "电脑端打卡";
						}
						if(workImei.equals("leader")){
							signInSource = "领导补打卡";
						}
						if(workImei.equals("manager")){
							signInSource = "管理员打卡";
						}
						if(workImei.equals("wx")){
							signInSource = "微信公众号打卡";
						}
						
					}
					String signOutSource ="未知";
					// With no sign-out phone, the source stays 未知 when a sign-out time exists, and
					// is blank when there was no sign-out at all.
					if(LeaveHelper.isEmpty(outmobile)){
						if(LeaveHelper.isEmpty(data.get("offworklocationtime"))){
							signOutSource = "";
						}
					}else{
						if(userMobile.equals(outmobile)){
							signOutSource = "本人手机";
						}else{
							signOutSource ="他人手机("+offworkOperName+")";
						}
					}
					if(LeaveHelper.isNotEmpty(offworkImei)){
						if(offworkImei.equals("web")){
							signOutSource = "电脑端打卡";
						}
						if(offworkImei.equals("leader")){
							signOutSource = "领导补打卡";
						}
						if(offworkImei.equals("manager")){
							signOutSource = "管理员打卡";
						}
						if(offworkImei.equals("wx")){
							signOutSource = "微信公众号打卡";
						}
						
					}
					activity.signPhone.setText(signInSource);
					activity.signOutPhone.setText(signOutSource);
				}
				CheckWorkDetailActivity.dismissLoadingDialog(activity);
			break;
			case 1:
				// Each message 1 creates a new dialog and replaces the stored reference.
				activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.msg_load_ing));
				activity.loadingDialog.show();
			break;
		}
	}
}
