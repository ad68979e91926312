/*
 * Feeds a ListView with rows that are either sub-departments or people of the current department,
 * each drawn from the corporatecontact_item layout. A department row shows its name and head count
 * with 人 appended. A person row shows name and post, with empty text where a value is null. In
 * search mode, the first row of each run of equal sort letters shows that letter as a header.
 * setSearchMode does not redraw, so callers set it before updateListView.
 */
package com.lanleto.app.corporate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;

import java.util.List;

/**
 * 通讯录部门适配器：当前部门的下级部门（名称与人数）和本部门人员（姓名与职务）；
 * 搜索模式下按首字母分组显示
 */
public final class CorporateDepartSortAdapter extends BaseAdapter {
	private List<CorporateDepartSortModel> models;
	private Context context;
	private boolean searchMode = false;

	public CorporateDepartSortAdapter(Context context, List<CorporateDepartSortModel> models) {
		this.context = context;
		this.models = models;
	}

	/** 用新的数据刷新列表 */
	public void updateListView(List<CorporateDepartSortModel> models) {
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
		// Reuses a recycled row; every view it holds is set again below on each call, so no text
		// or visibility from an earlier row is left over.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.corporatecontact_item, null);
		}
		CorporateDepartSortModel model = models.get(position);
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		// Letters A, A, B give headers on rows 0 and 2 only; each row is compared with the one
		// just above, so the list must already be grouped by letter.
		if (searchMode && (position == 0 || !model.getSortLetters().equals(models.get(position - 1).getSortLetters()))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		TextView name = (TextView) view.findViewById(R.id.opername);
		TextView info = (TextView) view.findViewById(R.id.oper_other_info);
		if (model.isDepart()) {
			name.setText(model.getDepartname());
			info.setText(model.getOpercount() == null ? "" : model.getOpercount() + "人");
		} else {
			name.setText(model.getOpername());
			info.setText(model.getOperpost() == null ? "" : model.getOperpost());
		}
		return view;
	}
}
