/*
 * Paged list of travel applications with the logged-in operator as recipient. onCreate sets the
 * query method and adapter used by the LoadListPageActivity base. It then copies the search extras
 * into paraMap with qrytype "2" and recvoperid taken from the application, and calls loadNextPage.
 * beforeLoad advances the page number in paraMap, and a successful result from an opened row
 * removes that row.
 */
package com.lanleto.app.check.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.LoadListPageActivity;

/** 出差管理 */
@Instrumented
public class TravelReplyListActivity extends LoadListPageActivity {

	int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//start Life circle tracing function
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		
		//set attributes
		urlIndex = R.string.cl_travelapply_qry;
		adapter = new ReplyListAdapter(this);

		setContentView(R.layout.travelapplyapp_main);
		
		//setTitle
		TextView title = (TextView)this.findViewById(R.id.title_bean);
		title.setText(R.string.travelapplylist_history_title);
		View title_add = findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		
		//inflater view
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);
	
		Bundle params = getIntent().getExtras();
		if (params == null)
			params = new Bundle();
		//解析 extras bundle 属性值
		String fromSearch = LeaveHelper.trimOrEmpty(params.getString("search"));
		String mainStatus = LeaveHelper.trimOrEmpty(params.getString("status"));
		// Without a search, an empty status defaults to "0". A search keeps whatever status was
		// sent, even an empty one.
		if (LeaveHelper.isEmpty(mainStatus) && !"true".equals(fromSearch)) {
			mainStatus = "0";
		}
		String operId = LeaveHelper.trimOrEmpty(params.getString("operid"));
		String transport = LeaveHelper.trimOrEmpty(params.getString("transport"));
		String fromDate = LeaveHelper.trimOrEmpty(params.getString("fromdate"));
		String toDate = LeaveHelper.trimOrEmpty(params.getString("todate"));
		paraMap.put("operid", operId);
		paraMap.put("transport", transport);
		paraMap.put("status", mainStatus);
		paraMap.put("fromdate", fromDate);
		paraMap.put("todate", toDate);
		paraMap.put("recvoperid", application.operId);
		paraMap.put("pagesize", String.valueOf(pageSize));
		paraMap.put("curpageno", params.getString("curpageno"));
		paraMap.put("qrytype", "2");
		//load data
		loadNextPage();
		//end tracing
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	@Override
	public void beforeLoad() {
		// The pre-increment writes the page being requested; for example, pageNo 0 becomes 1 and
		// curpageno becomes "1". This replaces the curpageno copied from the extras.
		paraMap.put("curpageno", String.valueOf(++pageNo));
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new ReplyListItemClickListener(this);

	@Override
	public void initViews() {
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// Drops the opened row, so selectedPosition must still hold its index. itemCount is
			// kept in step with datalist.
			itemCount--;
			datalist.remove(selectedPosition);
			adapter.notifyDataSetChanged();
		}
	}
}
