/*
 * Shows a form of personal details and fetches them from a SOAP service. onCreate binds the fields
 * and starts QueryThread; queryPersonInfo, static and taking the activity, builds the request from
 * the application and paraMap and stores the reply in responseXml, or shows a network-error toast
 * when offline. Birthday taps send message 1 to messageHandler, onCreateDialog builds the date
 * picker for id 1 from year, month and day, and updateBirthdayText writes them back as yyyy-MM-dd.
 */
package com.lanleto.app.oper;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class PersonInfoQryActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	EditText idCardEdit;
	EditText birthdayEdit;
	Spinner sexSpinner;
	EditText contactTelEdit;
	EditText contactFaxEdit;
	EditText workEmailEdit;
	EditText mobilePwdEdit;
	
	/**
	 * Seeded into the date picker; month is zero-based as in DatePickerDialog, and all three are 0
	 * until assigned.
	 */
	protected int year;
	protected int month;
	protected int day;
	
	/**
	 * Both handlers are built with this activity at construction, so they exist before onCreate
	 * runs.
	 */
	@SuppressLint("HandlerLeak") Handler dataHandler = new QueryResultHandler(this);
	
	private Handler messageHandler = new DialogHandler(this);
	
	private DatePickerDialog.OnDateSetListener dateSetListener= new DateSetListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.personinfoqry);
		CustStatusBarSet.setStatusBar(this);
		
		idCardEdit = (EditText) findViewById(R.id.person_IDCard);
		birthdayEdit = (EditText) findViewById(R.id.person_Birthday);
		sexSpinner = (Spinner) findViewById(R.id.person_sex);
		contactTelEdit = (EditText) findViewById(R.id.person_ContactTel);
		contactFaxEdit = (EditText) findViewById(R.id.person_ContactFax);
		workEmailEdit = (EditText) findViewById(R.id.person_WorkEmail);
		mobilePwdEdit = (EditText) findViewById(R.id.person_MobilePwd);
		
		QueryThread queryThread = new QueryThread(this);
		// QueryThread is started here, so whatever it runs happens off the main thread.
		queryThread.start();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	//查询个人信息
	static void queryPersonInfo(PersonInfoQryActivity activity) {
		// The network check comes first, so no request is built while offline.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			// The reply is stored in activity.responseXml instead of being returned.
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.w_personqry_method_name), params);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		CrashTrail.getInstance().onItemSelectedEnter(view,position, this);
		if(parent.getId() == R.id.person_sex) {
			((Option)sexSpinner.getSelectedItem()).getId();
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Only the birthday field is handled; what = 1 matches the id for which onCreateDialog's case
	 * 1 builds the date picker.
	 */
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		Message msg = new Message();
		switch(v.getId()) {
		case R.id.person_Birthday:
			msg.what = 1;
			messageHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case 1://生日
			// If construction throws, the exception is logged and the method returns null.
			try {
				return new DatePickerDialog(this, dateSetListener, year, month, day);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	//以 yyyy-MM-dd 格式显示生日
	static void updateBirthdayText(PersonInfoQryActivity activity) {
		// month is zero-based, so 1 is added before padding: month 8 and day 7 give "09" and "07",
		// while month 10 and day 12 give "11" and "12".
		activity.birthdayEdit.setText(new StringBuilder().append(activity.year).append("-")
				.append(activity.month + 1 < 10 ? "0" + (activity.month + 1)
						: (activity.month + 1)).append("-")
				.append(activity.day < 10 ? "0" + activity.day : activity.day));
	}
	
	@Override
	public void return_btn(View v) {
		this.finish();
	}
	
}
