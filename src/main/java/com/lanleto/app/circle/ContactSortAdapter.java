/*
 * Lists contacts grouped by sort letter, with a letter header above the first contact of each
 * group and a radio icon showing the checked state. The constructor clears every model's check
 * flag, so a new adapter starts with nothing checked. getView stores the row's radio view and
 * checked flag as tags on the clickable layout and attaches a ContactCheckClickListener, which
 * flips the model and calls back into notifyDataSetChanged. Section numbers are the character
 * codes of the first sort letter.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.model.CorporateSortModel;

import java.util.ArrayList;
import java.util.List;

public final class ContactSortAdapter extends BaseAdapter implements SectionIndexer {
	private List<CorporateSortModel> models = null;
	private Context context;
	private List<Integer> selectedIdList = new ArrayList<Integer>();

	public ContactSortAdapter(Context ctx, List<CorporateSortModel> models) {
		this.context = ctx;
		this.models = models;
		// The clearing acts on the caller's own list, so those models are changed too.
		for (int i = 0; i < models.size(); i++) 
		{
			models.get(i).setCheck(false);
		}
	}

	/**
	 * Unlike the constructor, this keeps the check flags already set on the new models.
	 */
	public void setModels(List<CorporateSortModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.models.size();
	}

	public Object getItem(int position) {
		return models.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleListHolder viewHolder;
		final CorporateSortModel mContent = models.get(position);
		if (convertView == null) {
			viewHolder = new CircleListHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ac_circle_zoom_person, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.opername);
			viewHolder.infoText = (TextView) convertView.findViewById(R.id.oper_other_info);
			viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.select);
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.selectBtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CircleListHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: with sort letters A, A, B, rows 0 and 2 show headers A and B, and row 1
			// hides its header.
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.titleText.setText(mContent.getSortLetters());
		} else {
			viewHolder.titleText.setVisibility(View.GONE);
		}
		
		final CorporateSortModel orgModel = models.get(position);
		// The tags are rewritten on every bind so a recycled row carries this model's flag rather
		// than the flag of a model it showed earlier.
		viewHolder.itemLayout.setTag(R.id.circle_zoom_view_id, viewHolder.photoImage);
		viewHolder.itemLayout.setTag(R.id.circle_zoom_tag_id, orgModel.isCheck());
		if(orgModel.isCheck())
		{
			viewHolder.photoImage.setImageResource(R.drawable.ic_circle_radio_btn_on);
		}
		else
		{
			viewHolder.photoImage.setImageResource(R.drawable.ic_circle_radio_btn_off);
		}
		// Only the department name goes into the info line; when it is empty the line is set to an
		// empty string.
		String otherInfo = "";
		if(LeaveHelper.isNotEmpty(orgModel.getDepartname()))
		{
			otherInfo += orgModel.getDepartname();
		}
		viewHolder.nameText.setText(orgModel.getOpername());
		viewHolder.infoText.setText(otherInfo);
		// A new listener on each bind ties the click to the model at this position.
		viewHolder.itemLayout.setOnClickListener(new ContactCheckClickListener(this, orgModel));

		return convertView;

	}
	
	public int getSectionForPosition(int position) {
		// Returns the first character's code, so 'B' gives 66; an empty sort string throws.
		return models.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = models.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 means no model starts with that letter, so no row position can match it in getView.
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
