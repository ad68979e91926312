/*
 * Shows the submitted feedback in a QAListView that loads page by page through QAListAdapter, and
 * opens QAAddActivity for a new entry. The add activity is started for a result with request code
 * 0. When it returns RESULT_OK after a successful submit, the list view is reset and loading
 * starts again.
 */
package com.lanleto.app.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.qa.adapter.QAListAdapter;
import com.lanleto.app.qa.adapter.QAListView;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class QAListActivity extends CommonActivity implements View.OnClickListener{
	private RelativeLayout titleLayout;
	private QAListView listView;
	private QAListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_loadlesslistview);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		titleLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_bean.setText(R.string.faxian_yijianfankui);
		
		listView = (QAListView) findViewById(R.id.listview);
		titleLayout.setOnClickListener(this);
		// Copies the activity's paraMap into the list view's own request parameters before the
		// first load.
		listView.setCondi(paraMap);
		loadList();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	private void loadList() {
		listView.showFooter();
		adapter = new QAListAdapter(this);
		// DeleteHandler reaches the list view through this field to lower its itemCount when a row
		// is deleted.
		adapter.listView = listView;
		listView.setBaseAdapter(adapter);
		listView.setAdapter(adapter);
		listView.loadNextPage();
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if (v.getId()==R.id.title_add_layout) {
			// Started without the root extra, so a successful submit returns RESULT_OK here
			// instead of opening another list.
			Intent intent = new Intent(this, QAAddActivity.class);
			startActivityForResult(intent, 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0) {
			listView.reset();
			listView.loadNextPage();
		}
	}
	
	
}
