/*
 * Handles the messages that drive the person-info query screen. Code 1 shows the wait view. Code 0
 * takes the query reply in responseXml and fills the form, and code 2 takes a save reply. Both
 * reply codes parse the XML into activity.ret and treat errorcode "0" as success; otherwise they
 * toast errordesc. Every path of either code ends by hiding the wait view.
 */
package com.lanleto.app.oper;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class QueryResultHandler extends Handler {

	private PersonInfoQryActivity activity;
	
	QueryResultHandler(PersonInfoQryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// An empty reply means no data came back, so failure is reported and nothing is
			// parsed.
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.get_data_fail),
						Toast.LENGTH_SHORT).show();
				activity.setWaitViewGone();
				break;
			}
			activity.ret = LeaveHelper
					.parseSimpleXml(activity.responseXml);
			if ("0".equals(activity.ret.get("errorcode"))) {
				Map<String, List<Map<String, String>>> mapData = 
						LeaveHelper.parseXmlToMap(activity.responseXml);
				List<Map<String, String>> datalist = mapData.get("datalist");
				if(datalist == null || datalist.size() == 0){
					Toast.makeText(activity, R.string.no_data,
							Toast.LENGTH_SHORT).show();
					activity.setWaitViewGone();
					break;
				}
				// Only the first record of datalist is used to fill the form.
				Map<String,String> map = datalist.get(0);
				String sex =  LeaveHelper.trimOrEmpty(map.get("opersexname"));
				List<String> sexlist = (List) LeaveHelper.parseOptionList(
						activity.responseXml, "sex");
				ArrayAdapter<String> adapter = 
						new ArrayAdapter<String>(activity , 
								android.R.layout.simple_spinner_item, sexlist);
				activity.sexSpinner.setAdapter(adapter);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.sexSpinner.setOnItemSelectedListener(activity);
				SpinnerAdapter sexAdapter = activity.sexSpinner.getAdapter();
				// Selects the entry whose text equals the record's sex name; for an ArrayAdapter
				// the item id equals its position. If nothing matches, the spinner keeps its
				// default selection.
				for(int i = 0; i < sexAdapter.getCount() ; i++){
					if(sex.equals(sexAdapter.getItem(i).toString())){
						activity.sexSpinner.setSelection(
								(int)sexAdapter.getItemId(i), true);
					}
				}
				String brithday = LeaveHelper.trimOrEmpty(map.get("birthday"));
				activity.idCardEdit.setText(LeaveHelper.trimOrEmpty(map.get("idcard")));
				// The birthday is read as yyyyMMdd and shown with dashes, for example 19900512
				// becomes 1990-05-12.
				if(LeaveHelper.isNotEmpty(brithday)){
					activity.birthdayEdit.setText(brithday.substring(0,4) +
							"-" + brithday.substring(4,6) + "-" + brithday.substring(6, 8));
				}
				activity.contactTelEdit.setText(LeaveHelper.
						trimOrEmpty(map.get("contacttel")));
				activity.contactFaxEdit.setText(LeaveHelper.
						trimOrEmpty(map.get("contactfax")));
				activity.workEmailEdit.setText(LeaveHelper.
						trimOrEmpty(map.get("workemail")));
				activity.mobilePwdEdit.setText(LeaveHelper.
						trimOrEmpty(activity.ret.get("mobilepwd")));
				// 初始化年月日
				Calendar c = Calendar.getInstance();
				// The picker fields start at today's date, not at the loaded birthday; the month
				// is zero-based, as Calendar gives it.
				activity.year = c.get(Calendar.YEAR);
				activity.month = c.get(Calendar.MONTH);
				activity.day = c.get(Calendar.DAY_OF_MONTH);
				activity.birthdayEdit.setClickable(true);
				activity.birthdayEdit.setOnClickListener(activity);

			} else {
				Toast.makeText(activity, activity.ret.get("errordesc"),
						Toast.LENGTH_SHORT).show();
			}
			activity.setWaitViewGone();
			break;
		case 1:
			activity.setWaitView();
			break;
		case 2:
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.get_data_fail),
						Toast.LENGTH_SHORT).show();
				activity.setWaitViewGone();
				break;
			}
			activity.ret = LeaveHelper
					.parseSimpleXml(activity.responseXml);
			// For a save reply, success just closes the screen; a failure keeps it open and shows
			// the server's errordesc.
			if ("0".equals(activity.ret.get("errorcode"))) {
				activity.finish();
			} else {
				Toast.makeText(activity, activity.ret.get("errordesc"),
						Toast.LENGTH_SHORT).show();
			}
			activity.setWaitViewGone();
			break;
		default:
			break;
		}
	}

}
