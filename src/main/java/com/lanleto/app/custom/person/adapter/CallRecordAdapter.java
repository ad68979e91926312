/*
 * Binds call-log rows, each a string map held in the inherited datalist, to recycled
 * kehu_ziliao_listview_item rows through a CallRecordViewHolder. getView fills the phone slot with
 * the other party's address or number depending on AppState.isValidUser, formats starttime with
 * LeaveHelper, turns the teltimesum second count into a minutes'seconds" duration, and picks an
 * outgoing or incoming icon from callflag.
 */
package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.LoadBaseAdapter;

import java.util.HashMap;

/**
 * 客户通话记录的adapter
 */
public final class CallRecordAdapter extends LoadBaseAdapter {

	public CallRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public final int getCount() {
		// A null datalist counts as empty, so the list shows no rows before the first load.
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public final Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The holder keeps the five view lookups on the row's tag, so recycled rows skip
		// findViewById.
		CallRecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kehu_ziliao_listview_item, null);
			holder = new CallRecordViewHolder();
			holder.addressView = (TextView) convertView.findViewById(R.id.didian);
			holder.phoneView = (TextView) convertView.findViewById(R.id.dianhua);
			holder.durationView = (TextView) convertView.findViewById(R.id.shichang);
			holder.timeView = (TextView) convertView.findViewById(R.id.shijian);
			holder.directionIcon = (ImageView) convertView.findViewById(R.id.list_ico);
			convertView.setTag(holder);
		} else {
			holder = (CallRecordViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = datalist.get(position);

		String othermobileno = map.get("othermobileno");
		String otheraddr = map.get("otheraddr");
		String starttime = map.get("starttime");
		String teltimesum = map.get("teltimesum");
		String callflag = map.get("callflag");// 0呼出 1呼入
		String operaddr = map.get("operaddr");

		// Valid users see the otheraddr value in the phone slot, and everyone else sees the raw
		// othermobileno.
		if (AppState.getInstance().isValidUser()) {
			holder.phoneView.setText(otheraddr);
		} else {
			holder.phoneView.setText(othermobileno);
		}
		holder.addressView.setText(operaddr);
		holder.timeView.setText(LeaveHelper.formatDateTime(starttime));
		// teltimesum must be a decimal integer string of seconds, because parseInt throws
		// NumberFormatException otherwise. For example, 125 gives secondLast 5, minutes 2 and hour
		// 0, so the view shows 2'5".
		Integer second = Integer.parseInt(teltimesum);
		Integer minutes = 0;
		Integer hour = 0;
		Integer secondLast = second % 60;
		if (second >= 60) {
			minutes = second / 60;
		}
		// For example, 3725 seconds gives 62 minutes, which is split into hour 1 and minutes 2 and
		// shown as 1'2'5".
		if (minutes > 60) {
			hour = minutes / 60;
			minutes = minutes % 60;
		}
		String resultStr = "";
		if (hour > 0) {
			resultStr = resultStr + hour.toString() + "'";
		}
		if (minutes > 9) {
			resultStr = resultStr + minutes.toString() + "'";
		} else if (minutes > 0) {
			resultStr = resultStr + minutes.toString() + "'";
		}else{
			resultStr = resultStr + "0" + "'";
		}
		if (secondLast > 9) {
			resultStr = resultStr + secondLast.toString();
		} else {
			resultStr = resultStr + secondLast.toString();
		}
		holder.durationView.setText(resultStr + "\"");
		// callflag "0" marks an outgoing call, and any other value, including null, gets the
		// incoming icon.
		if ("0".equals(callflag)) {
			holder.directionIcon.setImageResource(R.drawable.kehu_huchu_img);
		} else {
			holder.directionIcon.setImageResource(R.drawable.kehu_huru_img);
		}
		return convertView;
	}

}
