/*
 * Fills a company list where each row shows the name and, only on the first row of its letter
 * group, that group's sortLetters as a header. getView gets the row's section from
 * getSectionForPosition and the group's first row from getPositionForSection, which is a linear
 * scan. The list's order decides where headers fall.
 */
package com.lanleto.app.custom.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.custom.company.model.Company;

import java.util.List;

public final class CompanyAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Public and read on every call, so the adapter always shows whatever list this field
	 * currently holds.
	 */
	public List<Company> list = null;
	private Context context;
	
	public CompanyAdapter(Context context, List<Company> list) {
		this.context = context;
		this.list = list;
	}
	public final int getCount() {
		return this.list.size();
	}

	public final Object getItem(int position) {
		return this.list.get(position);
	}

	public final long getItemId(int position) {
		// Row ids are the positions, not the company id field.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 Company company = this.list.get(position);
		 if (convertView == null) {
		      holder = new ViewHolder();
		      convertView = LayoutInflater.from(this.context).inflate(R.layout.custcompanylistshow_item, null);

		      holder.nameView = ((TextView) convertView.findViewById(R.id.list_item_name));
		      convertView.setTag(holder);
		     
		}else{
		    holder = (ViewHolder) convertView.getTag();
		}
		// Looked up on every bind, recycled views included, since only the name view is cached
		// when the row is inflated.
		holder.catalogView = ((TextView) convertView.findViewById(R.id.catalog));
		holder.nameView.setText(company.name);
		// Example with sortLetters "A","A","B": row 1 gets section 65, whose first row is 0, so
		// its header hides; row 2 gets 66, first found at 2, so it shows "B".
		int section = getSectionForPosition(position);
		int sectionStart = getPositionForSection(section);
		if (position == sectionStart) {
		     holder.catalogView.setVisibility(View.VISIBLE);
		     holder.catalogView.setText(company.sortLetters);
		}else{
		holder.catalogView.setVisibility(View.GONE);
		}
		return convertView;    
	 }
	/**
	 * Returns the first sortLetters character as its char code, e.g. "B" gives 66; an empty string
	 * throws.
	 */
	public final int getSectionForPosition(int position) {
		return (this.list.get(position))
				.sortLetters.charAt(0);
	}

	public final int getPositionForSection(int section) {
		for (int i = 0;; i++) {
			// Returns -1 on an empty list or when no row's uppercased first letter matches, which
			// keeps the header hidden.
			if (i >= getCount())
				return -1;
			if (this.list.get(i)
					.sortLetters.toUpperCase()
							.charAt(0) == section) {
				return i;
			}
		}
	}
	public final Object[] getSections() {
		return null;
	}
}
