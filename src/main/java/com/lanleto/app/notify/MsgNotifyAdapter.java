/*
 * Backs the notification list with rows built from MsgNotifyMainAty's items field, which the
 * adapter reads directly and never copies. getView inflates a row or reuses the recycled one,
 * fills title and time, picks the left icon by type and shows the unread badge for unread entries.
 */
package com.lanleto.app.notify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;

final class MsgNotifyAdapter extends BaseAdapter {
	private MsgNotifyMainAty activity;

	MsgNotifyAdapter(MsgNotifyMainAty activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the ListView draws no rows.
		return activity.items == null ? 0 : activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return activity.items != null && activity.items.size() > position ? activity.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(activity, R.layout.msg_notify_list_item, null);
		} else {
			view = convertView;
		}
		MsgNotifyItem item = activity.items.get(position);
		ImageView leftIcon = (ImageView)DateFormatUtil.findView(view, R.id.left_icon);
		ImageView unreadIcon = (ImageView)DateFormatUtil.findView(view, R.id.unread_icon);
		TextView title = (TextView)DateFormatUtil.findView(view, R.id.title);
		TextView time = (TextView)DateFormatUtil.findView(view, R.id.time);
		title.setText(item.title);
		time.setText(item.time);
		// Only types 1 and 2 set an icon; any other type leaves a reused row showing its previous
		// image.
		if(item.type == 1){
			leftIcon.setImageResource(R.drawable.tongzhi_hicon);
		}else if(item.type == 2){
			leftIcon.setImageResource(R.drawable.qingjia_icon);
		}
		// Both branches set visibility because a recycled row still carries the last item's badge
		// state.
		if(item.read){
			unreadIcon.setVisibility(View.GONE);
		}else{
			unreadIcon.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
