/*
 * Collects query conditions for check-work records, using a spinner of subordinate operators and
 * from/to date fields. onCreate seeds year, month and day from today and starts
 * CondiDataLoaderThread. loadCondiData performs the SOAP query and stores responseXml, ret and
 * datalist on the activity. The ids 1 and 3 serve as the message codes sent to dateMessageHandler,
 * as the dialog ids in onCreateDialog, and as the selectors in setDateText.
 */
package com.lanleto.app.sign.checkwork;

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

import java.util.ArrayList;
import java.util.Calendar;

@Instrumented
public class CheckWorkCondiActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	@SuppressLint("HandlerLeak")
	Handler handler = new CondiSpinnerHandler(this);

	// ---------------date picker----------------//
	EditText fromDateEdit;
	@Deprecated
	EditText toDateEdit;
	/**
	 * Both pickers open at this date and setDateText writes it out. month is zero-based as
	 * Calendar returns it, so January is 0.
	 */
	int year, month, day;
	@SuppressLint("HandlerLeak")
	private Handler dateMessageHandler = new CondiDialogHandler(this);;
	/**
	 * Each listener is built with this activity and passed to the DatePickerDialog for its own
	 * field in onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = new CondiStartDateListener(this);
	private DatePickerDialog.OnDateSetListener toDateListener = new CondiEndDateListener(this);
	Spinner downOperSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opercheckwork_condi);
		CustStatusBarSet.setStatusBar(this);
		downOperSpinner = (Spinner) findViewById(R.id.opercheckwork_condi_downoper_sel);
		fromDateEdit = (EditText) findViewById(R.id.opercheckwork_condi_fromdate_cont);
		fromDateEdit.setClickable(true);
		fromDateEdit.setOnClickListener(this);
		toDateEdit = (EditText) findViewById(R.id.opercheckwork_condi_todate_cont);
		toDateEdit.setClickable(true);
		toDateEdit.setOnClickListener(this);
		// 参数初始化
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR); // 获取年月日
		month = cal.get(Calendar.MONTH); // 获取到的月份是从0开始计数
		day = cal.get(Calendar.DAY_OF_MONTH);
		new CondiDataLoaderThread(this).start();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	/**
	 * It waits for the SOAP response before returning. Without a network it shows net_error and
	 * returns, leaving responseXml, ret and datalist with their previous values.
	 */
	static void loadCondiData(CheckWorkCondiActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
			return;
		}
		String method_name = activity.getString(R.string.u_tlcustrelinfocondiqry_method_name);
		String requestXml = LeaveHelper.buildRequestXml(activity.application,
				activity.paraMap);
		activity.responseXml = LeaveHelper.callSoapService(activity.url,
				activity.namespace, activity.soap_action, method_name,
				requestXml);
		activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		// datalist is the "datalist" entry of the parsed response, cast to a raw ArrayList.
		activity.datalist = (ArrayList) LeaveHelper
				.parseXmlToMap(activity.responseXml).get("datalist");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		CrashTrail.getInstance().onItemSelectedEnter(view, position, this);
		if (parent.getId() == R.id.opercheckwork_condi_downoper_sel) {
			String operid = ((Option) downOperSpinner.getSelectedItem()).getId();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// A new Message is made for each click; its what value, 1 for the from date and 3 for the
		// to date, tells dateMessageHandler which field was tapped.
		Message dateMsg = new Message();
		switch (v.getId()) {
		case R.id.opercheckwork_condi_fromdate_cont:
			dateMsg.what = 1;
			dateMessageHandler.sendMessage(dateMsg);
			break;
		case R.id.opercheckwork_condi_todate_cont:
			dateMsg.what = 3;
			dateMessageHandler.sendMessage(dateMsg);
			break;
		}
	}

	/**
	 * Builds the picker for id 1 (from date) or id 3 (to date), opened at the stored year, month
	 * and day; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new DatePickerDialog(this, fromDateListener, year, month,
					day);
			break;
		case 3:
			dialog = new DatePickerDialog(this, toDateListener, year, month,
					day);
			break;
		}
		return dialog;
	}

	@Override
	public void return_btn(View view) {
		this.finish();
	}

	/**
	 * 设置日期 利用StringBuilder、格式化字符串
	 */
	static void setDateText(CheckWorkCondiActivity activity, int id) {
		// Writes year-MM-dd with zero padding, adding one to month because Calendar months start
		// at 0. For example, month 2 and day 7 give "-03-07". Id 1 fills fromDateEdit, id 3 fills
		// toDateEdit, and other ids change nothing.
		switch (id) {
		case 1:
			activity.fromDateEdit.setText(new StringBuilder().append(activity.year)
					.append("-")
					.append((activity.month + 1) < 10 ? "0" + (activity.month + 1)
									: (activity.month + 1))
					.append("-")
					.append((activity.day < 10) ? "0" + activity.day : activity.day));
			break;
		case 3:
			activity.toDateEdit.setText(new StringBuilder().append(activity.year)
					.append("-")
					.append((activity.month + 1) < 10 ? "0" + (activity.month + 1)
									: (activity.month + 1))
					.append("-")
					.append((activity.day < 10) ? "0" + activity.day : activity.day));
			break;
		}
	}
}
