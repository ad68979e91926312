package com.lanleto.app.custom.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.custom.person.model.CustomInfo;

/**
 * user click customer item listener
 */
@Instrumented
final class CustomQryItemClickListener implements AdapterView.OnItemClickListener {
	
	private CustomQryAc activity;
	
	CustomQryItemClickListener(CustomQryAc value) {
		activity=value;
	}

	/**
	 * click customer cell
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, CustomQryItemClickListener.class);
		// Taps on positions past the end of filteredCustomers, such as the count footer, are ignored.
		if (position < activity.filteredCustomers.size()) {
			//选择客户
			if("true".equals(activity.choiceCustom)){
				Intent data = new Intent();  
			    Bundle bundle = new Bundle();  
			    CustomInfo customInfo = activity.filteredCustomers.get(position);
			    bundle.putString("customid", customInfo.customId);  
			    bundle.putString("customname",customInfo.customName);  
			    data.putExtras(bundle);  
			    // RESULT_OK carries customid and customname back to the caller, then this list
			    // closes.
			    activity.setResult(Activity.RESULT_OK, data);  
			    activity.finish();
			}else{
				//跳转到客户详情
				Intent it = new Intent(activity,CustomDetailActivity.class);
				it.putExtra("fromqry", true);
				// Values are read from filteredCustomers, the currently filtered list, so the position
				// matches what is shown.
				it.putExtra("customid", activity.filteredCustomers.get(position).customId);
				it.putExtra("custcompanyid", activity.filteredCustomers.get(position).companyId);
				it.putExtra("operid", activity.filteredCustomers.get(position).operId);
				activity.startActivity(it);
			}
		}
	}
	
}
