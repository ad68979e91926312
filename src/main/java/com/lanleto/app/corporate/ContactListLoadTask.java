/*
 * Fetches the whole staff list in one SOAP call, stores the raw reply in the shared cache and
 * marks it as loaded. It then hands control to the activity's loadContacts on the UI thread. The
 * network call blocks the thread that runs this task.
 */
package com.lanleto.app.corporate;

import android.content.SharedPreferences;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.HashMap;

/**
 * Task that loads contact data.
 */
final class ContactListLoadTask implements Runnable
{
    final CorporateContactListActivity activity;

    ContactListLoadTask(CorporateContactListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
    	AppState state = AppState.getInstance();
        // Each endpoint value is the w_ip resource followed by its own path resource.
        activity.url = new StringBuilder(String.valueOf(activity.getString(R.string.w_ip))).append(activity.getString(R.string.w_url)).toString();
        activity.namespace = new StringBuilder(String.valueOf(activity.getString(R.string.w_ip))).append(activity.getString(R.string.w_namespace)).toString();
        activity.soap_action = new StringBuilder(String.valueOf(activity.getString(R.string.w_ip))).append(activity.getString(R.string.w_soap_action)).toString();
        
        HashMap<String, String> jsonmap = new HashMap<String, String>();
        // A page size of 10000 on page 1 asks for every record in a single reply.
        jsonmap.put("pagesize", "10000");
        jsonmap.put("curpageno", "1");
        jsonmap.put("qrytype", "1");
        
        String soapObject= LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action, activity.getString(R.string.op_operator_json_qry), 
        		LeaveHelper.buildRequestXml(state, jsonmap));
        // The reply is cached even when it is empty; only the flag below depends on its content.
        DFPreferenceUtils.saveOperAllCache(AppState.getAppContext(), soapObject);
        // Mode 0 opens the preferences file as private to the app.
        SharedPreferences loadSp = activity.getSharedPreferences("login_cache_data_flag",	0);
        if(LeaveHelper.isNotEmpty(soapObject)){
        	// The key is the user's default string plus "_operall"; commit() writes it
        	// synchronously before the UI callback is posted.
        	loadSp.edit().putInt(AppState.getInstance().getDefaultString() + "_operall", 1).commit();
        }
        // The result is handed to the UI thread, because loadContacts touches views.
        activity.runOnUiThread(new ContactListLoadCallback(this));
    }
}
