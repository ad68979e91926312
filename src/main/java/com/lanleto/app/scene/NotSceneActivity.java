/*
 * Shows the monthly staff list in NotAtSceneListView through NotAtSceneAdapter and loads the first
 * page on start. The search button opens NotAtSceneQryActivity for a result. The returned month,
 * department and person are written into paraMap, the list is reset and reloaded, and the title
 * switches to the chosen month. When the work extra is present, the list stays tied to the
 * logged-in operator.
 */
package com.lanleto.app.scene;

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
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.HashMap;

@Instrumented
public class NotSceneActivity extends CommonActivity implements View.OnClickListener  {
	
	//标题栏
	private TextView titleText;
	private RelativeLayout leftLayout;
	//查询按钮
	private RelativeLayout rightLayout;
	//搜索图标
	private ImageView searchImage;
	private NotAtSceneListView listView;
	private NotAtSceneAdapter adapter;
	
	/**
	 * Checked in onActivityResult, so only results from the search screen are applied.
	 */
	private int requestCode = 2901;
	
	//是否按用户查询
	private boolean isSelfMode = true;
	
	/**
	 * Maps a two-digit month to a Chinese numeral, keyed by the last two characters of the
	 * returned month.
	 */
	private HashMap<String,String> monthNames = new HashMap<String,String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_at_scene);
		CustStatusBarSet.setStatusBar(this);
		// Any work extra, whatever its value, turns self mode off.
		if(getIntent().getStringExtra("work") != null){
			isSelfMode = false;
		}
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("本月情况");
		rightLayout=(RelativeLayout)findViewById(R.id.title_right);
		rightLayout.setVisibility(View.VISIBLE);
		leftLayout = (RelativeLayout) findViewById(R.id.title_left);
		leftLayout.setVisibility(View.VISIBLE);
		searchImage = (ImageView)findViewById(R.id.title_add);
		searchImage.setImageResource(R.drawable.actionbar_search_icon);
		
		listView = (NotAtSceneListView) findViewById(R.id.listview);
		monthNames.put("01", "一");
		monthNames.put("02", "二");
		monthNames.put("03", "三");
		monthNames.put("04", "四");
		monthNames.put("05", "五");
		monthNames.put("06", "六");
		monthNames.put("07", "七");
		monthNames.put("08", "八");
		monthNames.put("09", "九");
		monthNames.put("10", "十");
		monthNames.put("11", "十一");
		monthNames.put("12", "十二");

		
		adapter = new NotAtSceneAdapter(this);
		listView.setBaseAdapter(adapter);
		listView.setAdapter(adapter);
		// Outside self mode, the list is fixed to the logged-in operator before the first load.
		if(!isSelfMode)
			listView.setOperId(application.operId);
		/*
		 * 启动Thread查询网络数据，获取结果之后刷新listview
		 */
		listView.loadNextPage();
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.title_left) {
			finish();
		} else if (id == R.id.title_right) {
			Intent intent = new Intent(this,
					NotAtSceneQryActivity.class);
			intent.putExtra("title", R.string.niss_condi_title);
			// NotAtSceneQryActivity only checks that isManager is present, so this hides its
			// department and person choosers.
			if(!isSelfMode)
				intent.putExtra("isManager", "false");
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			// Cleared first so that no condition from an earlier search carries over.
			paraMap.clear();
			// In self mode the person picked on the search screen is used; otherwise the logged-in
			// operator is used whatever was returned.
			if(isSelfMode)
				paraMap.put("operid",
					LeaveHelper.trimOrEmpty(data.getStringExtra("operid")));
			else
				paraMap.put("operid", application.operId);
			paraMap.put("departid", data.getStringExtra("departid"));
			paraMap.put("month",
					LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate")));
			// fromdate has the form YYYY-MM and the search screen never returns it empty, so its
			// last two characters are the month: 03 gives the title (三)月情况.
			String month = data.getStringExtra("fromdate").substring(data.getStringExtra("fromdate").length() - 2);
			titleText.setText("("+monthNames.get(month)+"月)情况");
			paraMap.put("pagesize", String.valueOf(listView.getPageSize()));// 分页pagesize
			paraMap.put("curpageno", "1");// 分页curpageno
			paraMap.put("type", "1");// 分页
			if(!isSelfMode)
				listView.setOperId(application.operId);
			listView.setMonth(LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate")));
			// 修改查询最大id
			listView.reset();
			listView.setCondi(paraMap);
			listView.loadNextPage();
		}
	}
	
	

}
