/*
 * Fills the same row layout as LeaveApplyAdapter, but each row comes from
 * LeaveListActivity.datalist, a list of string maps. The adapter keeps no copy and reads the
 * activity's list on every call, so changes to that list appear after notifyDataSetChanged.
 * datalist must be non-null whenever the list view asks for a count.
 */
package com.lanleto.app.apply.leave;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;

final class LeaveListAdapter extends BaseAdapter {
	
	private LeaveListActivity activity;
	
	LeaveListAdapter(LeaveListActivity activity){
		this.activity = activity;
	}
	
	public final int getCount() {
		return activity.datalist.size();
	}

	public final Object getItem(int position) {
		return activity.datalist.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(activity, R.layout.leaveapplylistshow_item, null);
		TextView name = DateFormatUtil.findView(convertView, R.id.name);
		TextView time = DateFormatUtil.findView(convertView, R.id.time);
		TextView content = DateFormatUtil.findView(convertView, R.id.content);
		ImageView status = DateFormatUtil.findView(convertView, R.id.status);
		TextView askcontent = DateFormatUtil.findView(convertView, R.id.askcontent);
		
		// The four toString calls throw NullPointerException if a key is missing. status and
		// leavereason are read without toString, so they may be null. "0".equals(null) is false,
		// so a null status sets no icon.
		String type = activity.datalist.get(index).get("leavetypename").toString();
		String sendopername = activity.datalist.get(index).get("sendopername").toString();
		String starttime = activity.datalist.get(index).get("starttime").toString();
		String endtime = activity.datalist.get(index).get("endtime").toString();
		String statuses=activity.datalist.get(index).get("status");
		if(LeaveHelper.isNotEmpty(activity.datalist.get(index).get("leavereason") ))
		{
			askcontent.setVisibility(View.VISIBLE);
			askcontent.setText(activity.datalist.get(index).get("leavereason"));
		}else{
			askcontent.setVisibility(View.GONE);
		}
		// Same rule as the leave adapter: each timestamp needs at least eight characters. Equal
		// start and end dates collapse to a single date.
		String stime=DateFormatUtil.formatDate(starttime.substring(0,8));
		String etime=DateFormatUtil.formatDate(endtime.substring(0,8));
		
		String allTime=null;
		if(!stime.equals(etime)){
			allTime=stime+"~"+etime;
		}else{
			allTime=stime;
		}
		if("0".equals(statuses))status.setImageResource(R.drawable.wait_icon);
		else if("1".equals(statuses))status.setImageResource(R.drawable.agree_icon);
		else if("2".equals(statuses))status.setImageResource(R.drawable.cha_icon);

		name.setText(sendopername);
		time.setText(allTime);
		content.setText(type);
		
		return convertView;
	}
}
