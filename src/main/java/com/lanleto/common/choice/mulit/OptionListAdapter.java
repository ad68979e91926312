/*
 * List adapter for the option rows that also serves as a SectionIndexer keyed by the character
 * code of each item's section. getView recycles rows through OptionViewHolder and draws the
 * selection icon with tag "1" or "0" for OptionItemClickListener. It hides the icon while
 * filtering and shows a section header only on the first row of each section. FilterTextWatcher
 * replaces items, so positions refer to the current, possibly filtered list.
 */
package com.lanleto.common.choice.mulit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;

import java.util.List;

public final class OptionListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context = null;
    List<OptionItem> items = null;
    /**
     * FilterTextWatcher sets this when the filter text is non-empty; the watcher and the click
     * listener clear it.
     */
    boolean filtering = false;
    
    public OptionListAdapter(Context context, List<OptionItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
	
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	OptionItem option = items.get(position);
    	OptionViewHolder viewHolder;
		
		// A row is inflated only when no recycled view is given, and its holder is stored as the
		// view tag.
		if (convertView == null) {
			viewHolder = new OptionViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.smsgroup_choice_item_adapter, null);
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.head_img);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
			viewHolder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OptionViewHolder) convertView.getTag();
		}
		
		// The tag mirrors selected so the click listener can read the state from the view.
		if (option.selected) {
			viewHolder.headImage.setImageResource(R.drawable.selecter_selected_icon);
			viewHolder.headImage.setTag("1");
		} else {
			viewHolder.headImage.setImageResource(R.drawable.selecter_unselected_icon);
			viewHolder.headImage.setTag("0");
		}

		if (filtering) {
			// INVISIBLE keeps the icon's space, so the row layout does not shift while filtering.
			viewHolder.headImage.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.headImage.setVisibility(View.VISIBLE);
		}
		
        // 根据position获取分类首字母的char ascii值
		int selection = getSectionForPosition(position);
		
		// 如果当前位置等于该分类首字母的char的位置，则认为是该分类第一次出现
		if (position == getPositionForSection(selection)) {
			// The header shows only where a section starts. With sections A, A, B, position 1 maps
			// to 65, whose first row is 0, so it is hidden; position 2 maps to 66, whose first row
			// is 2, so it is shown. This relies on items being sorted so that each section is
			// contiguous.
			viewHolder.catalogText.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setText(option.section);
		} else {
			viewHolder.catalogText.setVisibility(View.GONE);
		}
		
		viewHolder.titleText.setText(items.get(position).name);
		return convertView;
	}
	
    @Override
    public final int getSectionForPosition(int position) {
        // Returns the code of the first char, so section "B" gives 66; an empty section would
        // throw.
        return items.get(position).section.charAt(0);
    }

    @Override
    public final int getPositionForSection(int section) {
        // Scans linearly from the top; the first match wins, and -1 means the section is absent.
        for (int i = 0; i < getCount(); i++) {
        	OptionItem contact = items.get(i);
            char firstChar = contact.section.toUpperCase().charAt(0);
            
            if (firstChar == section) {
                return i;
            }
        }
        
        return -1;
    }

    @Override
    public final Object[] getSections() {
        // No section labels are supplied.
        return null;
    }
}
