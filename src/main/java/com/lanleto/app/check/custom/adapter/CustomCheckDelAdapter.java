/*
 * Fills the deletions list: each string map in the data list becomes a row showing customer name,
 * company name, applicant name and a labelled delete reason. Rows reuse recycled views, with their
 * text views cached in a holder kept as the view tag.
 */
package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;

import java.util.HashMap;

public final class CustomCheckDelAdapter extends LoadBaseAdapter {

	public CustomCheckDelAdapter(Context context) {
		super(context);
	}

	@Override
	public final int getCount() {
		return datalist ==null? 0:datalist.size();
	}

	@Override
	public final Object getItem(int position) {
		// With no data this returns the boxed integer 0 rather than null.
		return datalist ==null? 0:datalist.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		CustomCheckDelViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.biangeng_kehu_list_item, null);
			holder = new CustomCheckDelViewHolder();
			view.findViewById(R.id.ico);
			holder.customerName = (TextView) view.findViewById(R.id.name_kehu);
			holder.companyAddress = (TextView) view.findViewById(R.id.gongsidizhi);
			holder.applicantName = (TextView) view.findViewById(R.id.name_shengqing);
			// The reason goes into the same view that the add and change lists use for the time.
			holder.deleteReasonText = (TextView) view.findViewById(R.id.shijian);
			view.setTag(holder);
		} else
			holder = (CustomCheckDelViewHolder) view.getTag();
		
		HashMap<String, String> data = datalist.get(position);
		
		String opername = data.get("opername");
		String custcompany = data.get("custcompanyname");
		String customname = data.get("customname");
		// The label means delete reason; a missing delremark key leaves the text null after it.
		String deleteReason = "删除原因："+datalist.get(position).get("delremark");
		holder.customerName.setText(customname);
		holder.companyAddress.setText(custcompany);
		holder.applicantName.setText(opername);
		holder.deleteReasonText.setText(deleteReason);
		return view;
	}
	

}
