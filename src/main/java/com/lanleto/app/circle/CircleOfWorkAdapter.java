/*
 * Binds each work-circle post in the list to a reused row view showing the author, a short
 * timestamp, the source group, collapsible text, either one video cover or a grid of pictures, the
 * comment thread and the praise line. getView fills a CircleItemHolder once for each inflated row
 * and gets it back later through the view tag. Per-row work goes to helper runnables and listeners
 * that receive this adapter and the position. Image loading is deferred through a Handler bound to
 * the constructing thread. Service endpoints are built once in the constructor from string
 * resources and used by deleteWorkInfo.
 */
package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.CircleCommentInfo;
import com.lanleto.app.circle.bean.CircleImgInfo;
import com.lanleto.app.circle.bean.CircleZanInfo;
import com.lanleto.app.circle.bean.NewThingsInfo;
import com.lanleto.utils.download.ImageLoader2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CircleOfWorkAdapter extends BaseAdapter {
	List<NewThingsInfo> items = new ArrayList<NewThingsInfo>();
	ImageLoader2 downloader=new ImageLoader2();
	/**
	 * Created with the no-arg constructor, so it posts to the looper of the thread that built the
	 * adapter; getView uses it to run image loading after the current bind returns.
	 */
	private Handler handler = new Handler();
	int code = 1104;
	Context context;
	String wsUrl;
	String wsNamespace;
	String wsSoapAction;
	/**
	 * Static reference overwritten by every constructor call, so it points at the most recently
	 * created adapter.
	 */
	public static  CircleOfWorkAdapter instance;
	public CircleOfWorkAdapter(Context context,List<NewThingsInfo> items) {
		super();
		this.context = context;
		this.items = items;
		CircleOfWorkAdapter.instance = this;
		// Each endpoint string is the server address resource prefixed to its own path resource;
		// all three feed LeaveHelper.callSoapService in deleteWorkInfo.
		this.wsUrl = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_url);
		this.wsNamespace = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_namespace);
		this.wsSoapAction = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_soap_action);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, or a null list, yield null instead of throwing.
		return items!=null&&items.size()>position?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleItemHolder holder;
		// Child views are inflated and looked up only for a new row; recycled rows get their
		// holder back from the tag, so every branch below must set visibility and content
		// explicitly to clear the previous post's state.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_of_work_item, null);
			holder=new CircleItemHolder();
			holder.avatarImage=(ImageView) convertView.findViewById(R.id.NTUserImage);
			holder.nameText=(TextView) convertView.findViewById(R.id.userName);
			holder.timeText=(TextView) convertView.findViewById(R.id.time);
			holder.sourceText=(TextView) convertView.findViewById(R.id.fromWhere);
			holder.contentText=(TextView) convertView.findViewById(R.id.content);
			holder.videoCover=(ImageView) convertView.findViewById(R.id.vedioCover);
			holder.picGrid = (GridView) convertView.findViewById(R.id.pic_grid);
			convertView.findViewById(R.id.answerArea);
			holder.replyButton = (Button) convertView.findViewById(R.id.btnAnswer);
			holder.expandText = (TextView) convertView.findViewById(R.id.zhankai);
			holder.videoLayout=(RelativeLayout) convertView.findViewById(R.id.videoArea);
			holder.playIcon=(ImageView) convertView.findViewById(R.id.videoPlayImage);
			holder.popAnchor = convertView.findViewById(R.id.pop);
			holder.deleteText = (TextView) convertView.findViewById(R.id.del);
			holder.praiseNamesText= (TextView) convertView.findViewById(R.id.zanUsers);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.taskAnswerArea);
			convertView.setTag(holder);
		}else{
			holder = (CircleItemHolder) convertView.getTag();
		}
		// The delete link is shown only when the post's operator id equals the signed-in user's
		// id.
		if (items!=null&&items.size()>0&&items.get(position).getOperid().equals(AppState.getInstance().operId)) {
			holder.deleteText.setVisibility(View.VISIBLE);
		}else {
			holder.deleteText.setVisibility(View.GONE);
		}
		handler.post(new CircleImageLoader(this, holder, position));
		holder.avatarImage.setOnClickListener(new PersonClickListener(this, position));
		// An empty operator name gets placeholder name text in red and hides the whole row view;
		// otherwise the row is made visible again, which matters because a recycled row may have
		// been hidden.
		if(LeaveHelper.isEmpty(items.get(position).getOpername())){
			holder.nameText.setText("该用户已注销");
			convertView.setVisibility(View.GONE);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.text_red));
		}else {
			convertView.setVisibility(View.VISIBLE);
			holder.nameText.setText(items.get(position).getOpername());
			holder.nameText.setTextColor(context.getResources().getColor(R.color.text_blue));
		}
		// Create time arrives as a compact yyyyMMddHHmmss string; it is reformatted with dashes
		// and split, so parts[1] to parts[4] are month, day, hour and minute, shown as MM-dd
		// HH:mm. A parse failure only logs, leaving the time text from whatever post the row
		// showed before.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        Date date;
		try {
			date = sdf.parse(items.get(position).getCreatetime());
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");  
		    String time= sdf1.format(date);
		    String parts[] = time.split("-");
		    holder.timeText.setText(parts[1]+"-"+parts[2]+" "+parts[3]+":"+parts[4]);
		} catch (ParseException e) {
			e.printStackTrace();
		}  
	    holder.sourceText.setText("来自:"+items.get(position).getGname());
	    holder.contentText.setText(items.get(position).getWorkcontent());
		holder.contentText.setOnLongClickListener(new ItemLongClickListener(this, position));
	    // Empty content hides both the text and the expand link; otherwise the text is capped at
	    // four lines and the link is reset to its collapsed label.
	    if(items.get(position).getWorkcontent().length()==0){
	    	holder.contentText.setVisibility(View.GONE);
	    	holder.expandText.setVisibility(View.GONE);
	    }else{
	    	holder.contentText.setVisibility(View.VISIBLE);
	    	holder.contentText.setMaxLines(4);
	    	holder.expandText.setVisibility(View.VISIBLE);
	    	holder.expandText.setText("全文");
	    }
	    // collapse long content and wire the "full text" toggle
	    holder.contentText.post(new ExpandTextRunnable(this, position, holder));
	    // The expand link carries its content view and itself under tag keys, and its plain tag is
	    // reset to true on each bind, so the toggle listener works from the tags instead of the
	    // position.
	    holder.expandText.setTag(R.id.circle_kai_content, holder.contentText);
	    holder.expandText.setTag(R.id.cirle_kai_self, holder.expandText);
	    holder.expandText.setTag(true);
	    holder.expandText.setOnClickListener(new ExpandToggleListener());
	
		if(items.get(position).getDetaillist() != null && items.get(position).getDetaillist().size() > 0 ){
			// Only the first detail entry decides the media kind: a video flag containing "1"
			// shows a single video cover and play button, and anything else shows every detail as
			// a picture grid.
			if(items.get(position).getDetaillist().get(0).getVideoflag().contains("1")){//视频
				holder.picGrid.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.VISIBLE);
				String videoid = items.get(position).getDetaillist().get(0).getWcworkinfodetailid();
				String picformat =  items.get(position).getDetaillist().get(0).getVideoformat();
				handler.post(new ImageLoadRunnable(this, holder, videoid, picformat));
				holder.playIcon.setOnClickListener(new VideoPlayListener(this, videoid));
			}else{//图片
				holder.videoLayout.setVisibility(View.GONE);
				holder.picGrid.setVisibility(View.VISIBLE);
				String ids="";
				String picFmts="";
				for (int i = 0; i < items.get(position).getDetaillist().size(); i++) {
					// Each id and format is prepended with a trailing comma, so the order is
					// reversed: details a then b give "b,a,", and split drops the trailing empty
					// piece, yielding [b, a]. The format string is built the same way so the
					// indexes line up.
					ids = items.get(position).getDetaillist().get(i).getWcworkinfodetailid() + "," + ids;
					picFmts = items.get(position).getDetaillist().get(i).getPicformat() + ","
							+ picFmts;
				}
				String idArr[] = ids.split(",");
				String fmtArr[] = picFmts.split(",");
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < idArr.length; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", idArr[i]);
					map.put("format", fmtArr[i]);
					// Each grid cell also gets the full joined id and format strings, in the same
					// reversed order as the cells.
					map.put("photoidarr", ids);
					map.put("formatarr", picFmts);
					list.add(map);
				}
				holder.picGrid.setAdapter(new PhotoGridAdapter2(context, list));
			}
		}else{
			holder.videoLayout.setVisibility(View.GONE);
			holder.picGrid.setVisibility(View.GONE);
		}
		// Comment views left from the row's previous post are removed before rebuilding, since
		// rows are recycled.
		holder.commentLayout.removeAllViews();
		for (int i = 0; i < items.get(position).getWorkcommenttextlist().size(); i++) {
			CircleCommentInfo info = items.get(position).getWorkcommenttextlist().get(i);
			View commentview = LayoutInflater.from(context).inflate(R.layout.activity_task_answer_item, null);
			commentview.setBackgroundResource(R.drawable.layout_answer_selector);
			TextView commenttext = (TextView) commentview.findViewById(R.id.answerText);
			// Type 2 renders the commenter's name followed by the text; type 3 renders the
			// commenter, the reply marker, the replied-to name, then the text. Names are colored
			// with a font tag and all values are HTML-escaped first. Other types keep the inflated
			// text and get no info tag.
			if (info.getCommenttype().equals("2")) {
				commenttext.setText(Html.fromHtml("<font color='#307ad3'>"
						+ htmlText(info.getOpername()) + "</font>: "
						+ htmlText(info.getCommenttext())));
				commentview.setTag(R.id.task_answer_tag, info);
			}else if (info.getCommenttype().equals("3")) {
				commenttext.setText(Html.fromHtml("<font color='#307ad3'>"
						+ htmlText(info.getOpername()) + "</font>回复<font color='#307ad3'>"+ htmlText(info.getReopername()) + "</font>: "
						+ htmlText(info.getCommenttext())));
				commentview.setTag(R.id.task_answer_tag, info);
			}
			commentview.setOnClickListener(new AnswerClickListener(this, position));
			commentview.setOnLongClickListener(new CommentLongClickListener(this));
			holder.commentLayout.addView(commentview);
		}
		// The comment area is hidden when the post has no comments.
		if(items.get(position).getWorkcommenttextlist().size()==0){
			holder.commentLayout.setVisibility(View.GONE);
		}else{
			holder.commentLayout.setVisibility(View.VISIBLE);
		}
		// Praise names are joined with a trailing comma that is then cut off: A and B give "A,B,"
		// and then "A,B". With no praise at all, the popup label tag falls back to the praise
		// label.
		if (items.get(position).getWorkcommentpraiselist() != null && 
				items.get(position).getWorkcommentpraiselist().size() > 0 ) {
			holder.praiseNamesText.setVisibility(View.VISIBLE);
	    	String praiserNames = "";
			for (int i = 0; i < items.get(position).getWorkcommentpraiselist().size(); i++) {
				praiserNames = praiserNames
						+ items.get(position).getWorkcommentpraiselist().get(i).getOpername() + ",";
			}
			praiserNames = praiserNames.substring(0, praiserNames.length() - 1);
			// Whether the current user has praised is decided by a substring match of operName
			// against the joined names. This sets the label the popup button offers.
			if(praiserNames.contains(AppState.getInstance().operName)){
	    		holder.replyButton.setTag(R.id.task_answer_pop_btn, "取消赞");
	    	}else{
	    		holder.replyButton.setTag(R.id.task_answer_pop_btn, "赞");
	    	}
			holder.praiseNamesText.setText(praiserNames);
	    }else{
	    	holder.praiseNamesText.setVisibility(View.GONE);
	    	holder.replyButton.setTag(R.id.task_answer_pop_btn, "赞");
	    }
		// The popup anchor view travels as a tag on the reply button, so its click listener gets
		// it together with the label set above.
		holder.replyButton.setTag(R.id.circle_answer_position, holder.popAnchor);
		holder.replyButton.setOnClickListener(new AnswerPopupClickListener(this, position));
		holder.deleteText.setOnClickListener(new DeleteConfirmClickListener(this, position));
		return convertView;
	}

	/**
	 * Escapes markup characters before the value is embedded in Html.fromHtml; null becomes the
	 * literal text "null", the same result plain string concatenation would give.
	 */
	private static String htmlText(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	// Sends the delete request for a work-circle post and returns the raw response.
	String deleteWorkInfo(String wcworkinfoid) {
		StringBuffer buffer = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>").append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
				.append("<password>" + AppState.getInstance().password + "</password>")
				.append("<wcworkinfoid>" + wcworkinfoid + "</wcworkinfoid>").append("</request>");
		// The operation name comes from a string resource; the credentials are the signed-in
		// user's mobile number and password from AppState.
		return LeaveHelper.callSoapService(wsUrl, wsNamespace, wsSoapAction,
				context.getString(R.string.doWCWorkInfoDel), buffer.toString());
	}
}
