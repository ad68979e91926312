/*
 * Background job that fetches the operator's customer list through a SOAP call and saves the raw
 * response as the customer cache. A non-empty response also sets a per-user flag; message 0 is
 * then sent to loadHandler.
 */
package com.lanleto.app.custom.person;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.HashMap;

final class LoadCustomListTask
  implements Runnable
{
  private CustomListActivity activity;
  
  LoadCustomListTask(CustomListActivity act) {
    activity = act;
  }
  
  @Override
  public final void run()
  {
    SharedPreferences preferences = activity.getSharedPreferences(
      "login_cache_data_flag", 
      Context.MODE_PRIVATE);
    HashMap<String, String> customerMap = new HashMap<String, String>();
    customerMap.put("operid", activity.application.operId);
    String query = LeaveHelper.buildRequestXml(
    		activity.application, customerMap);
    String resp = LeaveHelper.callSoapService(
    		activity.url, 
    		activity.namespace, 
    		activity.soap_action, 
    		activity.getString(R.string.u_customqry_json_method_name), query);
    
    // Saved even when empty, which overwrites any earlier cache; only the flag depends on a
    // non-empty response.
    DFPreferenceUtils.saveCustomCache(AppState.getAppContext(), resp);
    if (LeaveHelper.isNotEmpty(resp))
    {
      SharedPreferences.Editor editor = preferences.edit();
      AppState.getInstance();
      // The key is the app's default string plus "_custom", stored as 1.
      editor.putInt(String.valueOf(AppState.getDefaultString()) + "_" + 
        "custom", 1).commit();
    }
    // Sent whether or not data came back.
    activity.loadHandler.sendEmptyMessage(0);
    activity.runOnUiThread(new EmptyRunnable2());
  }
}
