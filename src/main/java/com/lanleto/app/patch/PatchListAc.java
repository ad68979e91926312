/*
 * Lists make-up clock-in applications page by page, in one of three query types chosen from the
 * launch extras. loadData posts a qry request with the type, page size, page number and any
 * non-empty filters, and PatchListCallback handles the reply. Reaching the footer asks for the
 * next page. A result from the search screen replaces the filters and reloads from page 1.
 */
package com.lanleto.app.patch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.myview.MyPullListViewNew.OnFooterRefreshListener;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>补打卡列表</p>
 */
@Instrumented
public class PatchListAc extends CommonActivity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener {
	private TextView titleText;
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	MyPullListViewNew listView;
	PatchListModel listModel;
	PatchAdapter qryAdapter;
	/**
	 * Sent on every request; currentPage starts at 1 and returns to 1 whenever filters change.
	 */
	int pageSize =20;
	int currentPage = 1;
	private String operId="";
	private String departId ="";
	private String startTime="";
	private String endTime="";
	List<PatchItem> items = new ArrayList<PatchItem>();
	List<PatchItem> backupItems = new ArrayList<PatchItem>();
	int queryType = 0;	// 0为个人 1为查询， 2为待回复
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_patch_list);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left);
		titleRightLayout = (RelativeLayout) findViewById(R.id.title_right);
		listView  = (MyPullListViewNew) findViewById(R.id.listView);
		findViewById(R.id.centerloading);
		ViewUtils.inject(this);
		
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("补打卡");
		// fromQry is tested after fromreply, so if both extras are present the type ends up 1.
		if(getIntent().hasExtra("fromreply")){	// 待汇报
			queryType = 2;		
			
			title_add =(ImageView) findViewById(R.id.title_add);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			titleRightLayout.setVisibility(View.VISIBLE);
			
		} 
		if(getIntent().hasExtra("fromQry")){	// 查询
			queryType =1;
			
			title_add =(ImageView) findViewById(R.id.title_add);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			titleRightLayout.setVisibility(View.VISIBLE);
		}
		// The listener is set in every mode, though only the reply and query modes make the right
		// button visible here.
		titleRightLayout.setOnClickListener(this);
		
		// currentPage is still 1 here, so this fetches the first page.
		loadData();
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		ActivityInfo.endTraceActivity(getClass().getName());
	}
	
	/**
	 * 查询
	 */
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent =new Intent(this,NormalOperCondiActivity.class);
			// The chooser gets the string resource id for its title, and its result returns under
			// request code 1.
			intent.putExtra("title", R.string.query_title_patch);
			startActivityForResult(intent , 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void loadData(){
		HttpUtils httpUtils = new HttpUtils();
		String url = getString(R.string.w_ip) + getString(R.string.http_patch_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", AppState.getInstance().mobileNo);
		params.addBodyParameter("password",AppState.getInstance().password);
		params.addBodyParameter("m","qry");
		params.addBodyParameter("qrytype",queryType+"");// 0为个人 1为查询， 2为待回复
		params.addBodyParameter("pagesize",pageSize + "");
		params.addBodyParameter("currentpage", currentPage + "");
		// Each filter is added only when non-empty, so a blank field puts no condition on that
		// column.
		if(LeaveHelper.isNotEmpty(departId)){
			params.addBodyParameter("departid",departId);
		}
		if(LeaveHelper.isNotEmpty(operId)){
			params.addBodyParameter("operid",operId);
		}
		if(LeaveHelper.isNotEmpty(startTime)){
			params.addBodyParameter("starttime",startTime);
		}
		if(LeaveHelper.isNotEmpty(endTime)){
			params.addBodyParameter("endtime",endTime);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new PatchListCallback(this));
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request; PatchListCallback steps it back if that
		// request fails, so the next load asks for the same page again.
		currentPage=currentPage+1;
		loadData();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode) {
			case 1:
				operId = LeaveHelper.trimOrEmpty(data.getStringExtra("operid"));
				startTime = LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate"));
				endTime = LeaveHelper.trimOrEmpty(data.getStringExtra("todate"));
				// The department is replaced only when the result carries deptid; otherwise an
				// earlier department filter stays.
				if( data.hasExtra("deptid")){
					departId = data.getStringExtra("deptid");
				}
				// 条件更新后继续刷新列表
			case 806:
				// Case 1 has no break and falls into case 806, so both a new filter set and a 806
				// result restart at page 1 and reload.
				currentPage = 1;
				loadData();
			}
		}
	}
}
