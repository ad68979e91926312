package com.lanleto.app.corporate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;

import java.util.List;

/**
 * Item click listener for the department list.
 */
@Instrumented
final class DepartListItemClickListener implements AdapterView.OnItemClickListener
{
    private CorporateContactListActivity activity;

    DepartListItemClickListener(CorporateContactListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CrashTrail.getInstance().onItemClickEnter(view, position, DepartListItemClickListener.class);
        // Clicks are ignored while the department stack is null or empty, because the rows shown
        // come from its top entry.
        if(activity.nowdepartstack!=null&&activity.nowdepartstack.size()!=0){
      	  List<CorporateDepartSortModel> temp = activity.nowdepartstack.get(activity.nowdepartstack.size()-1);
      	  if(temp!=null&&temp.size()!=0){
      		  // Position is checked against the top of the stack, while the later branches read
      		  // filterDepartList; the two must stay in step.
      		  if(temp.get(position).isDepart()){
      			  //部门进入
      			  activity.parent_departid = temp.get(position).getDepartid();
      			  // The clicked department becomes parent_departid, and the list is rebuilt
      			  // with its sub-departments and people.
      			  activity.departList = CorporateContactListActivity.filledData2(activity, activity.cacheoper_array);
      			  activity.departadapter.updateListView(activity.departList);
      			  // filterDepartList is cleared and refilled so later position lookups match the
      			  // updated adapter.
      			  activity.filterDepartList.clear();
 	     		  activity.filterDepartList.addAll(activity.departList);
      		  }else{
      			  if("true".equals(activity.choiceoper_flag)){
                		Intent i=new Intent();
                		i.putExtra("operid", activity.filterDepartList.get(position).getOperid());
                		i.putExtra("opername", activity.filterDepartList.get(position).getOpername());
                		// The result is set before deptname is added; this still works because the
                		// same intent object was passed.
                		activity.setResult(Activity.RESULT_OK, i);
                		// deptname is sent only when it is not empty, so callers must allow for it
                		// being absent.
                		if(LeaveHelper.isNotEmpty(activity.filterDepartList.get(position).getDepartname())){
                			i.putExtra("deptname", activity.filterDepartList.get(position).getDepartname());
                		}
                		activity.finish();
                	}else{
                		Intent intent =new Intent();
              			intent.setClass(activity, CorporateContactDetailActivity.class);
              			intent.putExtra("mobileno", activity.filterDepartList.get(position).getMobileno());
              			// Unlike the contact list, this also passes opername to the detail screen.
              			intent.putExtra("opername", activity.filterDepartList.get(position).getOpername());
              			activity.startActivity(intent);
                	}
      		  }
      	  }
        }
    }
}
