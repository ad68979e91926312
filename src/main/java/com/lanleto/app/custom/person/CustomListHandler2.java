/*
 * Handler created with the default constructor, so it runs on the looper of the thread that built
 * it, and it turns codes from the worker threads into UI work on the customer list activity.
 * Workers fill activity.responseJson or activity.datalist and then send a code: 6 shows a loading
 * dialog, 0 builds the sorted list, 3 and 5 handle the undo-delete and confirmed-delete replies,
 * and 4 handles the first delete reply, which may ask for confirmation. Code 2, which the workers
 * also send, falls to default and does nothing. All state is read and written through the shared
 * activity fields.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.adapter.CustomerIndexAdapter;
import com.lanleto.custview.LoadingDialog;

import java.util.Collections;

final class CustomListHandler2 extends Handler {
	private CustomListByIdActivity activity;

	CustomListHandler2(CustomListByIdActivity activity) {
		this.activity=activity;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// On success the activity reopens itself with its current company, customer, duty,
		// operator and level extras and then finishes; on failure the server msg is shown.
		case 3:
			// 删除数据解析
			if (LeaveHelper.isEmpty(activity.responseJson)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				activity.ret = JSONObject.parseObject(activity.responseJson);
				// errorcode must arrive as the string "0"; a numeric JSON 0 is a different object
				// and does not equal it.
				if ("0".equals(activity.ret.get("errorcode")) ) {
					activity.showToast("成功取消删除此用户！ ");			
					Intent intent = new Intent(activity, CustomListByIdActivity.class);
					Bundle extras = new Bundle();
					extras.putString("comName", activity.companyName);
					extras.putString("cusName", activity.customName);
					extras.putString("DutID", activity.dutyId);
					extras.putString("OpeID", activity.operId);
					extras.putString("CusLv", activity.customLevel);
					intent.putExtras(extras);
					activity.startActivity(intent);	
					activity.finish();
				} else {
					activity.showToast("取消删除失败： " + activity.ret.get("msg"));
				}
			}
			break;
		case 0:
			// Closes the dialog shown by code 6; the null check covers a code 0 that arrives
			// without an earlier 6.
			if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing()){
				activity.loadingDialog.cancel();
			}
			// A null or empty datalist leaves the old adapter and filteredCustomers as they were
			// and only shows a no-data toast.
			if (activity.datalist != null && activity.datalist.size() != 0) {
				activity.allCustomers= CustomListByIdActivity.parseCustomList(activity, activity.datalist);
				// Sorting happens before the adapter is built, so adapter positions and the
				// sidebar's section lookups follow pinyinComparator order.
				Collections.sort(activity.allCustomers, activity.pinyinComparator);
				activity.adapter = new CustomerIndexAdapter(activity, activity.allCustomers);
				activity.listView.setAdapter(activity.adapter);
				// filteredCustomers gets its own copy of the sorted list, so the click listeners'
				// positions match the new adapter's rows.
				activity.filteredCustomers.clear();
				activity.filteredCustomers.addAll(activity.allCustomers);				
			} else {
				activity.showToast(R.string.no_data);
			}
			break;
		case 4:
			// 逻辑删除数据解析
			if (LeaveHelper.isEmpty(activity.responseJson)) {
				activity.showToast(R.string.get_data_fail);
				return;
			}
			
			activity.ret = JSONObject.parseObject(activity.responseJson);
			String errorCode = LeaveHelper.toStringSafe(activity.ret.get("errorcode"));
			String shouldConfirm = LeaveHelper.toStringSafe(activity.ret.get("shouldconfirm"));
			if ("0".equals(errorCode)) {
				// msg is kept in serverMsg because a confirm dialog later uses it as its title.
				activity.serverMsg = LeaveHelper.toStringSafe(activity.ret.get("msg"));
				// shouldconfirm selects the next step: "0" only shows the message, "1" posts
				// loadRunnable, "2" posts refreshRunnable, and any other value shows a toast
				// saying the information cannot be recognised.
				if ("0".equals(shouldConfirm)) {
					activity.showToast(activity.serverMsg);
				} else if ("1".equals(shouldConfirm)) {
					// The runnable is posted to activity.handler instead of running here, so it
					// runs after this message has been handled.
					activity.handler.post(activity.loadRunnable);
				} else if ("2".equals(shouldConfirm)) {
					activity.handler.post(activity.refreshRunnable);
				} else {
					activity.showToast("无法识别信息！");
				}
			} else {
				activity.showToast(LeaveHelper.toStringSafe(activity.ret.get("msg")));
			}
			break;
		case 5:
			// 逻辑删除数据解析
			if (LeaveHelper.isEmpty(activity.responseJson)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				// This case reads activity.ret as left by the last parse and does not parse
				// responseJson itself.
				if ("0".equals(activity.ret.get("errorcode"))) {
					activity.showToast(LeaveHelper.toStringSafe(activity.ret.get("msg")));					
					Intent intent = new Intent(activity, CustomListByIdActivity.class);
					Bundle extras = new Bundle();
					extras.putString("comName", activity.companyName);
					extras.putString("cusName", activity.customName);
					extras.putString("DutID", activity.dutyId);
					extras.putString("OpeID", activity.operId);
					extras.putString("CusLv", activity.customLevel);
					intent.putExtras(extras);
					activity.startActivity(intent);	
					activity.finish();
				} else {
					activity.showToast(LeaveHelper.toStringSafe(activity.ret.get("msg")));					
				}
			}
			break;
		case 6:
			// Each code 6 creates a new dialog, and code 0 later cancels whichever dialog
			// activity.loadingDialog holds at that time.
			activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
			activity.loadingDialog.show();
			break;
		default:
			break;
		}
	}
}
