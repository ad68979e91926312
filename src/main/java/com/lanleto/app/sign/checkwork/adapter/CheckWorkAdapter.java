/*
 * Turns the inherited datalist of string-keyed row maps into attendance rows. getView inflates or
 * recycles a row, caches its text views in a ViewHolder, then fills in the operator name, the
 * formatted date and two status values, showing each status in red unless it equals "正常".
 */
package com.lanleto.app.sign.checkwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.common.LoadBaseAdapter;

public final class CheckWorkAdapter extends LoadBaseAdapter {
	private Context context;

	public CheckWorkAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows, so the list shows nothing before data arrives.
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null instead of throwing when the position is at or past the end; for example,
		// size 3 with position 3 gives null.
		return datalist != null && datalist.size() > position ? datalist.get(position)
				: null;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.opercheckworklistshow_item, null);
			holder.operName = (TextView) convertView.findViewById(R.id.opername);
			holder.createDate = (TextView) convertView.findViewById(R.id.createdate);
			holder.workStateLabel = (TextView) convertView
					.findViewById(R.id.workstate);
			holder.offWorkStateLabel = (TextView) convertView
					.findViewById(R.id.offworkstate);
			holder.offWorkStateValue = (TextView) convertView
					.findViewById(R.id.offworkstateValue);
			holder.workStateValue = (TextView) convertView
					.findViewById(R.id.workstateValue);
			// The holder travels with the view, so a recycled row is filled without repeating
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each row map must hold these four keys with non-null values, since toString is called on
		// each one.
		String work = datalist.get(position).get("worklateflagname").toString();
		String offwork = datalist.get(position).get("offworkleaveflagname")
				.toString();
		String createdate = datalist.get(position).get("createdate").toString();
		String operName = datalist.get(position).get("opername").toString();
		holder.operName.setText(operName);
		holder.createDate.setText(DateFormatUtil.formatDate(createdate));
		holder.workStateLabel.setText("上班考勤 -");
		holder.workStateValue.setText(work);
		// Both branches set a color because a recycled row keeps its old one; without that, a red
		// row reused for a "正常" row would stay red.
		if (!work.equals("正常")) {
			holder.workStateValue.setTextColor(context.getResources().getColor(
					R.color.text_red));
		} else {
			holder.workStateValue.setTextColor(context.getResources().getColor(
					R.color.color_note));
		}
		holder.offWorkStateLabel.setText("下班考勤 -");
		holder.offWorkStateValue.setText(offwork);
		if (!offwork.equals("正常")) {
			holder.offWorkStateValue.setTextColor(context.getResources().getColor(
					R.color.text_red));
		} else {
			holder.offWorkStateValue.setTextColor(context.getResources().getColor(
					R.color.color_note));
		}
		return convertView;
	}
}
