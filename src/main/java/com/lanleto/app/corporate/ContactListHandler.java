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
            activity.progressBar.setVisibility(View.GONE);
            // The empty layout is shown even when data arrived.
            activity.emptyLayout.setVisibility(View.VISIBLE);
            // With a null or empty datalist only a toast appears, and the adapters and lists are
            // left as they were.
            if(activity.datalist==null||activity.datalist.size()==0){
    			activity.showToast(R.string.no_data);
    		}else{
	            activity.sortModelList = activity.filledData(activity.datalist);
	            // Contacts are sorted before the adapter is built, so the sidebar's section
	            // positions follow this order.
	            Collections.sort(activity.sortModelList, activity.pinyinComparator);
	            
	            activity.sortAdapter = new CorporateSortAdapter(activity, activity.sortModelList);
	    		activity.contactListView.setAdapter(activity.sortAdapter);
	    		
	    		// Each time message 0 is handled, another watcher is added, so repeated loads
	    		// filter more than once per keystroke.
	    		activity.searchEditText.addTextChangedListener(new ContactSearchTextWatcher(this));
	    		// displayedSortModels starts as a full copy; item clicks index into it.
	    		activity.displayedSortModels.clear();
	    		activity.displayedSortModels.addAll(activity.sortModelList);
	    		
	    		//初始化部门
	    		activity.departModels = activity.filledData(activity.currentDepartId);
	    		// The department list starts at currentDepartId and is mirrored into displayModels
	    		// for click lookups.
	    		activity.departAdapter = new CorporateDepartSortAdapter(activity, activity.departModels);
	    		activity.departListView.setAdapter(activity.departAdapter);
	    		activity.displayModels.clear();
	    		activity.displayModels.addAll(activity.departModels);
    		}
            break;
        }
    }
}
