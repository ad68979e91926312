package com.lanleto.app.corporate;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanleto.R;
import com.lanleto.app.corporate.adapter.CorporateDepartSortAdapter;
import com.lanleto.app.corporate.adapter.CorporateSortAdapter;

import java.util.Collections;

/**
 * Handler that fills the contact and department lists once data is loaded.
 */
final class ContactListHandler extends Handler
{
    CorporateContactListActivity activity;

    ContactListHandler(CorporateContactListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            activity.prgb.setVisibility(View.GONE);
            // The refresh button is shown even when no data arrived.
            activity.ok.setVisibility(View.VISIBLE);
            // With a null or empty datalist only a toast appears, and the adapters and lists are
            // left as they were.
            if(activity.datalist==null||activity.datalist.size()==0){
    			activity.showToast(R.string.no_data);
    		}else{
	            activity.SourceDateList = CorporateContactListActivity.filledData(activity, activity.datalist);
	            // Contacts are sorted before the adapter is built, so the sidebar's section
	            // positions follow this order.
	            Collections.sort(activity.SourceDateList, activity.pinyinComparator);
	            
	            activity.adapter = new CorporateSortAdapter(activity, activity.SourceDateList);
	    		activity.sortListView.setAdapter(activity.adapter);
	    		
	    		// Each time message 0 is handled, another watcher is added, so repeated loads
	    		// filter more than once per keystroke.
	    		activity.chararcterFilterEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
	    		// filterDateList starts as a full copy; item clicks index into it.
	    		activity.filterDateList.clear();
	    		activity.filterDateList.addAll(activity.SourceDateList);
	    		
	    		//初始化部门
	    		activity.departList = CorporateContactListActivity.filledData2(activity, activity.cacheoper_array);
	    		// The department list starts at the top level and is mirrored into filterDepartList
	    		// for click lookups.
	    		activity.departadapter = new CorporateDepartSortAdapter(activity, activity.departList);
	    		activity.departListView.setAdapter(activity.departadapter);
	    		activity.filterDepartList.clear();
	    		activity.filterDepartList.addAll(activity.departList);
    		}
            break;
        }
    }
}
