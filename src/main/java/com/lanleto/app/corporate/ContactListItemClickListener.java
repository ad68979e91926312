/*
 * Handles taps on the sorted contact list in two modes. When choiceoper_flag is "true" the tapped
 * person's id and name go back as the activity result. Otherwise the detail screen opens for that
 * person's mobile number.
 */
package com.lanleto.app.corporate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * Item click listener for the contact list.
 */
@Instrumented
final class ContactListItemClickListener implements AdapterView.OnItemClickListener
{
    private CorporateContactListActivity activity;

    ContactListItemClickListener(CorporateContactListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CrashTrail.getInstance().onItemClickEnter(view, position, ContactListItemClickListener.class);
        // Comparing from the literal keeps a null flag from throwing; null or any other value
        // opens the detail screen.
        if("true".equals(activity.choiceoper_flag)){
    		Intent i=new Intent();
    		// position indexes filterDateList, so that list must hold exactly what the adapter
    		// shows, in the same order.
    		i.putExtra("operid", activity.filterDateList.get(position).getOperid());
    		i.putExtra("opername", activity.filterDateList.get(position).getOpername());
    		activity.setResult(Activity.RESULT_OK, i);
    		activity.finish();
    	}else{
    		Intent intent =new Intent();
			intent.setClass(activity, CorporateContactDetailActivity.class);
			intent.putExtra("mobileno", activity.filterDateList.get(position).getMobileno());
			activity.startActivity(intent);
    	}
    }
}
