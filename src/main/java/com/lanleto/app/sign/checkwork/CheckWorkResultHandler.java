/*
 * Main-thread handler for CheckWorkAc's sign request: codes 0 and 1 show the loading bar, and code
 * 2 hides it and reads activity.responseXml. On errorcode "0", shiftIndex 0, 1 or 2 picks the
 * shift, and signType "0" (sign in) or "1" (sign out) picks its am or pm record. That record gets
 * the current time as HH:mm and the chosen location. Any other errorcode shows errordesc in a
 * toast, and resetSignState runs after every non-empty response.
 */
package com.lanleto.app.sign.checkwork;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class CheckWorkResultHandler extends Handler {
	private CheckWorkAc activity = null;

	CheckWorkResultHandler(CheckWorkAc activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
		case 1:
			this.activity.loadingBar.setVisibility(View.VISIBLE);
			break;

		case 2:
			Toast toast = null;
			activity.loadingBar.setVisibility(View.GONE);
			// An empty response ends here with get_data_fail, and resetSignState is not called.
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
				break;
			}
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			if ("0".equals(activity.ret.get("errorcode"))) {
				// The three shift branches match except for the record, clock and status-update
				// fields they use. A shiftIndex other than 0, 1 or 2 updates nothing but still
				// reaches resetSignState.
				if (activity.shiftIndex == 0) {
					if ("0".equals(activity.signType)) {// 签到
						Date curDate = new Date(); // 获取当前时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"HH:mm", Locale.CHINA);
						// detail receives the device's current time, so a sign at 8:05 is stored
						// as "08:05".
						activity.amRecord.detail = formatter.format(curDate);
						// The location text replaces the record text only when it is not the
						// placeholder "选择", so an unpicked location keeps the previous text.
						if(!activity.locateText.getText().toString().equals("选择")){
							activity.amRecord.text = activity.locateText
									.getText().toString();
						}
						// Sign-in clears the remark and refreshes both the am and pm statuses from
						// their clocks' times; sign-out refreshes only pm.
						activity.remarkInput.setText("");
						activity.updateAmStatus(activity.amClock.getTimeText());
						activity.updatePmStatus(activity.pmClock.getTimeText());
					} else if ("1".equals(activity.signType)) {// 签退
						// Sign-out also hides the sign button and the remark layout.
						activity.pmSignBtn.setVisibility(View.GONE);
						Date curDate = new Date(); // 获取当前时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"HH:mm", Locale.CHINA);
						activity.pmRecord.detail = formatter.format(curDate);
						if(!activity.locateText.getText().toString().equals("选择")){
							activity.pmRecord.text = activity.locateText
									.getText().toString();
						}
						activity.updatePmStatus(activity.pmClock.getTimeText());
						activity.remarkLayout.setVisibility(View.GONE);
					}
				} else if (activity.shiftIndex == 1) {
					if ("0".equals(activity.signType)) {// 签到
						Date curDate = new Date(); // 获取当前时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"HH:mm", Locale.CHINA);
						activity.amRecordTwo.detail = formatter.format(curDate);
						if(!activity.locateText.getText().toString().equals("选择")){
							activity.amRecordTwo.text = activity.locateText
									.getText().toString();
						}
						activity.remarkInput.setText("");
						// The second shift uses the Two fields, and the third below uses the Three
						// fields.
						activity.updateAmStatusTwo(activity.amClockTwo.getTimeText());
						activity.updatePmStatusTwo(activity.pmClockTwo.getTimeText());
					} else if ("1".equals(activity.signType)) {// 签退
						activity.pmSignBtn.setVisibility(View.GONE);
						Date curDate = new Date(); // 获取当前时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"HH:mm", Locale.CHINA);
						activity.pmRecordTwo.detail = formatter.format(curDate);
						if(!activity.locateText.getText().toString().equals("选择")){
							activity.pmRecordTwo.text = activity.locateText
									.getText().toString();
						}
						activity.updatePmStatusTwo(activity.pmClockTwo.getTimeText());
						activity.remarkLayout.setVisibility(View.GONE);
					}
				} else if (activity.shiftIndex == 2) {
					if ("0".equals(activity.signType)) {// 签到
						Date curDate = new Date(); // 获取当前时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"HH:mm", Locale.CHINA);
						activity.amRecordThree.detail = formatter.format(curDate);
						if(!activity.locateText.getText().toString().equals("选择")){
							activity.amRecordThree.text = activity.locateText
									.getText().toString();
						}
						activity.remarkInput.setText("");
						activity.updateAmStatusThree(activity.amClockThree.getTimeText());
						activity.updatePmStatusThree(activity.pmClockThree.getTimeText());
					} else if ("1".equals(activity.signType)) {// 签退
						activity.pmSignBtn.setVisibility(View.GONE);
						Date curDate = new Date(); // 获取当前时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"HH:mm", Locale.CHINA);
						activity.pmRecordThree.detail = formatter.format(curDate);
						if(!activity.locateText.getText().toString().equals("选择")){
							activity.pmRecordThree.text = activity.locateText
									.getText().toString();
						}
						activity.updatePmStatusThree(activity.pmClockThree.getTimeText());
						activity.remarkLayout.setVisibility(View.GONE);
					}
				}
			} else {
				toast = Toast.makeText(activity,
						activity.ret.get("errordesc"), Toast.LENGTH_SHORT);
				toast.show();
			}
			CheckWorkAc.resetSignState(activity);
			break;
		}
	}
}
