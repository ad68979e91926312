/*
 * Vote screen for one notice. onCreate reads the notice id, choice mode, vote state and the user's
 * earlier picks from the intent. It hides the submit bar when the user has voted or the vote is
 * finished, and POSTs m=choicelist so VoteMainCallBack can fill the list. selectedItems and
 * voteCount are static and reset in onDestroy. Tapping post sends m=vote with the selected ids,
 * handled by NoticeVoteCallback.
 */
package com.lanleto.app.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class NoticeVoteMainAc extends CommonActivity implements View.OnClickListener {
	
	private TextView titleText;
	private RelativeLayout titleLeft;
	ProgressBar progressBar;
	
	ListView listView;
	
	TextView postButton;
	VoteChoiceAdapter dataAdapter;
	
	private String noticeId = "";
	
	/**
	 * Keys and values are both choice ids; a new map is made in every onCreate.
	 */
	public static HashMap<String, String> selectedItems;
	public static int voteCount = 0;
	
	List<Map<String, String>> items = new ArrayList<Map<String,String>>();

	int choiceType = 0; //0单选 1多选
	int hasVote = 0; //0未投票 1投票
	private LinearLayout submitLayout;
	private boolean finished = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_vote_main);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		progressBar = (ProgressBar)findViewById(R.id.titleloading);
		listView = (ListView) findViewById(R.id.listView);
		postButton = (TextView) findViewById(R.id.post);
		submitLayout = (LinearLayout) findViewById(R.id.submit);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("投票");
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		selectedItems = new HashMap<String, String>();
		if(getIntent().hasExtra("panoticeid")){
			noticeId = getIntent().getStringExtra("panoticeid");
			// The checktype value is overwritten just below. A choosetype of "1" means single
			// choice (0), and any other value, including none, means multiple choice (1).
			choiceType = getIntent().getIntExtra("checktype", 0);
			hasVote = getIntent().getIntExtra("hasvote", 0);
			finished = getIntent().getBooleanExtra("finish", false);
			
			if("1".equals(getIntent().getStringExtra("choosetype"))){
				choiceType = 0;
			}else{
				choiceType = 1;
			}
			if(hasVote == 1){
				// Earlier picks arrive as a comma-separated id string; for example, "12,15" gives
				// keys 12 and 15. A string without a comma is stored as one id.
				if(getIntent().hasExtra("myVoteItems")
						&& LeaveHelper.isNotEmpty(getIntent().getStringExtra("myVoteItems"))){
					if(getIntent().getStringExtra("myVoteItems").contains(",")){
						String[] itemids = getIntent().getStringExtra("myVoteItems").split(",");
						for(int i=0; i<itemids.length; i++){
							selectedItems.put(itemids[i], itemids[i]);
						}
					}else{
						selectedItems.put(getIntent().getStringExtra("myVoteItems"), getIntent().getStringExtra("myVoteItems"));
					}
				}
				
			}
		}
		// A finished vote is treated like one already cast, so the submit bar is hidden in either
		// case.
		if(finished){
			hasVote = 1;
		}
		if(hasVote == 1){
			submitLayout.setVisibility(View.GONE);
		}
		// Sent once per onCreate; VoteMainCallBack handles the reply for this activity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",AppState.getInstance().mobileNo);
		params.addBodyParameter("password",AppState.getInstance().password);
		
		params.addBodyParameter("panoticeid",noticeId); //公告标识
		params.addBodyParameter("m","choicelist");
		
		String uri = getString(R.string.w_ip) + getString(R.string.http_notice);
		HttpUtils ht = new HttpUtils();
		ht.send(HttpRequest.HttpMethod.POST, uri, params,new VoteMainCallBack(this));
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.post:
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid",AppState.getInstance().mobileNo);
			params.addBodyParameter("password",AppState.getInstance().password);
			
			params.addBodyParameter("panoticeid",noticeId); //公告标识
			params.addBodyParameter("m","vote");
			String choiceIds = "";
			// Multiple choice joins every key with a trailing comma, so keys 12 and 15 give
			// "12,15," in HashMap order. Single choice keeps only the last key iterated, and an
			// empty selection sends an empty string.
			for(Map.Entry<String, String> entry : selectedItems.entrySet()){  
				if(choiceType == 1){
					choiceIds += entry.getKey() + ",";
				}else{
					choiceIds = entry.getKey();
				}
			}
			params.addBodyParameter("panoticevotechoiceid", choiceIds); //选项标识
			
			String voteUri = getString(R.string.w_ip) + getString(R.string.http_notice);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, voteUri, params, new NoticeVoteCallback(this));
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// onCreate makes a fresh selectedItems but does not reset voteCount, so this is where the
		// count returns to zero.
		selectedItems = null;
		voteCount = 0;
	}
}
