/*
 * Binds a list of NoticeDataModel notices to adapter_notice_item rows, reusing inflated rows
 * through NoticeItemHolder. On each bind it decodes the content's &gt; and &lt; entities, and
 * shows the top mark, vote mark and comment count only when their flags are "1". It also reformats
 * the creation time and attaches a NoticeItemClickListener that opens the notice's detail page.
 * The context field is package-visible because that listener starts the activity through it.
 */
package com.lanleto.app.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.notice.model.NoticeDataModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NoticeAdapter extends BaseAdapter {

	Context context;
	/**
	 * The empty list is replaced by the constructor's argument; if that argument is null, getCount
	 * reports 0.
	 */
	private List<NoticeDataModel> items = new ArrayList<NoticeDataModel>();

	public NoticeAdapter(Context context, List<NoticeDataModel> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int pos) {
		return items == null ? null : items.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	public final View getView(int pos, View v, ViewGroup parent) {

		NoticeItemHolder holder;
		// A row is inflated and its views looked up only when no recycled row is offered;
		// otherwise the holder comes back from the tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_notice_item, null);
			holder = new NoticeItemHolder();
			holder.titleView = (TextView) v.findViewById(R.id.title);
			holder.markView = (TextView) v.findViewById(R.id.mark);
			holder.contentView = (TextView) v.findViewById(R.id.content);
			holder.timeView = (TextView) v.findViewById(R.id.time);
			holder.commentView = (TextView) v.findViewById(R.id.comment);
			
			holder.voteMarkView = (ImageView) v.findViewById(R.id.votemark);
			v.setTag(holder);
		} else {
			holder = (NoticeItemHolder) v.getTag();
		}
		NoticeDataModel item = items.get(pos);
		if(LeaveHelper.isNotEmpty(item.getContent())){
			// The decoded text is written back into the model, so the notice object itself
			// changes, not just what the row displays.
			item.setContent(item.getContent().replace("&gt;", ">").replace("&lt;", "<"));
			holder.contentView.setText(DateFormatUtil.toDisplayText(item
					.getContent()));
		}
		if("1".equals(item.getTopflag())){
			holder.markView.setVisibility(View.VISIBLE);
		}else{
			holder.markView.setVisibility(View.GONE);
		}
		holder.titleView.setText(item.getTitle());
		if("1".equals(item.getCommentflag())){
			holder.commentView.setVisibility(View.VISIBLE);
			holder.commentView.setText("评论(" + item.getCommentct() + ")");
		}else{
			holder.commentView.setVisibility(View.GONE);
		}
		
		// createdatetime is read as yyyyMMddHHmmss, reformatted with dashes and split into six
		// parts. Parts 1 to 4 give the shown MM-dd HH:mm, dropping the year and seconds.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date = f.parse(item.getCreatedatetime());
			String dateStr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(date);
			String[] datainfo = dateStr.split("-");
			holder.timeView.setText(datainfo[1] + "-" + datainfo[2] + " " +
					datainfo[3] + ":" + datainfo[4]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if("1".equals(item.getVoteflag())){
			holder.voteMarkView.setVisibility(View.VISIBLE);
		}else{
			holder.voteMarkView.setVisibility(View.GONE);
		}
		//设置单击事件
		v.setOnClickListener(new NoticeItemClickListener(this, item));
		return v;
	}
}
