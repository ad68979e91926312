/*
 * Handles codes 2 to 5 around a delete approval request. Code 2 opens the approval loading dialog,
 * and codes 3, 4 and 5 close it and act on the reply. Code 4 can ask for confirmation: the server
 * msg becomes pageTitle and activity.delayedTask is posted. ShowConfirmDialogTask uses pageTitle
 * as its dialog title, and its "是" button leads to a thread that posts code 5. Success returns
 * customid with RESULT_OK and closes the activity.
 */
package com.lanleto.app.check.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

final class CustomConfirmHandler extends Handler {
	private CustomCheckOneActivity activity;

	CustomConfirmHandler(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_checkapping_tips));
			activity.loadingDialog.show();
			break;
		case 3:
			if ((activity.loadingDialog != null)
					&& (activity.loadingDialog.isShowing())) {
				activity.loadingDialog.cancel();
			}

			// An empty reply returns before finish(), so the activity stays open; every other
			// outcome reaches finish() below.
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
				return;
			}
			// Unlike codes 4 and 5, ret is read as already filled rather than parsed from
			// responseXml here.
			if ("0".equals(activity.ret.get("errorcode"))) {
				// With errorcode "0" but shouldconfirm other than "0", the activity still closes,
				// without a result.
				if ("0".equals(activity.ret.get("shouldconfirm"))) {
					activity.showToast(activity.ret.get("msg"));
					Intent intent = new Intent();
					intent.putExtra("customid", activity.customId);
					activity.setResult(Activity.RESULT_OK, intent);

				}
			} else {
				activity.showToast("审批该条客户资料失败!");
			}
			activity.finish();
			break;
		case 4:
			if ((activity.loadingDialog != null)
					&& (activity.loadingDialog.isShowing())) {
				activity.loadingDialog.cancel();
			}
			// Parsing replaces whatever ret held, so errorcode and shouldconfirm come from this
			// reply only.
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			
			String errorCode = activity.ret.get("errorcode");
			String shouldConfirm = activity.ret.get("shouldconfirm");
			// shouldconfirm "0" returns customid and closes, "1" asks the user first, and any
			// other value does nothing more, leaving the activity open, as an error does.
			if ("0".equals(errorCode)) {
				if ("0".equals(shouldConfirm)) {
					String msgContent = "名为" + activity.customName + "的客户资料删除操作已被审批";

					msgContent += "\n" + "请到我的客户中刷新查看";

					LeaveHelper.lookupNameByType(activity.operId);
					SharedPreferences userPreferences = activity
							.getSharedPreferences("qix", Context.MODE_PRIVATE);

					userPreferences.getInt(AppState
							.getInstance().getDefaultString() + "_login", 0);

					Intent intent = new Intent();
					intent.putExtra("customid", activity.customId);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else if ("1".equals(shouldConfirm)) {
					// the server asks for confirmation; show its message in a dialog
					activity.pageTitle = activity.ret.get("msg");
					activity.handler.post(activity.delayedTask);
				}
			} else {
				activity.showToast("审批该条客户资料失败!");
			}

			break;
		case 5:
			if ((activity.loadingDialog != null)
					&& (activity.loadingDialog.isShowing())) {
				activity.loadingDialog.cancel();
			}
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			// Unlike code 4 there is no shouldconfirm check: errorcode "0" alone counts as
			// success, and on failure the activity stays open.
			if ("0".equals(activity.ret.get("errorcode"))) {
				activity.showToast(activity.ret.get("msg"));
				String msgContent = "名为" + activity.customName + "的客户资料删除操作已被审批";

				msgContent += "\n" + "请到我的客户中刷新查看";

				LeaveHelper.lookupNameByType(activity.operId);
				SharedPreferences userPreferences = activity
						.getSharedPreferences("qix", Context.MODE_PRIVATE);

				userPreferences.getInt(AppState.getInstance()
						.getDefaultString() + "_login", 0);
				Intent intent = new Intent();
				intent.putExtra("customid", activity.customId);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				activity.showToast("审批该条客户资料失败!");
			}

			break;
		}
	}
}
