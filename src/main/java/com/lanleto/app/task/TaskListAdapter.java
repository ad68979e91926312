/*
 * Renders each task in the inherited taskInfoList as a list row with its creation time, follow
 * state, progress bar, collapsible description, sub-items with follow-up notes, praise names and
 * comment replies, and turns the row's buttons into server calls. Delete, follow or unfollow,
 * praise, unpraise and comment deletion each build an XML request carrying the user's mobileNo and
 * password from AppState. Each sends it through LeaveHelper.callSoapService on a new thread, then,
 * back on the UI thread, edits taskInfoList and calls notifyDataSetChanged so getView rebuilds the
 * rows. The context is cast to Activity for dialogs, runOnUiThread and startActivityForResult, so
 * it must be an Activity.
 */
package com.lanleto.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.TaskListAnswer;
import com.lanleto.bean.TaskListContentBo;
import com.lanleto.bean.TaskPraiseInfo;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.CustomAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TaskListAdapter extends LoadBaseAdapter {
	Context context;
	/**
	 * Screen width in pixels; getView scales the progress bars from it with the factor
	 * widowWidth*2.8/480.
	 */
	private int widowWidth;
	private TaskListView listView;
	AppState application;
	int taskType;
	/**
	 * Set only by the three-argument constructor, so it holds the most recently built instance and
	 * lets other screens reach that instance.
	 */
	public static TaskListAdapter taskListAdapter;
	protected LoadBaseAdapter baseAdapter;
	
	public TaskListView getListView() {
		return listView;
	}

	public void setListView(TaskListView listView) {
		this.listView = listView;
	}

	/**
	 * Only this constructor fills application, widowWidth and taskType, all of which getView and
	 * the request methods read.
	 */
	public TaskListAdapter(Context context, int widowWidth,int taskType) {
		super(context);
		taskListAdapter = this;
		this.context = context;
		this.widowWidth=widowWidth;
		this.taskType = taskType; 
		application = AppState.getInstance();
	}
  
	/**
	 * Leaves application null and widowWidth and taskType at 0, so rows built through this
	 * instance get zero-width progress bars and no AppState to read.
	 */
	public TaskListAdapter( Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return taskInfoList==null?0:taskInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions past the end or when the list is null.
		return taskInfoList!=null&&taskInfoList.size()>position?taskInfoList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself; the answer button passes it to AnswerTaskPop as the row
		// index.
		return position;
	}

	
	/**
	 * Request codes for startActivityForResult: ANSWER_BACK for replying to a comment,
	 * EXECUTE_BACK for executing a custom sub-item; the edit button uses 1311.
	 */
	int ANSWER_BACK = 1104;
	public int EXECUTE_BACK = 2345;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so the content and
		// answer containers start empty before children are added below; reusing a row would need
		// those containers cleared first.
		ViewHolder holder = new ViewHolder();
		View layout = LayoutInflater.from(context).inflate(
				R.layout.activity_task_list_item, null);
		holder.month = (TextView)layout.findViewById(R.id.month);
		holder.date = (TextView)layout.findViewById(R.id.date);
		holder.time = (TextView)layout.findViewById(R.id.time);
		
		// createtime must be in yyyyMMddHHmmss form; it is reformatted as yyyy-MM-dd-HH-mm and
		// split on '-', so index 1 is the month, 2 the day, 3 the hour and 4 the minute. On a
		// parse failure the three fields keep their layout defaults.
		String createtime = taskInfoList.get(position).getCreatetime();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		try {
			Date date= sdf.parse(createtime);
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd-HH-mm");
			String split[] = sdf1.format(date).split("-");
			holder.month.setText(split[1]+"月");
			holder.date.setText(split[2]);
			holder.time.setText(split[3]+":"+split[4]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		holder.btnAttention = (TextView)layout.findViewById(R.id.btnAttention);
		// Only the exact string "true" shows the followed state; the label set here is what the
		// follow button's click handler later reads to choose the action.
		if(taskInfoList.get(position).getAttentflag().equals("true")){
			holder.btnAttention.setText("已关注");
			Drawable top=context.getResources().getDrawable(R.drawable.ygz);
			holder.btnAttention.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
		}else{
			holder.btnAttention.setText("关注");
			Drawable top=context.getResources().getDrawable(R.drawable.xgz);
			holder.btnAttention.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
		}
		holder.update = (TextView)layout.findViewById(R.id.update);
		// Editing opens CreateTaskActivity with the row's taskId under "taskId".
		holder.update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, this.getClass());
				Intent intent = new Intent();
				intent.setClass(context, CreateTaskActivity.class);
				intent.putExtra("taskId", taskInfoList.get(position).getTaskid());
				((Activity) context).startActivityForResult(intent,1311);
			}
		});
		holder.delete = (TextView)layout.findViewById(R.id.delete);
		// Edit and delete appear only when the current operator created the task and the task has
		// no normaltaskid.
		if(taskInfoList.get(position).getOperid().equals(application.operId)){
			if(LeaveHelper.isEmpty(taskInfoList.get(position).getNormaltaskid())){
				holder.update.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.VISIBLE);
			}else{
				holder.update.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
			}
		}else{
			holder.update.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
		}
		holder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,
						this.getClass());
				// Delete asks for confirmation first; deleteItem runs only from the positive
				// button.
				CustomAlertDialog dialog = new CustomAlertDialog(context);
				dialog.setMessage("确定要删除么？");
				dialog.setNegativeButton("取消", null);
				dialog.setPositiveButton("确定", new CustomAlertDialog.CustomAlertDialogClickListener() {
					@Override
					public boolean onclick(View v) {
						deleteItem(taskInfoList.get(position).getTaskid(),position);
						return false;
					}
				});
			}
		});
		
		// The button is its own tag, so the listener reads the label of the button that was
		// clicked.
		holder.btnAttention.setTag(holder.btnAttention);
		holder.btnAttention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, this.getClass());
				TextView tv= (TextView) v.getTag();
				// The unfollowed label means the task is not followed yet, so type 0 (follow) is
				// sent; any other label sends type 1 (unfollow).
				if(tv.getText().equals("关注")){
					attentionItem(taskInfoList.get(position).getTaskid(),position,0);
				}else{
					attentionItem(taskInfoList.get(position).getTaskid(),position,1);
				}
			}

		});
		
		holder.taskTitle = (TextView)layout.findViewById(R.id.taskTitle);
		holder.taskTitle.setText(taskInfoList.get(position).getTaskname());
		holder.userAndDate = (TextView)layout.findViewById(R.id.userAndDate);
		holder.userAndDate.setText(taskInfoList.get(position).getOpername()+" "+DateFormatUtil.formatDate(taskInfoList.get(position).getStarttime())+"至"+DateFormatUtil.formatDate(taskInfoList.get(position).getEndtime()));
	
		holder.taskEndPross = (LinearLayout)layout.findViewById(R.id.taskEndPross);
		holder.taskProssNum = (TextView)layout.findViewById(R.id.taskProssNum);
		holder.precent = (TextView)layout.findViewById(R.id.precent);
		// Scale factor from screen width: at 480 px d is 2.8, so the full bar is 280 px and 50%
		// progress fills 140 px; at 720 px d is 4.2 and the bar is 420 px.
		double d=widowWidth*2.8/480;
		RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) holder.taskEndPross.getLayoutParams();
		params.width=(int)(100*d);
		holder.taskEndPross.setLayoutParams(params);
		// progress must be a plain integer string, because Integer.parseInt throws for anything
		// else and the call is not caught; the filled width is progress*d.
		int progress=Integer.parseInt(taskInfoList.get(position).getProgress());
		holder.precent.setText(taskInfoList.get(position).getProgress()+"%");
		android.widget.LinearLayout.LayoutParams pp=(android.widget.LinearLayout.LayoutParams) holder.taskProssNum.getLayoutParams();
		pp.width=(int)(progress*d);
		holder.taskProssNum.setLayoutParams(pp);
		
		holder.taskDes = (TextView)layout.findViewById(R.id.taskDes);
		holder.taskDes.setText(taskInfoList.get(position).getTasktext());

		holder.zhankai = (TextView)layout.findViewById(R.id.zhankai);		
		// Deferred with post so it runs after the view is attached. Text under 36 characters hides
		// the expand toggle; longer text is clipped to two lines and the toggle is shown.
		holder.taskDes.post(new Runnable() {
			
			@Override
			public void run() {
				if(taskInfoList.get(position).getTasktext().length()<36){
					holder.zhankai.setVisibility(View.GONE);
				}else{
					holder.taskDes.setMaxLines(2);
					holder.zhankai.setVisibility(View.VISIBLE);
				}
			}
		});
		
		holder.zhankai.setText("全文");
		// The two keyed tags give the click handler the description and the toggle; the unkeyed
		// Boolean tag is the state, true meaning collapsed.
		holder.zhankai.setTag(R.id.zhan_kai_des,holder.taskDes);
		holder.zhankai.setTag(R.id.zhan_kai_self,holder.zhankai);
		holder.zhankai.setTag(true);
		holder.taskContentArea = (LinearLayout)layout.findViewById(R.id.taskContentArea);
		holder.taskAnswerArea = (LinearLayout)layout.findViewById(R.id.taskAnswerArea);		
		holder.zanUsers = (TextView)layout.findViewById(R.id.zanUsers);
		
		holder.zhankai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    CrashTrail.getInstance().onClickEventEnter(v, this.getClass());
			    TextView tv=(TextView)v.getTag(R.id.zhan_kai_des);
			    TextView tva=(TextView)v.getTag(R.id.zhan_kai_self);
			   // When collapsed, it expands to 10 lines, shows the collapse label and flips the
			   // tag to false; otherwise it clips back to 2 lines and shows the expand label.
			   if((Boolean)v.getTag()){
				   tv.setMaxLines(10);
				   tva.setText("收起");
				   v.setTag(false);
			   }else{
				   tv.setMaxLines(2);  
				   tva.setText("全文");
				   v.setTag(true);
			   }
			}
		});
		
		// Adds one inflated child view to taskContentArea for each sub-item of the task.
		for (int i = 0; i < taskInfoList.get(position).getTaskitemlist().size(); i++) {
			TaskListContentBo content = taskInfoList.get(position)
					.getTaskitemlist().get(i);
			
			View child = LayoutInflater.from(context).inflate(
					R.layout.activity_task_list_content_item, null);
			final TextView taskCTitle = (TextView) child.findViewById(R.id.taskCTitle);
			// For a task without normaltaskid and a sub-item type other than "0", the title is
			// built from company, optional customer name, count and visit kind. Type "1" and type
			// "2" each pick a visit word; any other type leaves the word blank. Otherwise the
			// stored tasklisttext is shown.
			if(LeaveHelper.isEmpty(taskInfoList.get(position).getNormaltaskid())&&!content.getTasklisttype().equals("0")){//判断任务实体
				StringBuffer sb = new StringBuffer();
				sb.append("对"+content.getCompanyname());
				if(!LeaveHelper.isEmpty(content.getCustomname())){
					sb.append("的"+content.getCustomname());
				}
				String visitType = "";
				if(content.getTasklisttype().equals("1")){
					visitType = "电访";
				}else if(content.getTasklisttype().equals("2")){
					visitType = "走访";
				}
				sb.append("进行"+content.getTasknum()+"次"+visitType);
				taskCTitle.setText(sb.toString());
			}else{
				taskCTitle.setText(content.getTasklisttext());
			}
			
			TextView taskCProgress = (TextView) child.findViewById(R.id.taskCProgress);
			taskCProgress.setText("进度  " + content.getTasklistprogress() + "%");
		
			final LinearLayout staffBtnLayout = (LinearLayout) child.findViewById(R.id.staffBtn);
			child.findViewById(R.id.taskCStaff);
			LinearLayout genjinLayout = (LinearLayout) child.findViewById(R.id.genjin);
			
			String staffStr = "";
			// Each execution record adds a follow-up line only when its text is non-empty, and the
			// last record hides its separator. staffStr collects every record's operator name
			// followed by a comma, including records with no text.
			for (int j = 0; j < content.getDotasklistinfo().size(); j++) {
				View genjinView = LayoutInflater.from(context)
						.inflate(R.layout.activity_task_list_content_item_genjin, null);
				TextView genjin = (TextView) genjinView
						.findViewById(R.id.genjin_text);
				View shapeLine = genjinView.findViewById(R.id.shapeLine);
				if(j==content.getDotasklistinfo().size()-1){
					shapeLine.setVisibility(View.GONE);
				}else{
					shapeLine.setVisibility(View.VISIBLE);
				}
				genjin.setText(content.getDotasklistinfo().get(j).getOpername()+":"+content.getDotasklistinfo().get(j)
						.getDotasktext());
				if(content.getDotasklistinfo().get(j).getDotasktext()!=null&&content.getDotasklistinfo().get(j).getDotasktext().length()>0){
					genjinLayout.addView(genjinView);
				}
				staffStr+=content.getDotasklistinfo().get(j).getOpername()+",";
			}
			
			// The follow-up container is hidden when no record had text.
			if(genjinLayout.getChildCount()==0){
				genjinLayout.setVisibility(View.GONE);
			}else{
				genjinLayout.setVisibility(View.VISIBLE);
			}
			
			boolean type = false;
			String dotasklistid ="";
			// Scans the execution records for the current operator; if several match, the last
			// match's dotasklistid is the one kept.
			for (int j = 0; j < taskInfoList.get(position).getTaskitemlist().get(i).getDotasklistinfo().size(); j++) {
				if(application.operId.equals(taskInfoList.get(position).getTaskitemlist().get(i)
						.getDotasklistinfo().get(j).getOperid())){
						dotasklistid = taskInfoList.get(position).getTaskitemlist().get(i)
								.getDotasklistinfo().get(j).getDotasklistid();
					type = true;
				}
			}
			final boolean typeCopy  = type;
			final String dotasklistidCopy = dotasklistid;
			// Only sub-items whose type name contains "自定义" react to clicks. A click opens
			// ExecuteTaskActivity only when the current operator is among the executors, passing
			// that record's dotasklistid under "taskId".
			if(taskInfoList.get(position).getTaskitemlist().get(i)
						.getTasklisttypename().contains("自定义")){
				child.setClickable(true);
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, this.getClass());
						if(typeCopy){
							Intent intent = new Intent();
							intent.putExtra("taskId",dotasklistidCopy);
							intent.setClass(context, ExecuteTaskActivity.class);
							((Activity) context).startActivityForResult(intent,EXECUTE_BACK);
						}
					}
				});
			}else{
				child.setClickable(false);
			}
			final String staffStrCopy = staffStr;
			staffBtnLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, this.getClass());
					// The staff dialog lists staffStr split on commas; split drops the trailing
					// empty entry, so "A,B," gives two names, while an empty staffStr gives one
					// empty entry.
					new CustomAlertDialog(context).setItemSingleClick("执行人员", staffStrCopy.split(","), new CustomAlertDialog.CustomAlertDialogItemClickListener() {
						@Override
						public boolean itemclick(View view, int which, long id) {
							return true;
						}
					});
				}
			});
			holder.taskContentArea.addView(child);
		}
		holder.btnAnswer = (Button)layout.findViewById(R.id.btnAnswer);
		holder.pop = layout.findViewById(R.id.pop);
		// The keyed tag holds the anchor view that the popup drops down from.
		holder.btnAnswer.setTag(R.id.task_answer_pop_position,holder.pop);
		//赞和评论显示
		if(taskInfoList.get(position).getTaskcommentpraiselist().size()==0&&taskInfoList.get(position).getTaskcommenttextlist().size()==0){
			holder.taskAnswerArea.setVisibility(View.GONE);
		}else{
			holder.taskAnswerArea.setVisibility(View.VISIBLE);
		}
		// Names are joined with a trailing comma, which substring then cuts off: praises by A and
		// B give "A,B," and then "A,B".
		if(taskInfoList.get(position).getTaskcommentpraiselist()!=null&&taskInfoList.get(position).getTaskcommentpraiselist().size()>0){
			holder.zanUsers.setVisibility(View.VISIBLE);
			String praisename = "";
			for (int i = 0; i < taskInfoList.get(position).getTaskcommentpraiselist().size(); i++) {
				praisename+=taskInfoList.get(position).getTaskcommentpraiselist().get(i).getOpername()+",";
			}
			String pn = praisename.substring(0, praisename.length()-1);
			
			
			// Whether the user has already praised is decided by an exact match of operName
			// against one of the joined names.
			if(("," + pn + ",").contains("," + application.operName + ",")){
				// This keyed tag is the label handed to AnswerTaskPop, so a user who already
				// praised gets the cancel-praise action instead of praise.
				holder.btnAnswer.setTag(R.id.task_answer_pop_btn,"取消赞");
			}else{
				holder.btnAnswer.setTag(R.id.task_answer_pop_btn,"赞");
			}
			holder.zanUsers.setText(pn);
		}else{
			holder.zanUsers.setVisibility(View.GONE);
			holder.btnAnswer.setTag(R.id.task_answer_pop_btn,"赞");
		}
		holder.btnAnswer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  CrashTrail.getInstance().onClickEventEnter(v, this.getClass());
				// The label comes from the tag set during rendering; the popup is built for this
				// position and taskId and shown under the pop anchor unless it is already showing.
				String btnName = String.valueOf(v.getTag(R.id.task_answer_pop_btn));
				AnswerTaskPop pop = new AnswerTaskPop(((Activity) context), (int)getItemId(position), taskInfoList.get(position).getTaskid(),btnName);
				DisplayMetrics d=new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
				if(!pop.isShowing()){
					pop.showAsDropDown((View)v.getTag(R.id.task_answer_pop_position));
				}
			}
		});
		/**回复区域**/
		  for (int i = 0; i < taskInfoList.get(position).getTaskcommenttextlist().size(); i++) {
			final TaskListAnswer content = taskInfoList.get(position).getTaskcommenttextlist().get(i);			
			View child = LayoutInflater.from(context).inflate(
					R.layout.activity_task_answer_item, null);
			child.setBackgroundResource(R.drawable.layout_answer_selector);
			final TextView answerText = (TextView) child.findViewById(R.id.answerText);
			if(content.getCommenttype().equals("2")){
				// The operator names are coloured with font tags; the comment text is inserted
				// into the HTML unescaped, so any markup it contains is interpreted by
				// Html.fromHtml.
				answerText.setText(Html.fromHtml("<font color='#307ad3'>"+content.getOpername()+"</font>: "+content.getCommenttext()));
				child.setTag(R.id.task_answer_tag,content);
			}else if(content.getCommenttype().equals("3")){
				answerText.setText(Html.fromHtml("<font color='#307ad3'>"+content.getOpername()+"</font>回复<font color='#307ad3'>"+content.getReopername()+"</font>: "+content.getCommenttext()));
				child.setTag(R.id.task_answer_tag,content);
			}
			child.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    CrashTrail.getInstance().onClickEventEnter(v, this.getClass());
					Intent intent = new Intent();
					TaskListAnswer t = (TaskListAnswer)v.getTag(R.id.task_answer_tag);
					// Clicking another person's comment opens TaskAnswerActivity with targetName
					// in "name,id" form, the taskId and ansType "3"; clicking your own comment
					// does nothing.
					if(!t.getOperid().equals(application.operId)){//不是自己的评论
						if(t.getCommenttype().equals("2")){
							intent.putExtra("targetName",t.getOpername()+","+t.getOperid());
						}else if(t.getCommenttype().equals("3")){
							intent.putExtra("targetName",t.getOpername()+","+t.getOperid());
						}
						intent.putExtra("taskId",taskInfoList.get(position).getTaskid());
						intent.putExtra("ansType", "3");
						intent.setClass(context, TaskAnswerActivity.class);
						((Activity) context).startActivityForResult(intent,ANSWER_BACK);
					}
				}
			});
			
			child.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					final TaskListAnswer t = (TaskListAnswer)v.getTag(R.id.task_answer_tag);
					// A long press offers deletion only on the user's own comment. Returning false
					// leaves the long press unconsumed, so the framework may still deliver the
					// click on release.
					if(application.operId.equals(t.getOperid())){
						CustomAlertDialog dialog = new CustomAlertDialog(context);
						dialog.setMessage("确定删除该条评论吗？");
						dialog.setNegativeButton("取消", null);
						dialog.setPositiveButton("确定", new CustomAlertDialog.CustomAlertDialogClickListener() {
							@Override
							public boolean onclick(View v) {
								deleteAnswer(t);
								return false;
							}
						});
					}
					return false;
				}
			});
			holder.taskAnswerArea.addView(child);
		}
		
		layout.setTag(holder);
		
		return layout;
	}
	
	/**
	 * The position argument is ignored; any change refreshes the whole list.
	 */
	public void adapterDataChange(int position){
		super.notifyDataSetChanged();
	}
	
	/**
	 * The request result is not inspected. After the call returns, the task is looked up again by
	 * taskId rather than by the captured position, removed from the list, and the dialog is
	 * closed. Always returns true.
	 */
	final  boolean deleteItem(final String taskId,final int position){
		final LoadingDialog dialog = new LoadingDialog(context, "执行中...");
		dialog.show();
		// Without a network connection nothing is sent: a toast is shown and the dialog is closed
		// at once.
		if (LeaveHelper.isNetworkAvailable(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					//生成信息xml节点
					String providerId = "<userid>" + application.mobileNo
							+ "</userid>";
					String passwordXml = "<password>" + application.password
							+ "</password>";
					String taskIdStr = "<taskid>" + taskId + "</taskid>";
					//生成参数xml，并调用webservice
					String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request>"
							+ providerId + passwordXml + taskIdStr + "</request>";
					// The endpoint URL, namespace and SOAP action are each w_ip followed by the
					// matching string resource; the operation name comes from task_delete.
					LeaveHelper.callSoapService(
							context.getString(R.string.w_ip)
									+ context.getString(R.string.w_url),
							context.getString(R.string.w_ip)
									+ context.getString(R.string.w_namespace),
							context.getString(R.string.w_ip)
									+ context.getString(R.string.w_soap_action),
							context.getString(R.string.task_delete), xmlString);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int loc=0;
							for(int i=0;i<taskInfoList.size();i++){
								if(taskInfoList.get(i).getTaskid().equals(taskId)){
									loc=i;
									break;
								}
							}
							taskInfoList.remove(loc);
							adapterDataChange(0);
							dialog.cancel();
						}
					});
				}
			}).start();
		}else{
			Toast.makeText(context, "网络异常",Toast.LENGTH_SHORT).show();
			dialog.cancel();
		}
		return true;
	}
	
	/**
	 * type 0 calls the follow operation and any other value calls unfollow. The captured position
	 * is used on return to set attentflag to "true" or "false". When taskType is 4, the item is
	 * removed from the list instead of only being relabelled.
	 */
	final  boolean attentionItem(final String taskId,final int position,final int type){
		final LoadingDialog dialog = new LoadingDialog(context, "执行中...");
		dialog.show();
		if (LeaveHelper.isNetworkAvailable(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					//生成信息xml节点
					StringBuilder sb = new StringBuilder();

					sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
					sb.append("<request>");

					sb.append("<userid>" + application.mobileNo + "</userid>");
					sb.append("<password>" + application.password + "</password>");
					sb.append("<taskid>" + taskId + "</taskid>");

					sb.append("</request>");
					LeaveHelper.callSoapService(context.getString(R.string.w_ip) + context.getString(R.string.w_url),
							context.getString(R.string.w_ip) + context.getString(R.string.w_namespace),
							context.getString(R.string.w_ip) + context.getString(R.string.w_soap_action),
							type==0?context.getString(R.string.task_attention):context.getString(R.string.task_cancel_attention),
									sb.toString());

					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(type==0){
							taskInfoList.get(position).setAttentflag("true");
							}else{
								taskInfoList.get(position).setAttentflag("false");
							}
							if(taskType==4){
								taskInfoList.remove(position);
							}
							adapterDataChange(0);
							dialog.cancel();
						}
					});
				}
			}).start();
		}else{
			Toast.makeText(context, "网络异常",Toast.LENGTH_SHORT).show();
			dialog.cancel();
		}
		return true;
	}
	
	/**
	 * Unlike the other request methods, there is no network check here. The reply is parsed with
	 * parseSimpleXml to get the new taskcommentid, and a praise entry with that id is added to the
	 * first task whose id matches.
	 */
	public boolean postZan(final String taskId) {
		final LoadingDialog dialog = new LoadingDialog(context, "执行中...");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();

				sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				sb.append("<request>");

				sb.append("<userid>" + application.mobileNo + "</userid>");
				sb.append("<password>" + application.password + "</password>");
				sb.append("<taskid>" + taskId + "</taskid>");
				sb.append("<commenttype>1</commenttype>");
				sb.append("</request>");
				String result = LeaveHelper.callSoapService(context.getString(R.string.w_ip) + context.getString(R.string.w_url),
						context.getString(R.string.w_ip) + context.getString(R.string.w_namespace),
						context.getString(R.string.w_ip) + context.getString(R.string.w_soap_action),
						context.getString(R.string.task_comment_add),
						sb.toString());
				Map<String,String> map = new HashMap<String, String>();
				map = LeaveHelper.parseSimpleXml(result);
				final String taskCommentId = map.get("taskcommentid");
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < taskInfoList.size(); i++) {
							if(taskInfoList.get(i).getTaskid().equals(taskId)){
								// Fields the row does not display are filled with empty strings;
								// getView and delZan only read opername and taskcommentid.
								TaskPraiseInfo praise = new TaskPraiseInfo();
								praise.setTaskcommentid(taskCommentId);
						        praise.setCreatetime("");
								praise.setCommenttext("");
						        praise.setCompanyid("");
								praise.setCommenttypename("");
						        praise.setReoperid("");
						        praise.setTaskid(taskId);
						        // operid is set twice, and the second call overwrites it with
						        // operName; delZan finds the entry by opername, which also holds
						        // operName.
						        praise.setOperid(application.operId);
								praise.setCommenttype("1");
								praise.setOpername(application.operName);
						        praise.setOperid(application.operName);
								
								taskInfoList.get(i).getTaskcommentpraiselist().add(praise);
								break;
							}
						}
						// Refreshing re-renders the row, so the answer button's label becomes
						// cancel-praise because the user's name is now among the praises.
						adapterDataChange(0);
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			}
		}).start();
		return true;
	}
	
	/**
	 * commentId is the id of the task whose praise is cancelled (AnswerTaskPop passes its taskId).
	 * The user's praise on that task, found by operName, is deleted, and the method returns after
	 * starting one request.
	 */
	public boolean delZan(String commentId){
		// The loading dialog is shown before the search, and the search runs on the calling
		// thread. The task is matched by id and the praise by opername equal to operName; the
		// first match's comment id is sent.
		final LoadingDialog dialog = new LoadingDialog(context, "执行中...");
		dialog.show();
		
		for (int i = 0; i < taskInfoList.size(); i++) {
			for (int j = 0; j < taskInfoList.get(i)
					.getTaskcommentpraiselist().size(); j++) {
				if(taskInfoList.get(i).getTaskid().equals(commentId)
						&& taskInfoList.get(i).getTaskcommentpraiselist().get(j).getOpername()
						.equals(application.operName)){
					final String taskcommentid = taskInfoList.get(i).getTaskcommentpraiselist().get(j).getTaskcommentid();
					// Indices are captured now and used to remove the praise once the reply
					// arrives, so they assume the lists are not reordered in between.
					final int taskInfoIndex = i;
					final int praiseIndex = j;
					new Thread(new Runnable() {
						@Override
						public void run() {
							//生成信息xml节点
							StringBuffer sb = new StringBuffer();

							sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
							sb.append("<request>");

							sb.append("<userid>" + application.mobileNo + "</userid>");
							sb.append("<password>" + application.password + "</password>");
							sb.append("<taskcommentid>" + taskcommentid + "</taskcommentid>");
							sb.append("</request>")	;	

							LeaveHelper.callSoapService(context.getString(R.string.w_ip) + context.getString(R.string.w_url),
									context.getString(R.string.w_ip) + context.getString(R.string.w_namespace),
									context.getString(R.string.w_ip) + context.getString(R.string.w_soap_action),
									context.getString(R.string.task_comment_del),
									sb.toString());

							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									taskInfoList.get(taskInfoIndex).getTaskcommentpraiselist().remove(praiseIndex);
									adapterDataChange(0);
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							});
						}
					}).start();
					// Returns right after starting the first request, so at most one praise is
					// removed per call.
					return true;
				}
			}
		}
		return true;
	}
	
	/**
	 * Adds a comment locally, without a request, to the first task whose id matches, and refreshes
	 * on the caller's thread; a comment for an unknown task is dropped.
	 */
	public void addComment(TaskListAnswer answer){
		for (int i = 0; i < taskInfoList.size(); i++) {
			if(taskInfoList.get(i).getTaskid()
					.equals(answer.getTaskid())){
				taskInfoList.get(i).getTaskcommenttextlist().add(answer);
				super.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Runs without a loading dialog. After the request, the comment with this id is removed from
	 * each task's comment list (the break stops only the inner loop), and the list is refreshed.
	 */
	public void deleteAnswer(final TaskListAnswer answer){
		//生成信息xml节点
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();

				sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				sb.append("<request>");

				sb.append("<userid>" + application.mobileNo + "</userid>");
				sb.append("<password>" + application.password + "</password>");
				sb.append("<taskcommentid>" + answer.getTaskcommentid()  + "</taskcommentid>");
				sb.append("</request>")	;	

				LeaveHelper.callSoapService(context.getString(R.string.w_ip) + context.getString(R.string.w_url),
						context.getString(R.string.w_ip) + context.getString(R.string.w_namespace),
						context.getString(R.string.w_ip) + context.getString(R.string.w_soap_action),
						context.getString(R.string.task_comment_del),
						sb.toString());

				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						  for (int i = 0; i < taskInfoList.size(); i++) {
							  for (int j = 0; j < taskInfoList.get(i).getTaskcommenttextlist().size(); j++) {
								if(answer.getTaskcommentid().equals(taskInfoList.get(i).getTaskcommenttextlist().get(j).getTaskcommentid())){
									taskInfoList.get(i).getTaskcommenttextlist().remove(j);
									break;
								}
							}
						}
						  adapterDataChange(0);
					}
				});
			}
		}).start();
	}

	/**
	 * Holds the view references of one row; getView fills a new holder for each row it inflates
	 * and stores it as the row's tag.
	 */
	static final class ViewHolder {
		TextView month;
		TextView date;
		TextView time;
		TextView btnAttention;
		TextView update;
		TextView delete;
		
		
		//任务主体内容
		TextView taskTitle;
		TextView userAndDate;
		LinearLayout taskEndPross;
		TextView taskProssNum;
		TextView precent;
		
		TextView taskDes;
		TextView zhankai;
		LinearLayout taskContentArea;
		//回复区域
		LinearLayout taskAnswerArea;
		Button btnAnswer;
		View pop;
		TextView zanUsers;
		LinearLayout answerArea;
	}
}
