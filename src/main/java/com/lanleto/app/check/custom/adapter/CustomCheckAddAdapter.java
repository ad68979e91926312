/*
 * Shows one row per string map in the inherited data list, in a layout with customer name, company
 * name, applicant name and a formatted occurrence time. A row layout is inflated only when the
 * list passes no recycled view. Its four text views are then cached in a holder kept as the view's
 * tag, so later binds read them back from the tag instead of searching the layout again.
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

public final class CustomCheckAddAdapter extends LoadBaseAdapter {

	public CustomCheckAddAdapter(Context context) {
		super(context);
	}

	@Override
	public final int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public final Object getItem(int position) {
		// With no data, an empty string stands in for the item rather than null.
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
		CustomCheckAddViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.biangeng_kehu_list_item, null);
			holder = new CustomCheckAddViewHolder();
			view.findViewById(R.id.ico);
			holder.customerName = (TextView) view.findViewById(R.id.name_kehu);
			holder.companyAddress = (TextView) view.findViewById(R.id.gongsidizhi);
			holder.applicantName = (TextView) view.findViewById(R.id.name_shengqing);
			holder.dateText = (TextView) view.findViewById(R.id.shijian);
			
			view.setTag(holder);
		} else
			holder = (CustomCheckAddViewHolder) view.getTag();
		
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
