/*
 * Binds LeaveApplyItem objects to leaveapplylistshow_item rows: applicant name, date range, leave
 * type, optional reason and a status icon. It keeps the caller's list by reference, so
 * LeaveListCallback can append later pages to that list and call notifyDataSetChanged.
 */
package com.lanleto.app.apply.leave;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

public final class LeaveApplyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this initial list. A null list is allowed and gives a count of 0.
	 */
	private List<LeaveApplyItem> items = new ArrayList<LeaveApplyItem>();

	public LeaveApplyAdapter(Context context, List<LeaveApplyItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? 0 : items.size();
	}

	@Override
	public final long getItemId(int position) {
		return items == null ? 0 : items.size();
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set again on each call. The reason row's
		// visibility is reset in both branches so that a reused view does not keep another item's
		// reason.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.leaveapplylistshow_item, null);
		TextView name = DateFormatUtil.findView(convertView, R.id.name);
		TextView time = DateFormatUtil.findView(convertView, R.id.time);
		TextView content = DateFormatUtil.findView(convertView, R.id.content);
		ImageView statuses = DateFormatUtil.findView(convertView, R.id.status);
		TextView askcontent = DateFormatUtil.findView(convertView, R.id.askcontent);
		
		String type = items.get(index).leavetypename;
		String sendopername = items.get(index).sendopername;
		String starttime = items.get(index).starttime;
		String endtime = items.get(index).endtime;
		String status=items.get(index).status;
		if(LeaveHelper.isNotEmpty(items.get(index).leavereason))
		{
			askcontent.setVisibility(View.VISIBLE);
			askcontent.setText(items.get(index).leavereason);
		}else{
			askcontent.setVisibility(View.GONE);
		}
		// The first eight characters of each timestamp are passed to formatDate. A timestamp
		// shorter than eight characters throws StringIndexOutOfBoundsException, and a null one
		// throws NullPointerException.
		String stime=DateFormatUtil.formatDate(starttime.substring(0,8));
		String etime=DateFormatUtil.formatDate(endtime.substring(0,8));
		
		String allTime=null;
		// When both formatted dates are equal, only one is shown; otherwise the row shows
		// "start~end".
		if(!stime.equals(etime)){
			allTime=stime+"~"+etime;
		}else{
			allTime=stime;
		}
		
		// Only the statuses "0", "1" and "2" set an icon. Any other value leaves whatever icon the
		// reused view already had.
		if("0".equals(status))statuses.setImageResource(R.drawable.wait_icon);
		else if("1".equals(status))statuses.setImageResource(R.drawable.agree_icon);
		else if("2".equals(status))statuses.setImageResource(R.drawable.cha_icon);

		name.setText(sendopername);
		time.setText(allTime);
		content.setText(type);
		
		return convertView;
	}
}
