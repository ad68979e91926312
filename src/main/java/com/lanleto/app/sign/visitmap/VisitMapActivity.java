/*
 * Plots one operator's sign-in points for one day on a map. onCreate sets up the map and title
 * bar, fills paraMap from the intent (operator, date, page size 100, page 1) and starts
 * MapLoadThread; MapMessageHandler then draws the results. The search button opens a condition
 * screen. On RESULT_OK the query parameters are rebuilt, the map and tracePositions are cleared,
 * and the load runs again. The map view receives each lifecycle callback in turn.
 */
package com.lanleto.app.sign.visitmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.TracePosInfo;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class VisitMapActivity extends CommonActivity implements View.OnClickListener{
	
	private MapView mapView;
	/**
	 * Package-private so the handler can add markers and lines to it.
	 */
	AMap aMap;
	private RelativeLayout titleLayout;
	LoadingDialog loadingDialog;
	/**
	 * Filled by the handler, which only appends, so it must be emptied before each new load.
	 */
	List<TracePosInfo> tracePositions = new ArrayList<TracePosInfo>();
	
	@SuppressLint("HandlerLeak")
	Handler handler = new MapMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		 super.onCreate(savedInstanceState);
        setContentView(R.layout.visitmap_activity);
        CustStatusBarSet.setStatusBar(this);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        
        // The map is fetched only when not yet set, and clear() removes anything already drawn on
        // it.
        if (aMap == null) {
			aMap = mapView.getMap();
		} 
        aMap.clear();
        initTitle();
        titleLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
        title_add.setVisibility(View.VISIBLE);
        title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
        title_bean.setText(R.string.visitmap_title);
        titleLayout.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		// An empty operid extra falls back to application.operId.
		if(LeaveHelper.isEmpty(extras.getString("operid"))){
			paraMap.put("operid", application.operId);
		}else{
			paraMap.put("operid", LeaveHelper.trimOrEmpty(extras.getString("operid")));
		}
		// An empty date stays empty here; the load thread later substitutes the current date.
		paraMap.put("fromdate", LeaveHelper.trimOrEmpty(extras.getString("fromdate")));
        paraMap.put("pagesize", "100");
		paraMap.put("curpageno", "1");
		loadData();
		ActivityInfo.endTraceActivity(getClass().getName());
	}
	
	private void loadData(){
		// Runs the query on a new thread; results return through handler messages.
		new MapLoadThread(this).start();
	}
	
    /**
     * 将生命周期传给地图控件
     */
    @Override
    public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
        mapView.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * 将生命周期传给地图控件
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        mapView.onPause();
    }

    /**
     * 保存地图控件状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        
    }

    /**
     * 将生命周期传给地图控件
     */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if(v.getId()==R.id.title_add_layout){
			// Request code 0 is the one matched in onActivityResult.
			Intent it = new Intent(this, NormalOperCondiActivity.class);
			it.putExtra("title", R.string.visit_condi_title);
			it.putExtra("justoneday", "true");
			it.putExtra("begindateNote", "日期");
			startActivityForResult(it, 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==0){
				// All parameters are dropped first, so a departid from an earlier search does not
				// carry over when the new result lacks one.
				paraMap.clear();
				if(data.hasExtra("deptid")){
					paraMap.put("departid", data.getStringExtra("deptid"));
				}
				String dataexp = LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate"));
				// The operid is taken as returned, even when empty, unlike onCreate, which falls
				// back to application.operId.
				paraMap.put("operid", LeaveHelper.trimOrEmpty(data.getStringExtra("operid")));
				paraMap.put("fromdate", dataexp);
		        paraMap.put("pagesize", "100");
				paraMap.put("curpageno", "1");
				// todate is the same day as fromdate; the load thread assigns that same value
				// again.
				paraMap.put("todate", dataexp);
				// Old markers, lines and points are removed before the reload so they are not
				// drawn twice.
				aMap.clear();
				tracePositions.clear();
				loadData();
			}
		}
	}
}
