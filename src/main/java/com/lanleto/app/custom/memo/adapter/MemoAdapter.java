/*
 * Binds paged memo rows from the base loader's datalist into recycled item views and holds the
 * state a delete passes between threads. getView fills the author, relative upload time, customer
 * block, address, content and a photo grid, and shows a delete button only on the signed-in user's
 * own memos. A delete runs DeleteClickListener, then DeleteConfirmListener, then DeleteThread,
 * which posts to handler. MemoHandler then shows and closes loadingDialog and, on success, removes
 * deletePosition from datalist and lowers listView.itemCount.
 */
package com.lanleto.app.custom.memo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.custview.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class MemoAdapter extends LoadBaseAdapter {
	/**
	 * Set by the caller; it must be non-null before a delete succeeds, since MemoHandler lowers
	 * its itemCount then.
	 */
	public MemoListView listView;
	/**
	 * Written by DeleteThread with the parsed delete response.
	 */
	HashMap<String, String> resultMap;
	Context context;
	/**
	 * Position of the row being deleted; -1 until a delete button is tapped.
	 */
	int deletePosition = -1;
	/**
	 * Created and shown by MemoHandler on message 0, closed on message 3.
	 */
	LoadingDialog loadingDialog;
	private AppState session;

	public MemoAdapter(Context context) {
		super(context);
		this.context = context;
		session = AppState.getInstance();
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end instead of throwing.
		return datalist == null || datalist.size() <= position ? null
				: datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is, so every field below is set on each call, and views
		// hidden for an earlier row are made VISIBLE again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cmmemolistshow_item,
					null);
		}
		TextView operatorname_, uploadTime, customname, customcompany, addr, delopt;
		TextView content;
		GridView picGrid;
		LinearLayout custom_view;
		operatorname_ = (TextView) DateFormatUtil.findView(convertView,
				R.id.operatorname);
		uploadTime = (TextView) DateFormatUtil.findView(convertView, R.id.uploadtime);
		customname = (TextView) DateFormatUtil.findView(convertView, R.id.customname);
		customcompany = (TextView) DateFormatUtil.findView(convertView,
				R.id.customcompany);
		content = (TextView) DateFormatUtil.findView(convertView, R.id.content);
		picGrid = (GridView) DateFormatUtil.findView(convertView, R.id.pic_grid);
		addr = (TextView) DateFormatUtil.findView(convertView, R.id.dizhi);
		delopt = (TextView) DateFormatUtil.findView(convertView, R.id.delopt);
		custom_view = (LinearLayout) DateFormatUtil.findView(convertView, R.id.custom_linel);
		HashMap<String, String> data = datalist.get(position);
		String operatorName = data.get("opername");
		final String contentStr = data.get("content");
		String occurDatetime = data.get("occurdatetime");
		final String photoidarr = data.get("photoidarr");
		final String memoId = data.get("memoid");
		final String customNameStr = data.get("customname");
		final String formatarr = data.get("formatarr");
		final String operid = data.get("operid");
		final String custcompanyName = data.get("custcompanyname");
		final String addrstr = LeaveHelper.trimOrEmpty(data.get("addr"));

		// The customer block, address and content are each hidden when their value is empty.
		if(LeaveHelper.isEmpty(customNameStr)){
			custom_view.setVisibility(View.GONE);
		}else{
			custom_view.setVisibility(View.VISIBLE);
			customname.setText(customNameStr);
			customcompany.setText(custcompanyName);
		}
		if(LeaveHelper.isEmpty(addrstr)){
			addr.setVisibility(View.GONE);
		}else{
			addr.setVisibility(View.VISIBLE);
			addr.setText(addrstr);
		}
		if (LeaveHelper.isEmpty(contentStr)) {
			content.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
			content.setText(contentStr);
		}
		operatorname_.setText(operatorName);
		// 设置时间
		Date dbtime = LeaveHelper.parseCompactDate(occurDatetime);
		// The relative time comes from the first Date field that differs from now, checked in the
		// order year, month, day of month, hour, minute, second, and only that field's difference
		// is shown. For example, stored 09:58 and now 10:05 on the same day differ first in the
		// hour, giving 1 with the hours suffix although only seven minutes passed.
		Date currenttime = new Date();
		String time;
		if (currenttime.getYear() != dbtime.getYear()) {
			time = currenttime.getYear() - dbtime.getYear() + "年前";
		} else {
			if (currenttime.getMonth() != dbtime.getMonth()) {
				time = currenttime.getMonth() - dbtime.getMonth() + "月前";
			} else {
				if (currenttime.getDate() != dbtime.getDate()) {
					time = currenttime.getDate() - dbtime.getDate() + "天前";
				} else {
					if (currenttime.getHours() != dbtime.getHours()) {
						time = currenttime.getHours() - dbtime.getHours()
								+ "小时前";
					} else {
						if (currenttime.getMinutes() != dbtime.getMinutes()) {
							time = currenttime.getMinutes()
									- dbtime.getMinutes() + "分钟前";
						} else {
							time = currenttime.getSeconds()
									- dbtime.getSeconds() + "秒前";
						}
					}
				}
			}
		}
		// The relative text is followed by the formatted occur time in parentheses.
		uploadTime.setText(time + "("
				+ DateFormatUtil.formatTime(occurDatetime) + ")");
		if (LeaveHelper.isNotEmpty(photoidarr)) {
			picGrid.setVisibility(View.VISIBLE);
			String[] photoidarrname = photoidarr.split(",");
			// The loop runs over the format count and reads the photo id at the same index, so
			// photoidarr needs at least as many ids as formatarr has formats.
			String[] formatarrname = formatarr.split(",");
			ArrayList<HashMap<String, String>> data1;
			data1 = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < formatarrname.length; i++) {
				HashMap<String, String> imgdata = new HashMap<String, String>();
				imgdata.put("id", photoidarrname[i]);
				imgdata.put("format", formatarrname[i]);
				// Each cell map also carries the full id and format lists and the content, which
				// PhotoClickListener passes to the photo viewer.
				imgdata.put("photoidarr", photoidarr );
				imgdata.put("formatarr", formatarr);
				imgdata.put("content", contentStr);
				data1.add(imgdata);
			}
			// A new grid adapter is set on every bind, since a recycled grid may hold another
			// memo's photos.
			picGrid.setAdapter(new PhotoGridAdapter(context, data1));
		} else {
			picGrid.setVisibility(View.GONE);
		}
		// Delete is offered only when the signed-in user wrote the memo; operId must not be null.
		if (session.operId.equals(operid)) {
			delopt.setVisibility(View.VISIBLE);
			// The position captured here is the one a later confirmed delete removes from
			// datalist.
			delopt.setOnClickListener(new DeleteClickListener(this, position,
					memoId));
		} else {
			delopt.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Created with the adapter, so it runs on that thread's looper, the UI thread when the adapter
	 * is built there; DeleteThread posts to it from its worker thread.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new MemoHandler(this);
}
