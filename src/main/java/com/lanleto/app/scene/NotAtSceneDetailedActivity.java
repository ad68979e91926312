/*
 * Shows one employee's not-at-scene records for a month. It reads operid, month and operName from
 * the launching intent and builds a title from the name and a month label. It then passes the
 * month and employee code to a paging list view and starts the first page load. The month code
 * chosen here is also handed to the list adapter.
 */
package com.lanleto.app.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.HashMap;

/**
 * 未在现场列表项目信息详情页面
 * 请求参数：
 * operid:员工编码
 * month：月份
 */
@Instrumented
public class NotAtSceneDetailedActivity extends CommonActivity {
    private TextView titleText;
    private RelativeLayout rightTitle;
    private RelativeLayout leftTitle;
    private NotAtSceneDetailListView detailListView;
    private SceneDetailAdapter adapter;// 列表数据适配器
    // 请求过来的数据
    private String month=" ";
    private String operId="";
    private String operName="";
    /**
     * Key into monthNames; it keeps 本月 unless the month extra is longer than three characters.
     */
    private String monthCode="本月";
    // 月份名称
    private HashMap<String, String> monthNames=new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	ActivityInfo.startTraceActivity(getClass().getName());
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notatscene_detailed);

        CustStatusBarSet.setStatusBar(NotAtSceneDetailedActivity.this);

        // 初始化月份名称，用于标题显示
        monthNames.put("01", "一月");
        monthNames.put("02", "二月");
        monthNames.put("03", "三月");
        monthNames.put("04", "四月");
        monthNames.put("05", "五月");
        monthNames.put("06", "六月");
        monthNames.put("07", "七月");
        monthNames.put("08", "八月");
        monthNames.put("09", "九月");
        monthNames.put("10", "十月");
        monthNames.put("11", "十一月");
        monthNames.put("12", "十二月");
        monthNames.put("本月", "本月");
        // 获取传递过来的数据
        Intent intent = getIntent();
        if(intent.getStringExtra("operid")!=null){
            operId=intent.getStringExtra("operid");
        }
        if(intent.getStringExtra("month")!=null){
            month = intent.getStringExtra("month");
            // 本月的这个字段和其他月份不一样，它没有月份信息，是“本月”两个字，
            // 所以，这里截取月份，截取时如果发现传过来的是本月字段，文字的
            // 长度只有两个字，就不进行截取。
            if (month.length() > 3) {
                // Takes the last two characters as the month key, so a value ending in 03 gives
                // 03, which the title shows as 三月.
                monthCode = month.substring(month.length() - 2);
            }
        }
        if(intent.getStringExtra("operName")!=null){
            operName=intent.getStringExtra("operName");
        }
        // 修改标题月份
        titleText = (TextView) this.findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        // A monthCode that is not a key of monthNames makes get return null, and the title then
        // contains the text null.
        titleText.setText(operName + monthNames.get(monthCode)+ "情况");

        rightTitle = (RelativeLayout) this.findViewById(R.id.title_right);
        rightTitle.setVisibility(View.GONE);

        // 左侧标题栏
        leftTitle = (RelativeLayout) this.findViewById(R.id.title_left);
        leftTitle.setVisibility(View.VISIBLE);

        this.findViewById(R.id.title_add);
        detailListView = (NotAtSceneDetailListView) this
                .findViewById(R.id.listviewDetail);
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getWidth();
        adapter=new SceneDetailAdapter(NotAtSceneDetailedActivity.this,monthCode);
        detailListView.setBaseAdapter(adapter);
        detailListView.setAdapter(adapter);
        detailListView.setCondi(application.operId, "");
        // Puts month and operid into the list's request parameters; this must run before
        // loadNextPage so the first query carries them.
        detailListView.setMothAndOperId(month, operId);
        // Sends the first request using the parameters set above.
        detailListView.loadNextPage();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

}
