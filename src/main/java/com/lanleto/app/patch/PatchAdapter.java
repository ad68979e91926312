/*
 * Binds PatchItem rows to the patch-clock list and reuses row views through ViewHolder. The items
 * list is shared: PatchListCallback appends pages to it, and DeleteCallback removes rows from it
 * before calling notifyDataSetChanged. Each bind attaches fresh click and long-click listeners
 * that hold the current item and position. mode decides which flag a click passes to the detail
 * screen.
 */
package com.lanleto.app.patch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public final class PatchAdapter extends BaseAdapter{
	/**
	 * @Fields context : 发生调用的上下文环境
	 */
	Context context;
	
	/**
	 * 数据集合
	 */
	List<PatchItem> items = new ArrayList<PatchItem>();
	
	/**
	 * PatchItemClickListener adds fromqry for mode 1 and fromreply for mode 2; any other value
	 * adds neither.
	 */
	int mode;
	
	public PatchAdapter(Context context, List<PatchItem> list, int mode) {
		this.context = context;
		// The default list is replaced by the argument, which may be null; getCount then reports
		// 0, so getView is never asked for a row.
		this.items = list;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_patch_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.createTime = (TextView) convertView.findViewById(R.id.createtime);
			holder.patchTime = (TextView) convertView.findViewById(R.id.patchtime);
			holder.patchType = (TextView) convertView.findViewById(R.id.patchtype);
			holder.reason = (TextView) convertView.findViewById(R.id.reason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners below are rebuilt on every bind because a recycled convertView may now
		// show a different position.
		final PatchItem item = items.get(position);
		holder.name.setText(item.getOpername());
		String createTime = DateFormatUtil.formatDate(item.getCreatedatetime());
		holder.createTime.setText(createTime);
		String patchTime = DateFormatUtil.formatDate(item.getChecktime());
		holder.patchTime.setText("补打卡日期:" + patchTime);
		// "1" shows 上班 and every other value shows 下班.
		holder.patchType.setText("补卡类型:" +("1".equals(item.getChecktype()) ? "上班" : "下班"));
		holder.reason.setText("补卡原因:" + item.getCheckdesc());
		
		// 设置单击事件
		convertView.setOnClickListener(new PatchItemClickListener(PatchAdapter.this, item));
		// 创建长按事件
		convertView.setOnLongClickListener(new PatchItemLongClickListener(PatchAdapter.this, item, position));
		return convertView;
	}
}
