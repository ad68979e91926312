/*
 * Lists people in the corporatecontact_item row with name and department, and implements
 * SectionIndexer so a letter index can jump to a group. A section is the character code of a row's
 * first sort letter. getPositionForSection scans from the top for the first row whose upper-cased
 * first letter has that code, returning -1 when none does. Outside search mode, getView shows the
 * letter header only on that first row of each group.
 */
package com.lanleto.app.corporate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;

import java.util.List;

/**
 * 通讯录人员适配器：按首字母分组显示姓名与部门；搜索模式下不显示字母分组
 */
public final class CorporateSortAdapter extends BaseAdapter implements SectionIndexer {
	private List<CorporateSortModel> models;
	private Context context;
	private boolean searchMode = false;

	public CorporateSortAdapter(Context context, List<CorporateSortModel> models) {
		this.context = context;
		this.models = models;
	}

	/** 用新的数据刷新列表 */
	public void updateListView(List<CorporateSortModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.corporatecontact_item, null);
		}
		CorporateSortModel model = models.get(position);
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		// 每个字母的第一行显示分组字母
		if (!searchMode && position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.opername)).setText(model.getOpername());
		((TextView) view.findViewById(R.id.oper_other_info)).setText(model.getDepartname());
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// charAt(0) throws on an empty sort letter string, so every model needs at least one
		// character here.
		return models.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan on each call, and getView calls it once per row it draws.
		for (int i = 0; i < getCount(); i++) {
			if (models.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied; callers work with the raw character codes.
		return null;
	}
}
