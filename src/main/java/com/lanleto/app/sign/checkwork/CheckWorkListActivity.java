/*
 * Lists check-work history in a paged CheckWorkListView fed by a CheckWorkAdapter. When the Intent
 * extra "see" is "true", the screen switches to browse mode. There a search icon in the title
 * opens NormalOperCondiActivity, and its result replaces the query conditions and reloads the list
 * from page one. Otherwise the list is limited to the current operator through setCondi with
 * application.operId.
 */
package com.lanleto.app.sign.checkwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.sign.checkwork.adapter.CheckWorkAdapter;
import com.lanleto.app.sign.checkwork.adapter.CheckWorkListView;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class CheckWorkListActivity extends CommonActivity implements View.OnClickListener{
	private RelativeLayout titleAddLayout;
	private CheckWorkListView listView;
	private CheckWorkAdapter adapter;
	private boolean isSeeMode = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_work_detail_list_layout);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		if("true".equals(getIntent().getStringExtra("see"))){
			title_bean.setText(R.string.opercheckworklist_history_see_title);
			title_add.setVisibility(View.VISIBLE);
			title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
			titleAddLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
			titleAddLayout.setOnClickListener(this);
		}else{
			title_add.setVisibility(View.GONE);
			title_bean.setText(R.string.opercheckworklist_history_title);
			if(getString(R.string.w_ip).contains("lh")){
				title_bean.setText("单位签到历史");
			}
		}
		
		listView = (CheckWorkListView) findViewById(R.id.list);
		paraMap.clear();
		if("true".equals(getIntent().getStringExtra("see"))){
			isSeeMode = true;
		}
		adapter = new CheckWorkAdapter(this);
		listView.setBaseAdapter(adapter);
		listView.setAdapter(adapter);
		if(!isSeeMode){
			listView.setCondi(application.operId,"");
		}
		// Conditions are set before loadNextPage, both here and in onActivityResult, so the first
		// request carries them; in see mode no condition is set.
		listView.loadNextPage();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if(v.getId()==R.id.title_add_layout){
			Intent intent = new Intent(this, NormalOperCondiActivity.class);
			// The title is passed as a string resource id, an int, rather than as text.
			intent.putExtra("title", R.string.checkwork_condi_title);
			startActivityForResult(intent, 0);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the condition screen; a cancelled or failed result leaves the current
		// list and paraMap untouched.
		if(resultCode==RESULT_OK&&requestCode==0){
			paraMap.clear();
			// departid is added only when the result carries deptid, while operid, fromdate and
			// todate are always added, trimmed or set to empty.
			if(data.hasExtra("deptid")){
				paraMap.put("departid", data.getStringExtra("deptid"));
			}
			paraMap.put("operid", LeaveHelper.trimOrEmpty(data.getStringExtra("operid")));
			paraMap.put("fromdate", LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate")));
			paraMap.put("todate", LeaveHelper.trimOrEmpty(data.getStringExtra("todate")));
			paraMap.put("pagesize", String.valueOf(listView.getPageSize()));
			paraMap.put("curpageno", "1");
			// reset comes before the new conditions and the reload, and curpageno is "1", so the
			// list starts over from its first page.
			listView.reset();
			listView.setCondi(paraMap);
			listView.loadNextPage();
		}
	}
}
