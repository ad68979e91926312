/*
 * List adapter over the user's circles. Each row shows the circle name, and every row except the
 * one named 全体员工 gets a MyCircleItemClickListener that opens the detail screen for that position.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.circle.bean.MyCircleInfo;

import java.util.ArrayList;
import java.util.List;

public final class MyCircleAdapter extends BaseAdapter {
	/**
	 * This field is package-visible so the click listener can read the circle at its row. The
	 * constructor replaces this empty list with the argument, which may be null.
	 */
	List<MyCircleInfo> circles = new ArrayList<MyCircleInfo>();
	Context context;

	public MyCircleAdapter(Context context,
			List<MyCircleInfo> circles) {
		this.context = context;
		this.circles = circles;
	}

	@Override
	public final int getCount() {
		return circles == null ? 0 : circles.size();
	}

	@Override
	public final Object getItem(int position) {
		// Out-of-range positions return null instead of throwing. For example, with 3 circles,
		// position 3 gives null.
		return (circles==null || circles.size()<=position) ? null : circles.get(position);
	}

	@Override
	public final long getItemId(int position) {
		long itemId = 0;
		if (circles != null) {
			circles.size();
		}
		return itemId;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// A new row is inflated on every call; convertView is never reused.
		View view = layoutInflater.inflate(R.layout.ac_my_circle_item, null);
		TextView circleName = (TextView) view.findViewById(R.id.circleName);
		circleName.setText(circles.get(position).getCircleName());
		// The circle name must be non-null here, because equals is called on it.
		if(!circles.get(position).getCircleName().equals("全体员工")){
			view.setOnClickListener(new MyCircleItemClickListener(this,position));
		}
		
		return view;
	}
	
}
