/*
 * Binds the sorted choice items to list rows and shows a section header only on the first row of
 * each section. Rows are inflated once and reused through a ViewHolder kept in the view's tag.
 * Section lookup works on character codes: a position maps to the first character of its section,
 * and a section code maps back to the first index whose section starts with it. This relies on the
 * list being sorted by section, as the comparator does, so that each section's rows sit together.
 */
package com.lanleto.common.choice.one;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;

import java.util.List;

/**
 * The Class OptionChoiceAdapter.
 */
public final class OptionChoiceAdapter extends BaseAdapter implements SectionIndexer {

	/** The items. */
	List<ChoiceItem> items = null;

	/** The context. */
	private Context context;

	/**
	 * Instantiates a new option choice adapter.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 */
	public OptionChoiceAdapter(Context context, List<ChoiceItem> items) {
		this.context = context;
		this.items = items;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// The item list must be non-null; the handler and filter watcher always supply one.
		return this.items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		// The row index doubles as the id, so ids change whenever filtering reorders the list.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		final ChoiceItem mContent = items.get(position);
		ViewHolder viewHolder = null;

		// A recycled view already holds its ViewHolder in the tag, so inflating and finding the
		// views happens once per row view.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.custcompany_item_adapter, null);

			viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.companyname);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// For sections [A, A, B], row 1 gets code 65, the first row with 65 is 0, so row 1 hides
		// its header while rows 0 and 2 show it.
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(mContent.section);
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}
		final ChoiceItem model = items.get(position);

		viewHolder.nameView.setText(model.name);

		return view;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getSectionForPosition(int)
	 */
	@Override
	public final int getSectionForPosition(int position) {
		// Returns the character code of the section's first character, e.g. "B" gives 66 and "#"
		// gives 35; the section must be non-empty.
		return items.get(position).section.charAt(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	@Override
	public final int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).section;
			// Sections are upper-cased before comparing, so a code for an upper-case letter finds
			// its rows; the scan is linear in the item count.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// No row starts with that section code.
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getSections()
	 */
	@Override
	public final Object[] getSections() {

		// No section label array is offered; the side bar finds rows through getPositionForSection
		// instead.
		return null;
	}

}
