/*
 * Shows the sent-message records of the list screen as one row per map in the activity's datalist:
 * remark, receiving number and a status text built from the succflag code. The adapter reads
 * datalist live on every call, so the activity owns the data and must notify the adapter after
 * changing it.
 */
package com.lanleto.app.smsgroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;

import java.util.HashMap;

// 短信列表适配器
final class SmsGroupListAdapter extends BaseAdapter {

	private SmsGroupListActivity activity;

	SmsGroupListAdapter(SmsGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// datalist must not be null here.
		return this.activity.datalist.size();
	}

	@Override
	public final Object getItem(int pos) {
		return this.activity.datalist.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		// Position doubles as the id, so ids are not stable across data changes.
		return pos;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SmsGroupListViewHolder holder = null;
		// A row is inflated and its TextViews cached in a holder only when no recycled view is
		// passed. Recycled rows reuse the holder kept in their tag.
		if (convertView == null) {
			holder = new SmsGroupListViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.smsgrouplistshow_item, null);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.smsgroupcustomname);
			holder.mobileView = (TextView) convertView
					.findViewById(R.id.smsgroupmobileno);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.smsgroupsendtime);
			convertView.findViewById(R.id.smsgroupsend_duixiang);
			convertView.setTag(holder);
		} else {
			holder = (SmsGroupListViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = this.activity.datalist.get(position);

		// A missing key gives null, which TextView.setText shows as empty text.
		String remark = map.get("remark");
		String recvmobileno = map.get("recvmobileno");
		String sendtime = map.get("sendtime");
		String succflag = map.get("succflag");

		holder.remarkView.setText(remark);
		holder.mobileView.setText(recvmobileno);
		StringBuilder builder = new StringBuilder("");
		// Codes 3, 2 and 0 map to fixed labels. -1 adds the send time in parentheses, with
		// sendtime reformatted by DateFormatUtil using the separators -, space and colon. Any
		// other value gets the fallback label. equals is called on the literal, so a missing flag
		// does not throw.
		if("3".equals(succflag)){
			builder.append("失败");
		}else if("2".equals(succflag)){
			builder.append("已过期");
		}else if("0".equals(succflag)){
			builder.append("成功");
		}else if("-1".equals(succflag)){
			builder.append("待发送(").append(DateFormatUtil.replaceSeparators(sendtime, "-", " ", ":")).append(")");
		}else{
			builder.append("未知");
		}
		holder.statusView.setText(builder.toString());

		return convertView;
	}
}
