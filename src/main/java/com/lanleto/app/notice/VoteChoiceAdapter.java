/*
 * Lists a notice vote's choices, each a map of strings. With type 0 (not yet voted), a row shows
 * the name and a radio icon that follows ischeck, and a tap toggles it through
 * VoteChoiceClickListener. With any other type it shows results. A mark appears on choices found
 * in NoticeVoteMainAc.selectedItems, and each row shows its votes and their share of the static
 * voteCount, both as text and on a progress bar.
 */
package com.lanleto.app.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述   单选多选投票  列表适配器
 */
public final class VoteChoiceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Package-visible so the click listener can clear every ischeck in single mode. The keys read
	 * are choicename, ischeck, votenum and panoticevotechoiceid.
	 */
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	 private int type = 0; // 0:未投票
	/**
	 * Read by VoteChoiceClickListener: 1 lets several choices be ticked, any other value keeps at
	 * most one.
	 */
	int selectMode = 0;//0 :单选 1:多选

	public VoteChoiceAdapter(Context context,
			List<Map<String, String>> items, int type, int selectModel) {
		this.context = context;
		this.items = items;
		this.type = type;
		this.selectMode = selectModel;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? "" : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		VoteItemHolder holder = null;
		if (view == null) {
			holder = new VoteItemHolder();
			// type is fixed for the adapter's lifetime, so a recycled view always has the layout
			// this branch inflated.
			if (type == 0) {
				view = LayoutInflater.from(context).inflate(
						R.layout.ac_notice_vote_item, null);
				holder.name = (TextView) view.findViewById(R.id.votename);
				holder.check = (ImageView) view.findViewById(R.id.check);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.ac_notice_vote_item_done, null);
				holder.name = (TextView) view.findViewById(R.id.votename);
				holder.mark = (TextView)view.findViewById(R.id.mark);
				holder.voteSum = (TextView) view.findViewById(R.id.votesum);
				holder.progress = (ProgressBar) view.findViewById(R.id.progress);
			}
			view.setTag(holder);
		} else {
			holder = (VoteItemHolder) view.getTag();
		}

		Map<String, String> item = items.get(position);
		if (type == 0) {
			holder.name.setText(item.get("choicename"));
			// Any ischeck other than the string false, including a missing value, shows as
			// selected.
			if ("false".equals(item.get("ischeck"))) {
				holder.check
						.setImageResource(R.drawable.ic_circle_radio_btn_off);
			} else {
				holder.check.setImageResource(R.drawable.ic_circle_radio_btn_on);
			}
			// 点击切换选中状态
			view.setOnClickListener(new VoteChoiceClickListener(this, item));
		} else {
			// Result rows clear any earlier listener, so they cannot be toggled.
			view.setOnClickListener(null);
			holder.name.setText(item.get("choicename"));
			holder.mark = (TextView)view.findViewById(R.id.mark);
			//根据已选的投票项显示 投的哪几个项
			if(NoticeVoteMainAc.selectedItems != null && NoticeVoteMainAc.selectedItems.containsKey(item.get("panoticevotechoiceid"))){
			    holder.mark.setVisibility(View.VISIBLE);
			}else{
				holder.mark.setVisibility(View.GONE);
			}
			// votenum has to parse as a number here, or parseDouble throws.
			double num = Double.parseDouble(item.get("votenum"));
			// A zero total skips the division and shows 0%.
			if(NoticeVoteMainAc.voteCount ==0){
				holder.voteSum.setText(item.get("votenum") + "(" +0+"%"+")");
				holder.progress.setProgress(0);
			}else{
				// For example, 3 of 8 votes sets the progress to 37, because the cast truncates
				// 37.5, while the text shows 3(37.5%).
				holder.progress.setProgress((int) (num
					/ (double) NoticeVoteMainAc.voteCount*100));
				holder.voteSum.setText(item.get("votenum") + "(" +(num/NoticeVoteMainAc.voteCount*100)+"%"+")");
			}
		}
		return view;
	}

}
