/*
 * Lists leave applications for the current user to reply to. onCreate sets the SOAP method and
 * adapter, then reads the optional search extras from the condition screen into paraMap and loads
 * the first page. beforeLoad advances pageNo into curpageno for each load. When the detail screen
 * returns OK for request 0, the row at selectedPosition is removed and itemCount drops by one to
 * match.
 */
package com.lanleto.app.check.leave;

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
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class LeaveReplyListActivity extends LoadListPageActivity {
	int selectedPosition;
	
	private android.widget.AdapterView.OnItemClickListener itemClickListener = new ReplyListItemClickListener(this);//列表点击事件监听器

	// 第一个进行的方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		// 获取请批待批的各种信息
		urlIndex = R.string.cl_leaveapply_qry; // 调用Web Service的方法名
		adapter = new ReplyListAdapter(this);

		setContentView(R.layout.leaveapplyapp_main);
		CustStatusBarSet.setStatusBar(this);

		TextView textView = (TextView) findViewById(R.id.title_bean);
		textView.setText(R.string.leaveapplylist_history_title);
		findViewById(R.id.title_add).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);

		// 接收传入的参数
		Intent intent = null;
		Bundle bundle = null;
		intent = getIntent();

		bundle = intent.getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}

		// 是否进行查询
		String isSearch = LeaveHelper.trimOrEmpty(bundle.getString("search"));
		String leaveStatus = LeaveHelper.trimOrEmpty(bundle.getString("status"));

		// 添加参数
		if (LeaveHelper.isEmpty(leaveStatus) && !"true".equals(isSearch)) {
			leaveStatus = "0";
		}

		paraMap.put("operid", LeaveHelper.trimOrEmpty(bundle.getString("operid")));
		paraMap.put("leavetype", LeaveHelper.trimOrEmpty(bundle.getString("leavetype")));
		paraMap.put("status", leaveStatus);
		paraMap.put("fromdate", LeaveHelper.trimOrEmpty(bundle.getString("fromdate")));
		paraMap.put("todate", LeaveHelper.trimOrEmpty(bundle.getString("todate")));
		// The replying operator is always the signed-in user, whatever extras are passed.
		paraMap.put("recvoperid", application.operId);
		paraMap.put("pagesize", String.valueOf(pageSize));
		// Can be null when no extra is passed, and beforeLoad replaces it with the incremented
		// page number.
		paraMap.put("curpageno", bundle.getString("curpageno"));
		paraMap.put("qrytype", "2"); // 查询类型：按批复查询

		loadNextPage();

		ActivityInfo.endTraceActivity(getClass().getName());
	}

	// 页面返回到上一级
	@Override
	public void return_btn(View view) {
		this.finish();
	}

	// 每一次数据加载
	@Override
	public final void beforeLoad() {
		// The increment happens before the value is read, so a pageNo of 2 becomes 3 and is sent
		// as "3".
		this.paraMap.put("curpageno", String.valueOf(++pageNo));
	}

	// 重新绑定列表点击事件
	@Override
	public final void initViews() {
		// Rebinds the item click listener to listView.
		listView.setOnItemClickListener(itemClickListener);
	}

	// 详情处理后从列表中移除该项
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// selectedPosition must still hold the index of the tapped row, or the wrong item is
			// removed.
			this.itemCount = this.itemCount - 1;
			this.datalist.remove(selectedPosition);
			adapter.notifyDataSetChanged();
		}
	}
}
