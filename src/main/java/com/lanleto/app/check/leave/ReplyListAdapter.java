/*
 * Adapter for the leave-reply list that reads every row straight from activity.datalist, so the
 * list reflects that shared list whenever the view is redrawn. Each row shows the sender name, a
 * date or date range, the leave type, an optional reason and a status icon. Views are reused when
 * Android passes a recycled one in.
 */
package com.lanleto.app.check.leave;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;

final class ReplyListAdapter extends BaseAdapter{

	private LeaveReplyListActivity activity;
	
	ReplyListAdapter(LeaveReplyListActivity activity) { this.activity = activity; }
	
	@Override
	public final int getCount() {
		// The count and items come live from activity.datalist, so that list must not be null.
		return activity.datalist.size();
	}
	@Override
	public final Object getItem(int position) {
		return activity.datalist.get(position);
	}
	@Override
	public final long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable if datalist is reordered.
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
        // A recycled view skips inflation, so every field below is set again on each call.
        if (v == null) 
            v = View.inflate(activity,  R.layout.leaveapplyapp_item, null);
        final TextView name = DateFormatUtil.findView(v,R.id.name);
        final TextView time = DateFormatUtil.findView(v, R.id.time);
        final TextView content = DateFormatUtil.findView(v, R.id.content);
        final ImageView status = DateFormatUtil.findView(v, R.id.status);
        final TextView askContent = DateFormatUtil.findView(v, R.id.askcontent);
        
        // 请假事由
        if(LeaveHelper.isNotEmpty(activity.datalist.get(position).get("leavereason"))){
        	askContent.setVisibility(View.VISIBLE);
        	askContent.setText(activity.datalist.get(position).get("leavereason"));
        } else {
        	askContent.setVisibility(View.GONE);
        }
        
        // toString() throws if any of these fields is missing from the row.
        final String leaveTypeName = activity.datalist.get(position).get("leavetypename").toString();
        
        final String sendopername = activity.datalist.get(position).get("sendopername").toString();
        final String starttime = activity.datalist.get(position).get("starttime").toString();
        final String endtime = activity.datalist.get(position).get("endtime").toString();
        final String statusValue = activity.datalist.get(position).get("status").toString();
        
        // The first 8 characters of each time are formatted as the date. A one-day leave shows one
        // date; otherwise it shows "start~end".
        final String stime = starttime.substring(0,8);
        final String etime = endtime.substring(0,8);
        String timeCon = DateFormatUtil.formatDate(stime);
        String endTimeCon = DateFormatUtil.formatDate(etime);
        if(!timeCon.equals(endTimeCon)) {
        	timeCon += "~" + endTimeCon;
        }
        
        name.setText(sendopername);
        time.setText(timeCon);
        
        // The same mapping as the detail screen: "0" waiting, "1" agreed, anything else cha_icon.
        if("0".equals(statusValue)){
        	status.setImageResource(R.drawable.wait_icon);
        } else if("1".equals(statusValue)){
        	status.setImageResource(R.drawable.agree_icon);
        } else{
        	status.setImageResource(R.drawable.cha_icon);
        }
        content.setText(leaveTypeName);
		return v;
	}
}
