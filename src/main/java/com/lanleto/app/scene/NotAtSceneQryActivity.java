/*
 * Collects search conditions and returns them to the caller through setResult as departid, operid
 * and fromdate extras: a month, and optionally a department and a person. onCreate reads the
 * launching intent to decide which choosers are visible, loads the person list from a cached JSON
 * in preferences, and starts NotAtSceneQryThread. queryDeparts fills deptList and datalist from a
 * SOAP call. Date-field clicks go through dialogHandler with codes that match the dialog ids in
 * onCreateDialog. The department and person choices are shown in a CustomAlertDialog, and the
 * person list is narrowed to the chosen department each time it opens.
 */
package com.lanleto.app.scene;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class NotAtSceneQryActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Stays empty until a chooser listener sets it, so the result carries empty strings when
	 * nothing was picked.
	 */
	String departId = "";
	String operId = "";
	LoadingDialog loadingDialog;
	Spinner downOperSpinner;
	EditText fromDateEdit;
	
	private RelativeLayout deptLayout, personLayout;
	TextView deptText, personText;

	// 是否从本月情况进来
	private boolean fromCurMonth = false;

	/**
	 * Holds every person from the cached list; filteredOperList holds the subset for the current
	 * department and is rebuilt on each person-chooser click.
	 */
	private List<SceneOption> operList = new ArrayList<SceneOption>();
	List<SceneOption> filteredOperList = new ArrayList<SceneOption>();
	private boolean allowAllOpers = true;
	protected ArrayList<HashMap<String, String>> deptList = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Today's date from Calendar, used as the starting values of the date dialogs and by
	 * updateDateDisplay; month is zero-based, as Calendar returns it.
	 */
	int year;
	int month;
	int day;

	@SuppressLint("HandlerLeak")
	Handler loadHandler = new NotAtSceneQryHandler(this);

	@SuppressLint("HandlerLeak")
	private Handler dialogHandler = new NotAtSceneDialogHandler(this);

	private DatePickerDialog.OnDateSetListener fromDateListener = new NotAtSceneStartDateListener(this);

	private DatePickerDialog.OnDateSetListener toDateListener = new NotAtSceneEndDateListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_not_scence_qry);
		CustStatusBarSet.setStatusBar(this);
		Intent fromIntent = getIntent();
		String isFromStaff = fromIntent.getStringExtra("isManager");
		// Only the presence of isManager is checked, so even the value false switches to the
		// restricted mode that hides every chooser.
		if (isFromStaff != null)
		{
			allowAllOpers = false;
		}
		if(fromIntent.hasExtra("fromcmonth")){
			fromCurMonth = true;
		}
		/* 标题栏初始化 */
		initTitle();
		title_bean.setText("查询");
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("确定");

		downOperSpinner = (Spinner) findViewById(R.id.opercheckwork_condi_downoper_sel);
		fromDateEdit = (EditText) findViewById(R.id.opercheckwork_condi_fromdate_cont);// 查询日期
		fromDateEdit.setHint("查询月份");
		
		deptLayout = (RelativeLayout) findViewById(R.id.choosedept);
		personLayout = (RelativeLayout) findViewById(R.id.chooseperson);
		deptLayout.setOnClickListener(this);
		personLayout.setOnClickListener(this);
		deptText = (TextView) findViewById(R.id.dept);
		personText = (TextView) findViewById(R.id.person);
		
		// When opened from the monthly view, the department chooser is hidden and the person
		// chooser opens nothing (see onClick).
		if (fromCurMonth)
		{
			deptLayout.setVisibility(View.GONE);
		}
		
		// 是否管理者
		if (!allowAllOpers) {
			downOperSpinner.setVisibility(View.GONE);
			deptLayout.setVisibility(View.GONE);
			personLayout.setVisibility(View.GONE);
		} else {
			// Each entry of the cached datalist array becomes a SceneOption whose code is the
			// department id, which filterOperByDept matches on. A JSONException is only printed,
			// and people parsed before the failing entry stay in operList.
			String operCacheJson = DFPreferenceUtils.getOperCache(NotAtSceneQryActivity.this);
			JSONObject tdatajsonObject;
			try {
				tdatajsonObject = new JSONObject(operCacheJson);
				JSONArray tdatajsonArray = tdatajsonObject.getJSONArray("datalist");
				for (int i = 0; i < tdatajsonArray.length(); i++) {
					JSONObject dataJsonobject = tdatajsonArray.getJSONObject(i);
					SceneOption oper = new SceneOption();
					oper.code = dataJsonobject.getString("departid");
					dataJsonobject.getString("departname");
					oper.name = dataJsonobject.getString("opername");
					oper.id = dataJsonobject.getString("operid");
					operList.add(oper);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}	
			
		}
		
		title_ok.setOnClickListener(this);

		fromDateEdit.setClickable(true);
		fromDateEdit.setOnClickListener(this);
		// Seeded once here, so each date dialog starts from these values.
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		  // 启动查询线程
		new NotAtSceneQryThread(NotAtSceneQryActivity.this).start();
		ActivityInfo.endTraceActivity(getClass().getName());

	}

	// 查询部门及人员数据
	static void queryDeparts(NotAtSceneQryActivity activity) {
		// Without a network only a toast is shown, and deptList and datalist keep their earlier
		// contents. Otherwise the request is built from paraMap, and the single response is parsed
		// three ways: the return code into ret, and the datalist and depart lists into the
		// activity's fields.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String requestXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.u_tlcustrelinfocondiqry_method_name), requestXml);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
			activity.deptList = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("depart");
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		CrashTrail.getInstance().onItemSelectedEnter(view, position, this);
		int spinnerId = parent.getId();
		if (spinnerId == R.id.opercheckwork_condi_downoper_sel) {
			Option downOper = (Option) downOperSpinner.getSelectedItem();
			downOper.getId();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// One Message is built per click but sent only for the two date fields; its what value, 1
		// or 3, is the dialog id that onCreateDialog builds.
		Message msg = new Message();
		int btnId = v.getId();
		if (btnId == R.id.opercheckwork_condi_fromdate_cont) {
			msg.what = 1;
			dialogHandler.sendMessage(msg);
		} else if (btnId == R.id.opercheckwork_condi_todate_cont) {
			msg.what = 3;
			dialogHandler.sendMessage(msg);
		} else if (btnId == R.id.title_ok) {

			// A month is required; department and person may stay empty.
			if (fromDateEdit.getText().length() == 0) {
				Toast.makeText(NotAtSceneQryActivity.this, "请选择查询月份",
						Toast.LENGTH_SHORT).show();
			} else {
				/* 查询参数封装 */

				String fromDate = fromDateEdit.getText().toString();
				Intent resultIntent = new Intent();
				resultIntent.putExtra("departid", departId);
				resultIntent.putExtra("operid", operId);
				resultIntent.putExtra("fromdate", fromDate);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		} else if(btnId == R.id.choosedept)
		{
			// 部门选择框，设置监听
		   	CustomAlertDialog cad=new CustomAlertDialog(this);
	    	// Department names keep deptList order, so position i in the dialog is deptList entry
	    	// i.
	    	String[] depts = new String[deptList.size()];
	    	for(int i = 0;i < deptList.size(); i++)
	    	{
	    		depts[i] = deptList.get(i).get("name");
	    	}
	    	cad.setItemSingleClick("部门", depts, new NotAtSceneOperSelectListener(this));			
		}
		else if(btnId == R.id.chooseperson)
		{
			// With fromCurMonth set, no person dialog opens.
			if (!fromCurMonth)
			{
				// 过滤人员列表
				filterOperByDept(departId);
				// No dialog opens when the department has no people. This includes the case where
				// no department has been picked yet: departId is then empty, and only people with
				// an empty departid match.
				if(filteredOperList != null && filteredOperList.size() > 0)
				{
					String[] opers = new String[filteredOperList.size()];
			    	CustomAlertDialog cad=new CustomAlertDialog(this);
			    	for(int i = 0;i < filteredOperList.size(); i++)
			    	{
			    		opers[i] = filteredOperList.get(i).name;
			    	}
			    	cad.setItemSingleClick("人员", opers, new NotAtSceneDictSelectListener(this));					
				}
			}
		}
		

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 or 3 returns null.
		Dialog tdateDialog = null;
		switch (id) {
		case 1:
			// Id 1 uses MyDatePickerDialog with only year and month, to suit the month-only field;
			// id 3 uses the standard picker, which includes a day.
			tdateDialog = new MyDatePickerDialog(this, fromDateListener, year,
					month);
			break;
		case 3:
			tdateDialog = new DatePickerDialog(this, toDateListener, year,
					month, day);
			break;
		}
		return tdateDialog;
	}
	
	/**
	 * Clears filteredOperList and refills it in place with the people whose code equals departId
	 * exactly, keeping operList order.
	 */
	private void filterOperByDept(String departId) {
		if(filteredOperList != null)
		{
			filteredOperList.clear();
		}
		for(SceneOption oper : operList)
		{
			if(departId.equals(oper.code))
			{
				filteredOperList.add(oper);
			}
		}
	}

	// 显示所选日期
	static void updateDateDisplay(NotAtSceneQryActivity activity, int id) {
		// Id 1 writes the year, a dash and a two-digit month: Calendar's zero-based month 2
		// becomes 03.
		switch (id) {
		case 1:
			activity.fromDateEdit.setText(new StringBuilder().append(activity.year).append("-")
					.append(activity.month + 1 < 10 ? "0" + (activity.month + 1) : (activity.month + 1)));
			break;
		case 3:
			// 本界面没有结束日期输入框
			((EditText) null).setText(new StringBuilder().append(activity.year).append("-")
					.append(activity.month + 1 < 10 ? "0" + (activity.month + 1) : (activity.month + 1))
					.append("-")
					.append(activity.day < 10 ? "0" + activity.day : activity.day));
			break;
		default:
			break;
		}
	}
}
