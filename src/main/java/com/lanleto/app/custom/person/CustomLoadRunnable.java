/*
 * Fetches the customer list from the SOAP service, either for the selected operator or, when none
 * is selected, for the logged-in operator. The raw reply is stored in cachedJson, loadHandler is
 * sent message 0, and the loading dialog is then dismissed on the UI thread.
 */
package com.lanleto.app.custom.person;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.HashMap;

final class CustomLoadRunnable implements Runnable {
	
	final CustomQryAc activity;
	
	CustomLoadRunnable(CustomQryAc act){
		activity=act;
	}
	
	@Override
	public final void run(){
		
		activity.getSharedPreferences("login_cache_data_flag",Context.MODE_PRIVATE);
		HashMap<String,String> paraMap=new HashMap<String,String>();
		// When selectedOperId is empty, the request falls back to application.operId, so the
		// request always carries an operid key.
		if(LeaveHelper.isEmpty(activity.selectedOperId)){
			paraMap.put("operid", activity.application.operId); //请求参数：操作员编号
		}else{
			paraMap.put("operid", activity.selectedOperId); //请求参数：操作员编号
		}
		
		String paraXml=LeaveHelper.buildRequestXml(activity.application, paraMap);
		activity.cachedJson = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
				activity.getString(R.string.u_customqry_json_method_name), paraXml);
		// Message 0 is sent only after cachedJson has been assigned, so its handler sees this
		// reply.
		activity.loadHandler.sendEmptyMessage(0);
		// runOnUiThread makes the dismissal run on the UI thread, whichever thread runs this
		// runnable.
		activity.runOnUiThread(new DismissLoadingRunnable(this));
	}
}
