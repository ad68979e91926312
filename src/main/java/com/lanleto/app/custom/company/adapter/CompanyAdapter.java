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

/**
 * List adapter for companies that shows a letter header above the first row of each group. Rows
 * must already be sorted so equal sortLetters are adjacent.
 */
public final class CompanyAdapter extends BaseAdapter implements SectionIndexer {
	public List<Company> list = null;
	private Context context;
	
	public CompanyAdapter(Context paramContext, List<Company> paramList) {
		this.context = paramContext;
		this.list = paramList;
	}
	public final int getCount() {
		return this.list.size();
	}

	public final Object getItem(int paramInt) {
		return this.list.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		 ViewHolder localViewHolder;
		 // The layout is inflated once per recycled view. Later calls reuse the holder stored in
		 // the tag.
		 Company localCompany = this.list.get(paramInt);
		 if (paramView == null) {
		      localViewHolder = new ViewHolder();
		      paramView = LayoutInflater.from(this.context).inflate(R.layout.custcompanylistshow_item, null);

		      localViewHolder.nameView = ((TextView) paramView.findViewById(R.id.list_item_name));
		      paramView.setTag(localViewHolder);
		     
		}else{
		    localViewHolder = (ViewHolder) paramView.getTag();
		}
		// catalogView is looked up on every call, not only when the view is first inflated.
		localViewHolder.catalogView = ((TextView) paramView.findViewById(R.id.catalog));
		localViewHolder.nameView.setText(localCompany.name);
		int i = getSectionForPosition(paramInt);
		int j = getPositionForSection(i);
		// A header shows only on the first row whose first letter matches this row's section. For
		// example, if rows 3 and 4 both start with "B", row 3 shows "B" and row 4 hides it.
		if (paramInt == j) {
		     localViewHolder.catalogView.setVisibility(View.VISIBLE);
		     localViewHolder.catalogView.setText(localCompany.sortLetters);
		}else{
		localViewHolder.catalogView.setVisibility(View.GONE);
		}
		return paramView;    
	 }
	/**
	 * The section is the char code of the first sortLetters char, with no upper-casing. Empty
	 * sortLetters throws.
	 */
	public final int getSectionForPosition(int paramInt) {
		return (this.list.get(paramInt))
				.sortLetters.charAt(0);
	}

	/**
	 * Linear scan for the first row whose upper-cased first letter equals the section code.
	 * Returns -1 when none matches.
	 */
	public final int getPositionForSection(int paramInt) {
		for (int i = 0;; i++) {
			if (i >= getCount())
				return -1;
			if (this.list.get(i)
					.sortLetters.toUpperCase()
							.charAt(0) == paramInt) {
				return i;
			}
		}
	}
	public final Object[] getSections() {
		return null;
	}
}
