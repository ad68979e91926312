/*
 * Binds visit sign-in records, each a string map in the inherited datalist, to recycled
 * kehu_zoufang_listvie_item rows. Rows are grouped by signdate: a title bar with the date and
 * customer name appears on the first row and on any row whose date differs from the row above, and
 * today's date shows as 今天. Each row shows the sign-in time, address, remark and comment, plus an
 * optional sign-out area. Two photo grids are built by splitting comma-separated id and format
 * lists into one map per photo.
 */
package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.LoadBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户追访记录的adapter
 */
public final class VisitRecordAdapter extends LoadBaseAdapter {

	/**
	 * Kept alongside the inherited context and used to inflate rows and create the grid adapters.
	 */
	private Context appContext;

	public VisitRecordAdapter(Context context) {
		super(context);
		this.appContext = context;
	}

	@Override
	public final int getCount() {
		// A null datalist counts as empty.
		return this.datalist != null ? this.datalist.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.datalist.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VisitRecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.appContext).inflate(
					R.layout.kehu_zoufang_listvie_item, null);
			holder = new VisitRecordViewHolder();
			holder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.title_lauout);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.kehu_zoufang_title_name);
			holder.titleTimeView = (TextView) convertView
					.findViewById(R.id.kehu_zoufang_title_time);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.kehu_zoufang_shijian);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.kehu_zoufang_dizhi);
			holder.photoGrid = (GridView) convertView
					.findViewById(R.id.kehu_zoufang_gridView1);
			convertView.findViewById(R.id.kehu_zoufang_zhuangtai);

			holder.icon = (ImageView) convertView.findViewById(R.id.ico);
			
			
			holder.outArea = (RelativeLayout) convertView.findViewById(R.id.out_area);
			holder.outInfo = (TextView) convertView.findViewById(R.id.out_info);
			holder.outOther = (TextView) convertView.findViewById(R.id.out_other);
			holder.outGrid = (GridView) convertView.findViewById(R.id.kehu_out_grid);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			holder.commentView = (TextView) convertView.findViewById(R.id.comment);
			convertView.setTag(holder);

		} else {
			holder = (VisitRecordViewHolder) convertView.getTag();
		}
		// Read on every bind and compared with signdate as plain strings, so both must use the
		// same date format.
		String nowDate = DateFormatUtil.currentDate();
		HashMap<String, String> map = this.datalist.get(position);

		String custName = map.get("customname");
		String signDate = map.get("signdate");
		String signTime = map.get("signtime");
		String signAddr = map.get("signaddr");
		String idlist = map.get("photoidarr");
		String formatlist = map.get("formatarr");
		String idlistout = map.get("photoidarrout");
		String formatlistout = map.get("formatarrout");
		
		String signoutAddr = map.get("signoutaddr");
		String signoutTime = map.get("signouttime");
		String commentinfo = map.get("commentinfo");
		String remark = map.get("remark");
		
		// An empty remark shows fixed placeholder text instead of a blank line.
		if (LeaveHelper.isEmpty(remark)) {
			holder.descView.setText("无签到描述");
		}else{
			holder.descView.setText(remark);
		}
		
		holder.commentView.setText(commentinfo);
		
		// The first row always gets a title, and the bar turns green when its date is today.
		if (position == 0) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			if (nowDate.equals(signDate)) {
				holder.titleLayout.setBackgroundResource(R.color.kehu_green);
				holder.titleTimeView.setText("今天");
			} else {
				holder.titleTimeView.setText(DateFormatUtil.formatDate(signDate));
			}
			holder.nameView.setText(custName);
		} else {
			// Only the row directly above is compared, so rows of one date must be adjacent for a
			// group to form. For example, dates D1, D1, D2 show titles on rows 0 and 2.
			String lastDate = this.datalist.get(position - 1).get("signdate");
			if (signDate.equals(lastDate)) {
				holder.titleLayout.setVisibility(View.GONE);
			} else {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleTimeView.setText(DateFormatUtil.formatDate(signDate));
				holder.nameView.setText(custName);
			}

		}
		
				
		// The sign-out area, with its address and time, appears only when signouttime is not
		// empty.
		if (LeaveHelper.isNotEmpty(signoutTime)) {
			holder.outArea.setVisibility(View.VISIBLE);
			holder.outInfo.setText(signoutAddr);
			holder.outOther.setText(DateFormatUtil.formatTime(signoutTime)+" 签退");
		}else{
			holder.outArea.setVisibility(View.GONE);
		}
		
 		holder.addressView.setText(signAddr);
		holder.timeView.setText(DateFormatUtil.formatTime(signTime));

		/* 在这里添加一个listadapter */
		if (LeaveHelper.isNotEmpty(idlist)) {
			// idlist and formatlist are parallel comma lists, and the loop runs over formatarr, so
			// idarr needs at least as many entries. For example, "a,b" with "jpg,png" gives two
			// items, each carrying both full lists for the click handler.
			String[] idarr = idlist.split(",");
			String[] formatarr = formatlist.split(",");
			ArrayList<HashMap<String, String>> gridItemList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < formatarr.length; i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("id", idarr[i]);
				item.put("format", formatarr[i]);
				item.put("photoidarr", idlist);
				item.put("formatarr", formatlist);
				gridItemList.add(item);
			}
			// reservedWidth is the icon width plus 22 dp, so the photo grid fits beside the icon
			// column.
			PhotoGridAdapter gridAdapter = new PhotoGridAdapter(
					this.appContext, gridItemList, holder.photoGrid,holder.icon.getLayoutParams().width+DateFormatUtil.dpToPx(appContext, 22));
			holder.photoGrid.setAdapter(gridAdapter);
			holder.photoGrid.setVisibility(View.VISIBLE);
		} else {
			holder.photoGrid.setVisibility(View.GONE);
		}
		
		if (LeaveHelper.isNotEmpty(idlistout)) {
			String[] idarrout = idlistout.split(",");
			String[] formatarrout = formatlistout.split(",");
			ArrayList<HashMap<String, String>> gridItemListOut = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < formatarrout.length; i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("id", idarrout[i]);
				item.put("format", formatarrout[i]);
				item.put("photoidarr", idlistout);
				item.put("formatarr", formatlistout);
				gridItemListOut.add(item);
			}
			// The sign-out grid uses the PhotoGridAdapter from the sign.visit package, which takes
			// only a context and the item list.
			com.lanleto.app.sign.visit.adapter.PhotoGridAdapter gridAdapterOut = new com.lanleto.app.sign.visit.adapter.PhotoGridAdapter(
					this.appContext, gridItemListOut);
			holder.outGrid.setAdapter(gridAdapterOut);
			holder.outGrid.setVisibility(View.VISIBLE);
		} else {
			holder.outGrid.setVisibility(View.GONE);
		}
		return convertView;
	}

}
