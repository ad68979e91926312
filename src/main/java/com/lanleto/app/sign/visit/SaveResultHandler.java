/*
 * Receives the message sent by SaveThread once saving is done, closes the saving dialog and acts
 * on the server's reply stored in activity.ret.
 */
package com.lanleto.app.sign.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanleto.R;

/**
 * 设置（保存备注）操作后Handler
 */
final class SaveResultHandler extends Handler {

	private VisitSignModDescAty activity;

	SaveResultHandler(VisitSignModDescAty activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		// Only what 0 is handled; any other message is ignored.
		case 0:
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
			// An errorcode of "0" means success. The edited remark and posindex are then returned
			// to the caller with RESULT_OK. Any other value, or a missing one, shows errordesc
			// instead.
			if ("0".equals(activity.ret
					.get("errorcode"))) {
				activity.showToast(R.string.tips_save_done);

				Intent intent = new Intent();
				intent.putExtra("remark",
						activity.remarkEdit.getText().toString());
				intent.putExtra("posindex", activity.posIndex);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				// web异常处理、返回错误信息处理
				activity.showToast(activity.ret
						.get("errordesc"));
			}
			break;
		}
	}
}
