/*
 * Lists message-group members with the same row layout as SmsGroupContactAdapter. Each row shows a
 * selection icon driven by the member's checked flag, a letter header for the first member of each
 * sort group, and the member's name and mobile number. The number is hidden unless
 * AppState.showMobileNo equals "1", and setPhones replaces the list and redraws.
 */
package com.lanleto.app.smsgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.smsgroup.model.SmsGroupMember;

import java.util.List;

public final class SmsGroupPhoneAdapter extends BaseAdapter
		implements
			SectionIndexer {
	/**
	 * 联系人数据集合
	 */
	private List<SmsGroupMember> contacts = null;
	/**
	 * 应用上下文
	 */
	private Context context;
	/**
	 * When true the icons become INVISIBLE but keep their space; the flag is read on each bind.
	 */
	public boolean hideCheck=false;

	public SmsGroupPhoneAdapter(Context context,
			List<SmsGroupMember> contacts) {
		super();
		this.context = context;
		this.contacts = contacts;
	}

	/**
	 * 更新数据显示
	 *
	 * @param contacts 更新结果
	 */
	public void setPhones(List<SmsGroupMember> contacts) {
		// Stores the given list by reference and redraws every row from it.
		this.contacts = contacts;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getPhone(position);
	}

	public SmsGroupMember getPhone(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SmsGroupPhoneViewHolder viewHolder = null;
		final SmsGroupMember model = this.contacts.get(position);
		if (view == null) {
			viewHolder = new SmsGroupPhoneViewHolder();
			view = LayoutInflater.from(this.context).inflate(
					R.layout.smsgroup_choice_item_adapter, null);
			viewHolder.iconView=(ImageView)view.findViewById(R.id.head_img);
			viewHolder.nameView = (TextView) view.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) view
					.findViewById(R.id.catalog);
			viewHolder.phoneView= (TextView) view.findViewById(R.id.title_dianhua);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (SmsGroupPhoneViewHolder) view.getTag();
		}
		// The icon's tag is set to "1" or "0" to match the drawn state.
		if(model.checked){
			viewHolder.iconView.setImageResource(R.drawable.selecter_selected_icon);
			viewHolder.iconView.setTag("1");
		}else{
			viewHolder.iconView.setImageResource(R.drawable.selecter_unselected_icon);
			viewHolder.iconView.setTag("0");
		}
    		if(hideCheck){
        		viewHolder.iconView.setVisibility(View.INVISIBLE);
    		}else{
    			viewHolder.iconView.setVisibility(View.VISIBLE);
    		}
    		
		
		

		// For example, keys "B","C","C" give headers on rows 0 and 1 only, because the row-2
		// lookup for "C" finds row 1 first.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(model.sortLetter);
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}
		
		viewHolder.nameView.setText(this.contacts.get(position).operName);
		viewHolder.phoneView.setText(this.contacts.get(position).mobileNo);
		//showMobileNo 不为 "1" 时隐藏号码
		if(!"1".equals(AppState.getInstance().showMobileNo)){
			viewHolder.phoneView.setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// The section is the raw first char of sortLetter, e.g. 66 for "B"; an empty sortLetter
		// throws.
		return this.contacts.get(position).sortLetter.charAt(0);
	}


	@Override
	public int getPositionForSection(int section) {
		// Returns the first match from a top-down scan, or -1 if no key matches, so getView then
		// hides the header.
		for (int i = 0; i < getCount(); i++) {
			// 取sortkey首字母
			String sortStr = this.contacts.get(i).sortLetter;
			// 首字母转为大写后比较.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	
}
