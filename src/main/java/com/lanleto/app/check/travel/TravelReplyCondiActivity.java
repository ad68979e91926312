/*
 * Search-condition screen for travel approvals. On creation it finds its spinners and date fields,
 * seeds the date pickers with today's date and starts TravelReplyCondiLoadThread, whose result
 * reaches TravelReplyCondiDataHandler as message 0 to fill the spinners. A tap on a date field
 * posts message 1 or 3 to TravelReplyCondiDialogHandler, which calls showDialog with the same id.
 * onCreateDialog maps that id to a picker whose listener writes the chosen date back into the
 * field and into year, month and day. The search button packs the selections into an Intent for
 * TravelReplyListActivity.
 */
package com.lanleto.app.check.travel;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.Calendar;

@SuppressLint("HandlerLeak") 
@Instrumented
public class TravelReplyCondiActivity extends CommonActivity implements View.OnClickListener{
	
	Spinner sendOperSpinner;
	Spinner transportSpinner;
	Spinner checkLogSpinner;
	EditText fromDateEdit;
	EditText toDateEdit;
	/**
	 * Shared with both date listeners: these seed every picker built in onCreateDialog and are
	 * overwritten by each date the user picks. The month is zero-based, as Calendar and DatePicker
	 * use it.
	 */
	int year;
	int month;
	int day;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new TravelReplyCondiDataHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelapplyapp_condi);
		CustStatusBarSet.setStatusBar(this);
		sendOperSpinner = (Spinner) findViewById(R.id.travelapplyapp_condi_sendoperid_sel);
		transportSpinner = (Spinner) findViewById(R.id.travelapplyapp_condi_transport_sel);
		checkLogSpinner = (Spinner) findViewById(R.id.travelapplyapp_condi_checklog_sel);
		fromDateEdit = (EditText)findViewById(R.id.travelapplyapp_condi_fromdate_cont);
		fromDateEdit.setClickable(true);
		fromDateEdit.setOnClickListener(this);
		toDateEdit = (EditText)findViewById(R.id.travelapplyapp_condi_todate_cont);
		toDateEdit.setClickable(true);
		toDateEdit.setOnClickListener(this);
		findViewById(R.id.travelapplyapp_condi_search).setOnClickListener(this);
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Started last, after every view field is assigned, because the data handler writes into
		// the spinners once the thread posts its result.
		new TravelReplyCondiLoadThread(this).start();
	}
	
	private Handler dialogHandler = new TravelReplyCondiDialogHandler(this);
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new DatePickerDialog(this, fromDateListener, year, month, day);
		case 3:
			return new DatePickerDialog(this, toDateListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener fromDateListener = new TravelReplyFromDateListener(this);
	private DatePickerDialog.OnDateSetListener toDateListener = new TravelReplyToDateListener(this);


	@Override
	public void onClick(View source) {
		CrashTrail.getInstance().onClickEventEnter(source, TravelReplyCondiActivity.class);
		Message m = new Message();
		switch (source.getId()) {
			case R.id.travelapplyapp_condi_fromdate_cont:
				m.what = 1;
				dialogHandler.sendMessage(m);
				break;
			case R.id.travelapplyapp_condi_todate_cont:
				m.what = 3;
				dialogHandler.sendMessage(m);
				break;
			// 按所选条件打开出差审批列表
			case R.id.travelapplyapp_condi_search:
				Intent intent = new Intent(this, TravelReplyListActivity.class);
				intent.putExtra("search", "true");
				intent.putExtra("operid", ((Option) sendOperSpinner.getSelectedItem()).getId());
				// The transport spinner gets no adapter when no transport config is stored, so its
				// selection can be null; an empty string is sent in that case.
				intent.putExtra("transport", transportSpinner.getSelectedItem() == null ? ""
						: ((Option) transportSpinner.getSelectedItem()).getId());
				intent.putExtra("status", ((Option) checkLogSpinner.getSelectedItem()).getId());
				// Dates are shown with dashes, so removing them sends digits only; for example a
				// value ending in -03-05 is sent ending in 0305.
				intent.putExtra("fromdate", fromDateEdit.getText().toString().replace("-", ""));
				intent.putExtra("todate", toDateEdit.getText().toString().replace("-", ""));
				startActivity(intent);
				break;
		}
	}
	@Override
	public void return_btn(View source) {
		finish();
	}
}
