/*
 * Binds TravelApplyItem objects to travelapplylistshow_item rows, which hold two alternative
 * layouts, normal and linhai. Which one is visible depends on whether the w_ip string contains
 * "lh", and the other is hidden. Both layouts are filled on every call, so switching between them
 * only changes visibility. Like LeaveApplyAdapter, it keeps the caller's list by reference, so
 * LeaveListCallback can append pages to it.
 */
package com.lanleto.app.apply.leave;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

public final class TravelApplyAdapter extends BaseAdapter {
	private Context context;
	private List<TravelApplyItem> items = new ArrayList<TravelApplyItem>();

	public TravelApplyAdapter(Context context, List<TravelApplyItem> items) {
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
		if (convertView == null)
			convertView = View.inflate(context, R.layout.travelapplylistshow_item, null);
		TextView name = DateFormatUtil.findView(convertView, R.id.name);
		TextView time = DateFormatUtil.findView(convertView, R.id.time);
		TextView routestart = DateFormatUtil.findView(convertView, R.id.start_place);
		TextView endstart = DateFormatUtil.findView(convertView, R.id.end_place);
		TextView tool = DateFormatUtil.findView(convertView, R.id.tool);
		ImageView statuses = DateFormatUtil.findView(convertView, R.id.status);
		RelativeLayout normalLayout=DateFormatUtil.findView(convertView, R.id.normal);
		//临海单独布局
		TextView linhainames = DateFormatUtil.findView(convertView, R.id.linhainame);
		TextView linhaireason= DateFormatUtil.findView(convertView, R.id.linhaireason);
		ImageView linhaistatues= DateFormatUtil.findView(convertView, R.id.linhaistatus);
		RelativeLayout linhaiLayout= DateFormatUtil.findView(convertView, R.id.linhai);
		TextView linhaiatime= DateFormatUtil.findView(convertView, R.id.linhaiatime);
		TextView linhaiaferss= DateFormatUtil.findView(convertView, R.id.linhaiaaddress);
		//w_ip 含 "lh" 时使用临海布局
		if (context.getString(R.string.w_ip).contains("lh")) {
			normalLayout.setVisibility(View.GONE);
			linhaiLayout.setVisibility(View.VISIBLE);
		} else {
			normalLayout.setVisibility(View.VISIBLE);
			linhaiLayout.setVisibility(View.GONE);
		}
		String type = items.get(index).transport;
		String sendopername = items.get(index).sendopername;
		String starttime = items.get(index).starttime;
		String endtime = items.get(index).endtime;
		String status=items.get(index).status;
		String startplace=items.get(index).fromaddr;
		String endplace=items.get(index).goaddr;
		items.get(index);
		String routestarts=null;
		String endstarts=null;
		
		// Same eight-character rule as the leave adapters. Unlike them, the range is always
		// "start~end", so a one-day trip shows the same date on both sides.
		String stime=DateFormatUtil.formatDate(starttime.substring(0,8));
		String etime=DateFormatUtil.formatDate(endtime.substring(0,8));
		
		String allTime=stime+"~"+etime;
		
		linhainames.setText(sendopername);
		linhaiatime.setText(allTime);
		// setText(null) shows empty text, so the linhai address and reason lines stay blank.
		linhaiaferss.setText(null);
		linhaireason.setText(endstarts);
		
		name.setText(sendopername);
		time.setText(allTime);
		routestart.setText(startplace);
		endstart.setText(endplace);
		// Both layouts' icons are set together. Any status other than "0" or "1", including null,
		// gets cha_icon, so a reused row never keeps an old icon.
		if("0".equals(status)){
			statuses.setImageResource(R.drawable.wait_icon);
			linhaistatues.setImageResource(R.drawable.wait_icon);
		}
		else if("1".equals(status)){
			statuses.setImageResource(R.drawable.agree_icon);
			linhaistatues.setImageResource(R.drawable.agree_icon);
		}
		else {
			statuses.setImageResource(R.drawable.cha_icon);
			linhaistatues.setImageResource(R.drawable.cha_icon);
		}
		// Transport types "1" to "4" each pick a background drawable, and the text is set to
		// routestarts, which is null here, so only the drawable shows. Any other type clears the
		// background with resource 0 and shows the text 其他.
		if("1".equals(type)){
			tool.setBackgroundResource(R.drawable.feiji);
			tool.setText(routestarts);
		}else if("2".equals(type)){
			tool.setBackgroundResource(R.drawable.huoche);
			tool.setText(routestarts);
		}else if("3".equals(type)){
			tool.setBackgroundResource(R.drawable.qiche);
			tool.setText(routestarts);
		}else if("4".equals(type)){
			tool.setBackgroundResource(R.drawable.lunchuan);
			tool.setText(routestarts);
		}else {
			tool.setBackgroundResource(0);
			tool.setText("其他");
		}
		return convertView;
	}
}
