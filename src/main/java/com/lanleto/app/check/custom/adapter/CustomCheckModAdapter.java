/*
 * Shows the changes list: each string map in the data list becomes a row with customer name,
 * company name, applicant name and the occurrence time formatted by LeaveHelper. A row layout is
 * inflated only when no recycled view is passed in. Its text views are cached in a holder kept as
 * the view tag so later binds skip the lookups.
 */
package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.common.LoadBaseAdapter;

import java.util.HashMap;

public final class CustomCheckModAdapter extends LoadBaseAdapter {

	public CustomCheckModAdapter(Context context) {
		super(context);
	}

	@Override
	public final int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public final Object getItem(int position) {
		// An empty string stands in for the item when no data is loaded.
		return datalist == null ? "" : datalist.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		CustomCheckModViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.biangeng_kehu_list_item, null);
			holder = new CustomCheckModViewHolder();
			view.findViewById(R.id.ico);
			holder.customerName = (TextView) view.findViewById(R.id.name_kehu);
			holder.companyAddress = (TextView) view.findViewById(R.id.gongsidizhi);
			holder.applicantName = (TextView) view.findViewById(R.id.name_shengqing);
			holder.dateText = (TextView) view.findViewById(R.id.shijian);
			
			view.setTag(holder);
		} else
			holder = (CustomCheckModViewHolder) view.getTag();
		
		// getCount returns 0 for null data, so the list never asks for a row then and this lookup
		// needs no guard.
		HashMap<String, String> data = datalist.get(position);
		
		String opername = data.get("opername");
		String custcompany = data.get("custcompanyname");
		String customname = data.get("customname");
		String datetime =  data.get("occurdatetime");
		
		holder.customerName.setText(customname);
		holder.companyAddress.setText(custcompany);
		holder.applicantName.setText(opername);
		holder.dateText.setText(LeaveHelper.formatDateTime(datetime));
		return view;
	}
	

}
