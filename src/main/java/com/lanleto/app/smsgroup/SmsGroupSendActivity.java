/*
 * Composes a group SMS and submits it, either at once or at a chosen date and time. The recipients
 * come from a "recvoper" list extra and/or the parallel "checkedIds" and "checkedNames" strings.
 * Date and time dialogs open through handlers and are shown by onCreateDialog. ok_btn validates
 * the input, fills sendTime, sets processingFlag and starts SmsGroupSendLoadThread; sendSms builds
 * the request parameters from the shared fields and stores the SOAP reply in responseXml.
 * clearProcessingFlag re-enables submission.
 */
package com.lanleto.app.smsgroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 短信群发
 * 
 */
@Instrumented
public class SmsGroupSendActivity extends CommonActivity implements
		View.OnClickListener{
	EditText contentEdit;
	EditText dateEdit, timeEdit;
	RadioButton sendNowRadio, stayTimeRadio;
	/**
	 * Current picker values; month is zero-based as in Calendar, and the display methods add 1.
	 */
	int year,month,day,hour,minute;
	LoadingDialog loadingDialog;
	/**
	 * "0" means send now; otherwise it holds the scheduled time after LeaveHelper.formatDateTime.
	 */
	String sendTime = "";

	//关联ID
	private String checkedIds = "";
	private String checkedNames = "";
	/**
	 * Entries shaped like "name/xxx/type/id", joined with ";" by sendSms.
	 */
	ArrayList<String> recvOpers = new ArrayList<String>();

	//设置是否立即发送处理
	private CompoundButton.OnCheckedChangeListener immediateListener = new SmsGroupSendRecvCheckListener (this);

	//设置是否延时发送处理
	private CompoundButton.OnCheckedChangeListener stayTimeListener = new SmsGroupSendToggleListener (this);

	//设置日期处理
	@SuppressLint("HandlerLeak")
	private Handler dateHandler = new SmsGroupSendDialogHandler (this);

	//设置时间处理
	@SuppressLint("HandlerLeak")
	private Handler timeHandler = new SmsGroupSendDateDialogHandler (this);

	private DatePickerDialog.OnDateSetListener dateSetListener = new SmsGroupSendDateSetListener (this);

	private TimePickerDialog.OnTimeSetListener timeSetListener = new SmsGroupSendTimeSetListener (this);

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new SmsGroupSendResultHandler (this);

	/**
	 * Resets the guard that ok_btn sets, so another send can be started.
	 */
	static void clearProcessingFlag(SmsGroupSendActivity activity) {
		activity.processingFlag = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.smsgroup_send);

		CustStatusBarSet.setStatusBar(this);

		contentEdit = (EditText ) this.findViewById(R.id.smsgroup_content);		
		sendNowRadio = (RadioButton) this.findViewById(R.id.smsgroup_send_msg_immediately);
		sendNowRadio.setOnCheckedChangeListener(immediateListener);
		stayTimeRadio = (RadioButton) this.findViewById(R.id.smsgroup_send_msg_staytime);
		stayTimeRadio.setOnCheckedChangeListener(stayTimeListener);

		dateEdit = (EditText)findViewById(R.id.smsgroup_senddate);
		dateEdit.setClickable(true);
		dateEdit.setOnClickListener(this);

		timeEdit = (EditText)findViewById(R.id.smsgroup_sendtime);
		timeEdit.setClickable(true);
		timeEdit.setOnClickListener(this);

		initTitle();
		title_bean.setText("编辑短信");
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);

		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// The passed list replaces the empty default, so entries from checkedIds are appended
		// after it.
		if ( bundle.getStringArrayList("recvoper") != null ){
			recvOpers = bundle.getStringArrayList("recvoper");
		}
		if ( bundle.containsKey("checkedIds")){
			checkedIds = bundle.getString("checkedIds");
			checkedNames = bundle.getString("checkedNames");
			// The two strings are split in parallel: index i of the ids pairs with index i of the
			// names. For ids "7,8" and names "Li,Wu" the first entry is "Li/" +
			// lookupNameByType("7") + "/员工/7".
			String[] idArr = checkedIds.split(",");
			String[] namesArr = checkedNames.split(",");
			for (int i = 0; i < idArr.length; i++) {
				String data = namesArr[i]+ "/"+
						 LeaveHelper.lookupNameByType(idArr[i])+ "/员工/"+idArr[i];
				recvOpers.add(data);
			}
		}
		//设置日期的默认值
		Calendar c = Calendar.getInstance();    
		year  = c.get(Calendar.YEAR);    
		month = c.get(Calendar.MONTH);    
		day   = c.get(Calendar.DAY_OF_MONTH); 
		hour = c.get(c.HOUR_OF_DAY);    
		minute = c.get(c.MINUTE); 
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// what 1 opens the date picker and what 2 the time picker, matching the ids in
		// onCreateDialog.
		Message message = new Message();
        switch (v.getId()) {
            case R.id.smsgroup_senddate:
                message.what = 1;
                dateHandler.sendMessage(message);
                break;
            case R.id.smsgroup_sendtime:
                message.what = 2;
                timeHandler.sendMessage(message);
                break;
        }
	}    

	/**
	 * 创建日期和时间选择对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
			break;
		case 2:
			// Case 2 runs into default, which only breaks.
			dialog = new TimePickerDialog(this, timeSetListener, hour, minute, true);
		default:
			break;
		}
		return dialog;
	}

	/**
	 * 设置日期 利用StringBuilder追加
	 */
	static void updateDateDisplay(SmsGroupSendActivity activity) {
		// Pads month and day to two digits; month index 2 and day 5 give "-03-05".
		activity.dateEdit.setText(new StringBuilder().append(activity.year).append("-")
				.append(activity.month + 1 < 10 ? "0" + (activity.month + 1) : activity.month + 1)
				.append("-")
				.append(activity.day < 10 ? "0" + activity.day : activity.day));
	}

	/**
	 * 设置时间 利用StringBuilder追加
	 */
	static void updateTimeDisplay(SmsGroupSendActivity activity) {
		// 24-hour text padded to two digits, e.g. hour 9 and minute 5 give "09:05".
		activity.timeEdit.setText(new StringBuilder()
				.append(activity.hour < 10 ? "0" + activity.hour : activity.hour)
				.append(":")
				.append(activity.minute < 10 ? "0" + activity.minute : activity.minute));
	}

	@Override
	public void return_btn(View view) {
		// Asks before leaving; the buttons are handled by FinishClickListener and
		// NoopClickListener.
		String message = getString(R.string.smsgroup_send_msg_exit);
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new FinishClickListener(this))
				.setNegativeButton("取消", new NoopClickListener()).create().show();
	}

	public void ok_btn(View view) {
		// Blocks a second submit while a send thread started earlier has not yet cleared the flag.
		if ( processingFlag){
			showToast(R.string.tips_alreadyprocessing); 
			return;
		}		
		boolean flag = true;
		String smsMessage = contentEdit.getText().toString();
		String dateString = dateEdit.getText().toString();
		String timeString = timeEdit.getText().toString();
		// Checks in order: message text, recipients, then the scheduled date and time if that mode
		// is chosen; only the first failure is reported.
		if (LeaveHelper.isEmpty(smsMessage)) {
			showToast(R.string.smsgroup_send_msg_isempty);
			flag = false;
		} else if ( recvOpers == null || recvOpers.size() == 0 ){
			 showToast(R.string.smsgroup_send_recvoper_isempty);
			 flag = false;
		} else {
			sendTime = "0";
			if (stayTimeRadio.isChecked()) {
				if (LeaveHelper.isEmpty(dateString)) {
					flag = false;
					showToast(R.string.smsgroup_send_senddate_isempty);
				} else if (LeaveHelper.isEmpty(timeString)) {
					flag = false;
					showToast(R.string.smsgroup_send_sendtime_isempty);
				} else {
					// Builds a 14-digit string: date "yyyy-03-05" and time "09:05" become
					// "yyyy0305" + "0905" + "00" for the seconds.
					sendTime = dateString.replace("-", "") + timeString.replace(":", "") + "00";
					String stayTime = DateFormatUtil.currentTimeString();
					// String comparison against DateFormatUtil.currentTimeString(); a time earlier
					// than that value is rejected, reusing the empty-time message.
					if(stayTime.compareTo(sendTime)>0) {
						flag = false;
						showToast(R.string.smsgroup_send_sendtime_isempty);
					}
					
				}

			}
			// Only a scheduled time is reformatted; "0" is sent as is.
			if(flag && !"0".equals(sendTime))
				sendTime = LeaveHelper.formatDateTime(sendTime);
		} 
		if ( flag ){
			// Set before the thread starts so a quick second tap is caught at the top of ok_btn.
			processingFlag = true;
			new SmsGroupSendLoadThread (this).start();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;		
		// Back shows the same exit confirmation as the title return button.
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			return_btn(null);	
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// 提交群发短信请求
	static void sendSms(SmsGroupSendActivity activity) {
		// Without a network only a toast is shown, and responseXml keeps its previous value.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			activity.paraMap.clear();
			activity.paraMap.put("content", activity.contentEdit.getText().toString());
			// Recipients travel as one string, e.g. "Wang/123/客户/9;Li/456/员工/7".
			activity.paraMap.put("recvoper", LeaveHelper.joinWithSeparator(activity.recvOpers, ";"));
			activity.paraMap.put("sendtime", activity.sendTime);
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			// Sends the sms_group_add request built from paraMap and stores the raw reply in
			// responseXml.
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.sms_group_add), params);
		}
	}
	
}
