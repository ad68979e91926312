/*
 * Binds comment maps, as built by CommentListCallback, to ac_notice_comment_item rows showing the
 * commenter's name, the text and an MM-dd HH:mm time, and posts each row's icon load to a handler.
 * Each row gets a CommentLongClickListener carrying its position, which leads through the delete
 * dialog to deleteComment. That request's CommentDeleteCallback removes the row from items and
 * refreshes the list when the reply contains "成功".
 */
package com.lanleto.app.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.utils.download.ImageLoader2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 评论
 */
public final class NoticeCommentAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * Package-visible so the delete path reads ids from, and removes rows in, the same list the
	 * list view shows.
	 */
	List<HashMap<String, String>> items = new ArrayList<HashMap<String,String>>();
	ImageLoader2 imageLoader = new ImageLoader2();

	/**
	 * Created with the constructing thread's Looper, so icon loads posted here run after the
	 * current getView call returns.
	 */
	private Handler handler = new Handler();
	
	public NoticeCommentAdapter(Context context, List<HashMap<String, String>> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int pos) {
		return items == null ? 0 : items.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public final View getView(final int position, View v, ViewGroup group) {
		CommentViewHolder holder;
		if (v == null) {
			holder = new CommentViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.ac_notice_comment_item,
					null);
			holder.userIconView = (ImageView) v.findViewById(R.id.usericon);
			holder.userNameView = (TextView) v.findViewById(R.id.username);
			holder.contentView = (TextView) v
					.findViewById(R.id.content);
			holder.timeView = (TextView) v.findViewById(R.id.time);
			v.setTag(holder);
		} else {
			holder = (CommentViewHolder) v.getTag();
		}
		HashMap<String, String> item = items.get(position);

		final String operId = item.get("operid");
		// 刷新图标
		handler.post(new CommentIconLoader(this, holder, operId));
		
		holder.userNameView.setText(item.get("opername"));
		holder.contentView.setText(item.get("commenttxt"));
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date = f.parse(item.get("createdatetime"));
			String dateStr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(date);
			String[] datainfo = dateStr.split("-");
			holder.timeView.setText(datainfo[1] + "-" + datainfo[2] + " " +
					datainfo[3] + ":" + datainfo[4]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The position is fixed when the row is bound; a delete uses whatever row sits at that
		// index when the dialog item is picked.
		v.setOnLongClickListener(new CommentLongClickListener(this, position));
		return v;
	}

	/**
	 * Reads panoticeid and panoticecommentid from the row at position. It sends them with the
	 * user's credentials and m=commentdel as a POST to the w_ip plus http_notice address.
	 */
	static void deleteComment(NoticeCommentAdapter adapter, int position) {
		// 删除
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				AppState.getInstance().mobileNo);
		params.addBodyParameter("password",
				AppState.getInstance().password);
		params.addBodyParameter("panoticeid",adapter.items.get(position).get("panoticeid"));
		params.addBodyParameter("m","commentdel");
		params.addBodyParameter("panoticecommentid",adapter.items.get(position).get("panoticecommentid"));
		
		String deletecommentUri = adapter.context.getString(R.string.w_ip)
				+ adapter.context.getString(R.string.http_notice);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, deletecommentUri, params, new CommentDeleteCallback(adapter, position));
	}

}
