/*
 * Screen where an approver picks search conditions for leave applications. onCreate binds the
 * spinners and date boxes, sets the shared date fields to today and starts a load thread. That
 * thread queries the SOAP service and sends message 0 to handler, which fills the spinners. A
 * click on a date box goes through dialogHandler to showDialog, onCreateDialog opens a picker on
 * the shared date, and the matching listener writes the choice back. The search button opens
 * LeaveReplyListActivity, passing the selected option ids and both dates.
 */
package com.lanleto.app.check.leave;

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

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.Calendar;

@SuppressLint("HandlerLeak")
@Instrumented
public class LeaveReplyCondiActivity extends CommonActivity implements View.OnClickListener {
	Spinner operSpinner; 		// 申请人员选择器
	Spinner leaveTypeSpinner; 	// 假种类型选择器
	Spinner checkLogSpinner; 	// 审核状态选择器
	EditText fromDateEdit; 		// 请假起始日期
	EditText toDateEdit; 		// 请假截止日期

	/**
	 * One date is shared by both pickers, and the month counts from zero as in Calendar. Whichever
	 * listener fires last overwrites it.
	 */
	int year, month, day; 		// year/month/day integers for select calendars
	@SuppressLint("HandlerLeak")
	Handler handler = new LeaveCondiDataHandler(this);
	private Handler dialogHandler = new LeaveCondiDialogHandler(this);
	private DatePickerDialog.OnDateSetListener fromDateListener = new FromDateSetListener(this);
	private DatePickerDialog.OnDateSetListener toDateListener = new ToDateSetListener(this);

	// 第一个进行的方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaveapplyapp_condi);
		CustStatusBarSet.setStatusBar(this);

		// 获得申请人员下拉列表
		operSpinner = (Spinner) findViewById(R.id.leaveapplyapp_condi_sendoperid_sel);
		// 获得假种类型下拉列表
		leaveTypeSpinner = (Spinner) findViewById(R.id.leaveapplyapp_condi_leavetype_sel);
		// 获得审核状态下拉列表
		checkLogSpinner = (Spinner) findViewById(R.id.leaveapplyapp_condi_checklog_sel);

		// 获得起始日期文本框，可点，添加监听器
		fromDateEdit = (EditText) findViewById(R.id.leaveapplyapp_condi_fromdate_cont);
		fromDateEdit.setClickable(true);
		fromDateEdit.setOnClickListener(this);
		// 获得截止日期文本框，可点，添加监听器
		toDateEdit = (EditText) findViewById(R.id.leaveapplyapp_condi_todate_cont);
		toDateEdit.setClickable(true);
		toDateEdit.setOnClickListener(this);
		// 查询按钮：按所选条件打开待批列表
		findViewById(R.id.btnsearch).setOnClickListener(this);

		// 获取今天的日期
		Calendar date = Calendar.getInstance();
		this.year = date.get(Calendar.YEAR);
		this.month = date.get(Calendar.MONTH);
		this.day = date.get(Calendar.DAY_OF_MONTH);

		(new LeaveCondiLoadThread(this)).start();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	// 选择日期面板
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Ids 1 and 3 match the what codes sent through dialogHandler. Any other id returns
			// null, and no dialog is created.
			dialog = new DatePickerDialog(this, this.fromDateListener, this.year, this.month, this.day);
			break;
		case 3:
			dialog = new DatePickerDialog(this, this.toDateListener, this.year, this.month, this.day);
			break;
		}
		return dialog;
	}

	// 对相应控件进行点击的提示
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		Message msg = new Message();
		int viewId = v.getId();
		if (viewId == R.id.leaveapplyapp_condi_fromdate_cont) {
			msg.what = 1;
			dialogHandler.sendMessage(msg);
		} else if (viewId == R.id.leaveapplyapp_condi_todate_cont) {
			msg.what = 3;
			dialogHandler.sendMessage(msg);
		} else if (viewId == R.id.btnsearch) {
			Intent intent = new Intent(this, LeaveReplyListActivity.class);
			intent.putExtra("search", "true");
			intent.putExtra("operid", selectedId(operSpinner));
			intent.putExtra("leavetype", selectedId(leaveTypeSpinner));
			intent.putExtra("status", selectedId(checkLogSpinner));
			// The dashes are stripped, so yyyy-MM-dd is sent as yyyyMMdd. A box that was never set
			// sends an empty string.
			intent.putExtra("fromdate", fromDateEdit.getText().toString().replace("-", ""));
			intent.putExtra("todate", toDateEdit.getText().toString().replace("-", ""));
			startActivity(intent);
		}
	}

	// 下拉框所选项的编号，未加载时为空
	private static String selectedId(Spinner spinner) {
		// Returns "" when nothing is selected. For example, the leave-type spinner has no adapter
		// when no cached dictionary data exists.
		return spinner.getSelectedItem() == null ? "" : ((Option) spinner.getSelectedItem()).getId();
	}

	@Override
	public void return_btn(View view) {
		this.finish();
	}
}
