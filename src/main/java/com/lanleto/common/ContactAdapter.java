/*
 * Backs a contact list whose rows are ContentValues with "name", "number", "sort_key" and
 * "checked" keys. The constructor walks the list once and fills the owner's letterIndex and
 * sections with the first position of each alpha group; LetterListener later reads them to jump
 * the list. getView repeats the same neighbour comparison so a group header shows only on a
 * group's first row. In the owner's choose mode it also shows a check image or a mark, and each
 * row gets a ContactClickListener bound to that row's ContentValues.
 */
package com.lanleto.common;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;

import java.util.HashMap;
import java.util.List;

final class ContactAdapter extends BaseAdapter {
	/**
	 * Shared with ContactClickListener, which reads fromChoose and selectedContacts through it;
	 * this adapter also writes owner.letterIndex and owner.sections.
	 */
	RecordCallContactAc owner;
	private LayoutInflater inflater;
	private List<ContentValues> items;

	public ContactAdapter(RecordCallContactAc owner, Context context, List<ContentValues> items) {
		super();
		this.owner=owner;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		owner.letterIndex = new HashMap<String, Integer>();
		// Sized to the item count, but only group-start slots are filled and the rest stay null.
		// Example: alphas A, A, B give letterIndex {A=0, B=2}, sections[0]="A", sections[1]=null
		// and sections[2]="B".
		owner.sections = new String[items.size()];
		String previewalpha;
		String currentalpha;
		for (int i = 0; i < items.size(); i++) {
			// The first item is compared with " ", so it starts a group unless its own alpha is a
			// single space.
			previewalpha= i - 1 >= 0 ? RecordCallContactAc.getAlpha(items.get(i - 1).getAsString(
					"sort_key")) : " ";
			currentalpha= RecordCallContactAc.getAlpha(items.get(i).getAsString(
					"sort_key"));
			if (!previewalpha.equals(currentalpha)) {
				String curalpha = RecordCallContactAc.getAlpha(items.get(i).getAsString(
						"sort_key"));
				// If one alpha occurs in two separate runs, put overwrites the entry, so
				// letterIndex keeps the later run's start.
				owner.letterIndex.put(curalpha, i);
				owner.sections[i] = curalpha;
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactViewHolder holder;
		String previewalpha;
		// Child views are looked up once per inflated row and reused through the tag on recycled
		// rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ContactViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.checkImage = (ImageView) convertView
					.findViewById(R.id.chooseBtn);
			holder.mark = (TextView) convertView
					.findViewById(R.id.mark);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		final ContentValues cv = items.get(position);
		holder.name.setText(cv.getAsString("name"));
		holder.number.setText(cv.getAsString("number"));
		String currentalpha= RecordCallContactAc.getAlpha(items.get(position).getAsString(
				"sort_key"));
		previewalpha=position-1>=0?RecordCallContactAc.getAlpha(items.get(position-1)
				.getAsString("sort_key")):" ";
		// Both branches set visibility because a recycled row keeps whatever visibility its
		// previous item left.
		if (!previewalpha.equals(currentalpha)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentalpha);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		if(owner.fromChoose){
			holder.checkImage.setVisibility(View.VISIBLE);
			if("false".equals(cv.getAsString("checked"))){
				holder.checkImage.setImageResource(R.drawable.ic_circle_radio_btn_off);
			}else{
				holder.checkImage.setImageResource(R.drawable.ic_circle_radio_btn_on);
			}
			// A contact whose trimmed number and untrimmed name both occur in searchText gets the
			// mark in place of the check image.
			if(owner.searchText.contains(cv.getAsString("number").trim())&&owner.searchText.contains(cv.getAsString("name"))){
				holder.mark.setVisibility(View.VISIBLE);
				holder.checkImage.setVisibility(View.GONE);
			}else{
				holder.mark.setVisibility(View.GONE);
				holder.checkImage.setVisibility(View.VISIBLE);
			}
		}else{
			holder.mark.setVisibility(View.GONE);
			holder.checkImage.setVisibility(View.GONE);
		}
		
		// A new listener is bound on every call, so a recycled row acts on its current
		// ContentValues and not the one it showed before.
		convertView.setOnClickListener(new ContactClickListener(this, cv));
		return convertView;
	}
}
