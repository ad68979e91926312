/*
 * Shows the corporate contact list with a letter header above the first row of each group, then a
 * name, a department line and a round select button. Each bind tags the button with the row's
 * check flag and its icon, and gives it a new CorporateCheckClickListener. That listener changes
 * the model and the shared selection, then calls notifyDataSetChanged so getView redraws the rows.
 */
package com.lanleto.app.smsgroup.adapter;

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

/**
 * 通讯录适配器
 */
public final class CorporateSortAdapter2 extends BaseAdapter implements
		SectionIndexer {
	/**
	 * Public and held by reference, so changes made to this same list show on the next redraw.
	 */
	public List<CorporateSortModel> models = null;
	private Context context;

	public CorporateSortAdapter2(Context context,
			List<CorporateSortModel> models) {
		super();
		new ArrayList<>();
		this.context = context;
		this.models = models;
	}

	@Override
	public int getCount() {
		return this.models.size();
	}

	@Override
	public Object getItem(int position) {
		return this.models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final CorporateViewHolder viewHolder;
		final CorporateSortModel model = this.models.get(position);
		if (view == null) {
			viewHolder = new CorporateViewHolder();
			view = LayoutInflater.from(this.context).inflate(
					R.layout.ac_circle_zoom_person, null);
			viewHolder.catalogView = ((TextView) view
					.findViewById(R.id.catalog));
			viewHolder.nameView = ((TextView) view.findViewById(R.id.opername));
			viewHolder.infoView = ((TextView) view
					.findViewById(R.id.oper_other_info));
			viewHolder.checkImage = ((ImageView) view.findViewById(R.id.select));
			viewHolder.checkLayout = (RelativeLayout) view.findViewById(R.id.selectBtn);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CorporateViewHolder) view.getTag();
		}
		// A row shows the header only if it is the first row whose upper-cased key starts with its
		// section char. For example, keys "A","B","B" give sections 65,66,66, and only rows 0 and
		// 1 show headers.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(model.getSortLetters());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}
		final CorporateSortModel model1 = this.models.get(position);
		// Both tags are rewritten on every bind because a recycled row may still hold another
		// model's state.
		viewHolder.checkLayout.setTag(R.id.circle_zoom_view_id,
				viewHolder.checkImage);
		// 标记此时点击的checkBox的状态，用户复用的时需要判断
		viewHolder.checkLayout.setTag(R.id.circle_zoom_tag_id,
				model1.isCheck());
		if (model1.isCheck()) {
			viewHolder.checkImage
					.setImageResource(R.drawable.ic_circle_radio_btn_on);

		} else {
			viewHolder.checkImage
					.setImageResource(R.drawable.ic_circle_radio_btn_off);
		}
		String deptname = "";
		if (LeaveHelper.isNotEmpty(model1.getDepartname())) {
			deptname=deptname+model1.getDepartname();
		}
		viewHolder.nameView.setText(model1.getOpername());
		viewHolder.infoView.setText(deptname);
		// 点击切换选中状态
		viewHolder.checkLayout.setOnClickListener(new CorporateCheckClickListener(this, model1));
		return view;
	}

    @Override
    public int getSectionForPosition(int position)
    {
        return models.get(position).getSortLetters().charAt(0);
    }

	@Override
	public int getPositionForSection(int section)
	{
		// Linear scan from the top; with no match it returns -1, which no position equals.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = models.get(i)
					.getSortLetters();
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
