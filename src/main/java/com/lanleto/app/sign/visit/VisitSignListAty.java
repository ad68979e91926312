/*
 * Shows a paged list of visit sign records through VisitSignListView, whose query conditions come
 * from paraMap. Intent extras choose the variant: flag sets mode (1 sign-out, 2 detail or search),
 * see=true turns on a search mode without the operator filter, and a type extra lists the records
 * the user is informed of. The search, detail and refresh screens report back through
 * onActivityResult, which either rewrites paraMap and reloads the list or patches a single row.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.sign.visit.adapter.VisitSignAdapter;
import com.lanleto.app.sign.visit.adapter.VisitSignListView;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class VisitSignListAty extends CommonActivity implements View.OnClickListener {
	private VisitSignListView listView;// 加载更多listview
	private VisitSignAdapter adapter;// 适配器类
	private RelativeLayout chooseLayout;// 高级搜索
	/**
	 * Taken from the flag extra, default 1, and handed to the adapter as signMode.
	 */
	private int mode = 1;

	private int listType = 0;//1-知会我的
	private boolean isSeeMode = false;// 是否查看模式，默认为false

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_sign_detail_list_layout);
		CustStatusBarSet.setStatusBar(this);
		title_bean = (TextView)findViewById(R.id.title_bean);
		title_ok = (TextView)findViewById(R.id.title_ok);
		title_add = (ImageView)findViewById(R.id.title_add);
		
		// Any type extra, whatever its value, selects the informed-of list.
		if (getIntent().hasExtra("type")) {
			listType = 1;
		}
		
		
		title_add.setVisibility(View.GONE);
		// See mode shows the search icon and wires its layout to the condition screen; the marker
		// branch below is then skipped.
		if ("true".equals(getIntent().getStringExtra("see"))) {
			isSeeMode = true;
			title_add.setVisibility(View.VISIBLE);
			title_add
					.setBackgroundResource(R.drawable.actionbar_search_icon);
			chooseLayout = (RelativeLayout)findViewById(R.id.title_add_layout);
			chooseLayout.setOnClickListener(this);
		}
		// 知会我的入口
		else if (getString(R.string.w_ip).contains("lh")) {
			if (listType == 0) {
				title_ok.setVisibility(View.VISIBLE);

				title_ok.setText("知会我的");
			}
			
			title_ok.setOnClickListener(new OpenListClickListener(this));
		}
		listView = (VisitSignListView)findViewById(R.id.list);

		mode = getIntent().getIntExtra("flag", 1);
		// Mode 1 hides the title button, overriding the visibility set above.
		if (mode == 1) {
			title_bean.setText("签退");
			title_ok.setVisibility(View.GONE);
		} else if (mode == 2) {
			if ("true".equals(getIntent().getStringExtra("see"))) {
				title_bean.setText(R.string.visit_sign_search_title);
			} else {
				title_bean.setText("详情");
			}
		}

		// Set last, so this title wins over the mode titles.
		if (listType == 1) {
			title_bean.setText("知会我的");
		}

		// Outside see mode the query is limited to the current operator.
		if (!"true".equals(getIntent().getStringExtra("see"))) {
			paraMap.put("operid", application.operId);
		}
		
		if (listType == 1) {
			paraMap.put("informflag", "true");
		}
		// Conditions must be in place before setupListView, which loads the first page.
		listView.setCondi(paraMap);
		setupListView();
		ActivityInfo.endTraceActivity(getClass().getName());		
	}
	/**
	 * 初始化数据
	 */
	private void setupListView() {
		// A new adapter is built on each call, which drops the old rows; used by onCreate and by
		// the full refresh.
		adapter = new VisitSignAdapter(VisitSignListAty.this,isSeeMode);
		adapter.signMode = mode;
		listView.setBaseAdapter(adapter);
		listView.setAdapter(adapter);
		listView.loadNextPage();
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());		
		super.onPause();
		// Stops the adapter's location updates and releases the proxy, then clears the field so
		// this cleanup cannot run twice on the same proxy.
		if (adapter.locationProxy != null) {
			adapter.locationProxy.removeUpdates(adapter);
			adapter.locationProxy.destroy();
		}
		adapter.locationProxy = null;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		// 查询按钮
		case R.id.title_add_layout:
			Intent intent = new Intent(VisitSignListAty.this,
					NormalOperCondiActivity.class);
			intent.putExtra("title", R.string.visitsign_condi_title);
			VisitSignListAty.this.startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Search results replace paraMap entirely, reset the page number to 1 and restart the
			// list.
			if (requestCode == 0) {
				paraMap.clear();
				// The department is added only when the search screen returned one.
				if (data.hasExtra("deptid")) {
					paraMap.put("departid", data.getStringExtra("deptid"));
				}
				paraMap.put("operid", LeaveHelper.trimOrEmpty(data.getStringExtra("operid")));
				paraMap.put("fromdate", LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate")));
				paraMap.put("todate", LeaveHelper.trimOrEmpty(data.getStringExtra("todate")));
				paraMap.put("pagesize", String.valueOf(listView.getPageSize()));
				paraMap.put("curpageno", "1");
				listView.reset();
				// 查询结果设置到访问参数
				listView.setCondi(paraMap);
				listView.loadNextPage();
			} 
			else if (requestCode == 1) {// 从详情页面返回，更新备注
				// The detail screen returns the row index as a string; it picks the row in
				// adapter.datalist whose remark is updated.
				int posIndex = Integer.parseInt(LeaveHelper.trimOrEmpty(data.getStringExtra("posindex")));
				String remark = LeaveHelper.trimOrEmpty(data.getStringExtra("remark"));
				adapter.datalist.get(posIndex).put("remark", remark);//更新为详情的备注数据
				adapter.notifyDataSetChanged();
			}
			else if (requestCode == 9527) {// 全部刷新
				if(paraMap!=null){
					paraMap.clear();
				}
				if (!isSeeMode) {
					paraMap.put("operid", application.operId);
				}
				if (listType == 1) {
					paraMap.put("informflag", "true");
				}
				listView.setCondi(paraMap);
				setupListView();	
			}
		}

	}
}
