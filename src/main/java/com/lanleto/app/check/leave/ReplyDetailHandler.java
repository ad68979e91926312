package com.lanleto.app.check.leave;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.CustomAlertDialog;

import java.util.HashMap;

final class ReplyDetailHandler extends Handler{
    LeaveReplyDetailActivity activity;
    ReplyDetailHandler(LeaveReplyDetailActivity activity) { this.activity = activity; }
    
    @Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what) {
        case 1: // 查找数据
            // Each show replaces the field with a fresh dialog, so the later cancel only reaches
            // the most recent one.
            activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
            activity.loadingDialog.show();
            break;
        case 2: // 审批中
        	activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_saving_tips));
            activity.loadingDialog.show();
        	break;
        case 3: // 审批
        	// The dialog is cancelled only if it is still showing, which avoids cancelling a
        	// dialog that is already gone.
        	if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
        		activity.loadingDialog.cancel();
            // An empty response returns before the errorcode check, so ret is never read in that
            // case.
            if (LeaveHelper.isEmpty(activity.responseXml)) {
                activity.showToast(R.string.get_data_fail);
                return;
            }
            // Errorcode "0" means the approval succeeded; any other value shows errordesc instead.
            if ("0".equals(activity.ret.get("errorcode"))) {
            	// leaveTodoCount and todoCount are each decremented only while positive, so they
            	// bottom out at 0 and never go negative.
            	int appNum = AppState.getInstance().leaveTodoCount;
            	if(appNum > 0) {
            		appNum --;
            		AppState.getInstance().leaveTodoCount = appNum;
            	}
            	
            	int todoNum = AppState.getInstance().todoCount;
            	if(todoNum > 0) {
            		todoNum --;
            		AppState.getInstance().todoCount = todoNum;
            	}
            	
            	// Broadcasts the new todoCount as a string extra "num" under action
            	// "com.lanleto.apply.num", after the decrement.
            	Intent intent = new Intent();
            	intent.setAction("com.lanleto.apply.num");
    			intent.putExtra("num", "" + AppState.getInstance().todoCount);
    			activity.sendBroadcast(intent);
            	
                if (LeaveHelper.isNotEmpty(activity.recvOperId)) {
                	if (activity.recvOperId.contains(",")) {
                		String[] recvOperIdArr = activity.recvOperId.split(",");
                		if (recvOperIdArr != null && recvOperIdArr.length > 0) {
                			for (int i = 0; i < recvOperIdArr.length; i ++) {
                				final String recvOpername = LeaveHelper.lookupNameByType(recvOperIdArr[i]);
                				final String sendmsg = new StringBuilder(activity.nameText.getText().toString() + "提交了一条" + "\n").append(
                						"从" + activity.startTimeText.getText().toString() + "至" + activity.endTimeText.getText().toString() + "\n").append(
                						"的请假申请,请批复").toString();
                			}
                		}
                	} else {
                		final String recvOpername = LeaveHelper.lookupNameByType(activity.recvOperId);
	                	final String sendmsg = new StringBuilder(activity.nameText.getText().toString() + "提交了一条" + "\n").append(
	        					"从" + activity.startTimeText.getText().toString() + "至" + activity.endTimeText.getText().toString() + "\n").append(
	        					"的请假申请,请批复").toString();
				}
                }
            	// The caller gets the leaveapplyid back with RESULT_OK, the same id this screen
            	// was opened with.
            	Intent intentResult = new Intent();
            	intentResult.putExtra("leaveapplyid", activity.leaveApplyId);
            	activity.setResult(LeaveReplyDetailActivity.RESULT_OK, intentResult);
                activity.finish();
                // The toast uses the activity after finish(), which only schedules the close, so
                // it still shows.
                activity.showToast("审批成功");
            } else {
                activity.showToast(activity.ret.get("errordesc"));
            }
        	break;
        case 0:
        	if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.cancel();
            
            if (LeaveHelper.isEmpty(activity.responseXml)) {
                activity.showToast(R.string.get_data_fail);
                return;
            }
            // A null or empty datalist shows no_data without checking errorcode.
            if (activity.datalist != null && activity.datalist.size() != 0) {
                if ("0".equals(activity.ret.get("errorcode"))) {
                    // Only the first row of datalist is shown; further rows are ignored.
                    HashMap<String, String> data = activity.datalist.get(0);
                    final String gender = data.get("opersex");
                    final String name = data.get("sendopername");
                    // toString() throws if status or endflag is absent from the first row.
                    final String status = data.get("status").toString(); // 审批状态
                    final String endflag = data.get("endflag").toString();
                    final String sendoperid = data.get("sendoperid"); // 发送人id
                    
                    activity.leaveTypeText.setText(LeaveHelper.trimOrEmpty(data.get("leavetypename")));
                    
                    // 人员图像
                    activity.handler.post(new AvatarLoadTask(this,sendoperid));
                    
                    activity.nameText.setText(name);
                    // The formatted time is cut to its first 16 characters; shorter text would
                    // make substring throw.
                    activity.startTimeText.setText(LeaveHelper.formatDateTime(data.get("starttime")).substring(0, 16));
                    activity.endTimeText.setText(LeaveHelper.formatDateTime(data.get("endtime")).substring(0, 16));
                    activity.reasonText.setText(data.get("leavereason"));
                    
                 // 年假使用天数
                	String leavedays = data.get("leavedays");
                	// Leave days show only when present and not "0"; otherwise the view keeps its
                	// layout visibility.
                	if(LeaveHelper.isNotEmpty(leavedays) && !"0".equals(leavedays)){
                		
                		activity.leaveDaysText.setVisibility(View.VISIBLE);
                		activity.leaveDaysText.setText("该请假单使用  " + leavedays + " 天年假。");
                	}
                    // 当状态为批复过了，不能在此批复
                    if ("0".equals(endflag)) {
                    	activity.feeRootLayout.setVisibility(View.VISIBLE);
                    	activity.replyOneLayout.setVisibility(View.VISIBLE);
                    	activity.okButton.setVisibility(View.VISIBLE);
                    } else if ("1".equals(endflag) && LeaveHelper.isNotEmpty(activity.fromMessFlag)) {
                    	CustomAlertDialog dialog = new CustomAlertDialog(activity);
            	    	dialog.setMessage("该条目已审批,是否查看审批详情?");
            	    	dialog.setNegativeButton("取消", new CancelClickListener(this));
            	    	dialog.setPositiveButton("确定", new ViewDetailClickListener(this));
                    }
                    
                    // Status "0" shows the waiting icon and "1" the agreed icon; anything else,
                    // including null, shows cha_icon.
                    if ("0".equals(status)) {
                    	activity.statusIcon.setImageResource(R.drawable.wait_icon);
                    } else if ("1".equals(status)) {
                    	activity.statusIcon.setImageResource(R.drawable.agree_icon);
                    } else {
                    	activity.statusIcon.setImageResource(R.drawable.cha_icon);
                    }
                    
                    if (activity.flowList != null && activity.flowList.size() > 0) {
                    	activity.replyFlowLayout.setVisibility(View.VISIBLE);
                    	
                    	// Each flow entry inflates one item_reply_flow row and appends it to
                    	// replyFlowLayout in list order.
                    	for (int i = 0; i < activity.flowList.size(); i ++) {
                    		final View reply = View.inflate(activity, R.layout.item_reply_flow, null);
                    		final String  recvopername      = activity.flowList.get(i).get("recvopername");      // 批复人
                    		final String  replyStatus       = activity.flowList.get(i).get("status");            // 审批状态
                    		final String  replyContentWord  = activity.flowList.get(i).get("replytxt");          // 批复内容
                    		final String  replyDateTime     = activity.flowList.get(i).get("replydatetime");     // 批复时间
                    		
                    		TextView opertorText = (TextView) reply.findViewById(R.id.oper);
                    		TextView agreeText   = (TextView) reply.findViewById(R.id.agree);
                    		TextView contentText = (TextView) reply.findViewById(R.id.content);
                    		TextView timeText    = (TextView) reply.findViewById(R.id.time);
                    		
                    		// The replier's name is wrapped in the 【】 brackets.
                    		opertorText.setText("【"+recvopername+"】");
                    		agreeText.setText(LeaveReplyDetailActivity.getStatusText(replyStatus));
                    		contentText.setText(replyContentWord);
                    		timeText.setText(LeaveHelper.formatDateTime(replyDateTime));
                    		activity.replyFlowLayout.addView(reply);
						}
                    	
                    } else {
                    	activity.replyFlowLayout.setVisibility(View.GONE);
                    }
                    
                } else {
                    // The errordesc value is cast to String before it is passed to showToast.
                    activity.showToast(( String ) activity.ret.get("errordesc"));
                }
            } else {
            	activity.showToast(R.string.no_data);
            }
        	break;
        // Any other message code is ignored.
        default:
            break;
        }
	}
    
}
