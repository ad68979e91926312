/*
 * Handles codes 0, 2, 3 and 4 for the activity, doing the UI work that follows a request. Codes 2
 * and 4 open a loading dialog, with query text and approval text respectively. Codes 0 and 3 close
 * it and read what the request left in the activity's fields, such as responseXml and ret. Code 0
 * fills the grid and code 3, on success, updates the shared pending counts in AppState, returns
 * modPachNo to the caller and finishes.
 */
package com.lanleto.app.check.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

final class CustomCheckOneHandler extends Handler {
	private CustomCheckOneActivity activity;

	CustomCheckOneHandler(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if ((activity.loadingDialog != null)
					&& (activity.loadingDialog.isShowing())) {
				activity.loadingDialog.cancel();
			}

			// The checks run in order and each returns early with a toast: no reply, then an empty
			// datalist, then an errorcode other than "0"; the grid is filled only when all pass.
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
				return;
			}
			if (activity.datalist == null || activity.datalist.size() == 0) {
				activity.showToast(R.string.no_data);
				return;
			}
			if (!"0".equals(activity.ret.get("errorcode"))) {
				activity.showToast("查询客户资料失败了!");
				return;
			}
			CustomInfoAdapter detailAdapter = new CustomInfoAdapter(activity);
			activity.gridView.setAdapter(detailAdapter);
			// Any readonlyFlag other than the string "true", null included, shows the agree and
			// reject buttons.
			if (!"true".equals(activity.readonlyFlag)) {
				activity.agreeButton.setVisibility(View.VISIBLE);
				activity.rejectButton.setVisibility(View.VISIBLE);
			} else {
				activity.agreeButton.setVisibility(View.GONE);
				activity.rejectButton.setVisibility(View.GONE);
			}
			break;
		case 2:
			activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
			activity.loadingDialog.show();
			break;
		case 3:
			if ((activity.loadingDialog != null)
					&& (activity.loadingDialog.isShowing())) {
				activity.loadingDialog.cancel();
			}
			Log.e("handler 0 ", activity.responseXml);

			// ret is not parsed here, so it must already hold the approval reply when message 3
			// arrives.
			if ("0".equals(activity.ret.get("errorcode"))) {
				activity.showToast("成功审批该客户资料");
				if ("0".equals(activity.operType)) {
					if (AppState.getInstance().customAddTodoCount > 0)
						AppState.getInstance().customAddTodoCount -= 1;
					if (AppState.getInstance().todoCount > 0)
						AppState.getInstance().todoCount -= 1;
					Intent numIntent = new Intent();
					numIntent.setAction("com.lanleto.apply.num");
					numIntent.putExtra("num", AppState.getInstance().todoCount + "");
					activity.sendBroadcast(numIntent);
				} else if ("1".equals(activity.operType)) {
					if (AppState.getInstance().customModTodoCount > 0)
						AppState.getInstance().customModTodoCount -= 1;
				} else {
					if (AppState.getInstance().customDelTodoCount > 0)
						AppState.getInstance().customDelTodoCount -= 1;
				}

				String msgContent = "名为" + activity.customName + "的客户资料已审批";

				msgContent += "\n" + "请到我的客户中刷新查看";

				LeaveHelper.lookupNameByType(activity.operId);
				SharedPreferences userPreferences = activity
						.getSharedPreferences("qix", Context.MODE_PRIVATE);

				userPreferences.getInt(AppState.getInstance()
						.getDefaultString() + "_login", 0);

				// The caller gets RESULT_OK with modpachno only on success; on failure the
				// activity stays open.
				Intent intent = new Intent();
				intent.putExtra("modpachno", activity.modPachNo);
				activity.setResult(Activity.RESULT_OK, intent);

				activity.finish();
			} else {
				activity.showToast("审批该客户资料失败了!");
			}

			break;
		case 4:
			activity.loadingDialog = new LoadingDialog(activity,
					activity.getString(R.string.loaddialog_checkapping_tips));
			activity.loadingDialog.show();
			break;
		}
	}
}
