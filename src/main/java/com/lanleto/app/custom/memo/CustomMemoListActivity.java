/*
 * Shows memos page by page through MemoListView in one of two modes chosen by the "see" extra.
 * Normally the query is limited to the current operator and the title button opens
 * CustomMemoAddActivity with request code 0; an OK result hides the footer, rebuilds the adapter
 * and loads again. In "see" mode the button opens a condition screen with request code 1, whose OK
 * result replaces the query map, resets the list and loads from page 1.
 */
package com.lanleto.app.custom.memo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.memo.adapter.MemoAdapter;
import com.lanleto.app.custom.memo.adapter.MemoListView;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class CustomMemoListActivity extends CommonActivity implements View.OnClickListener {
    private MemoListView memoListView;
    private MemoAdapter memoAdapter;
    /**
     * Public and static: CustomMemoAddActivity.photo offers the album choice only when this is
     * "0".
     */
    public static String selectMode = "1";
    private RelativeLayout addLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmmemolistshow);
        CustStatusBarSet.setStatusBar(this);
        initTitle();
        addLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
        boolean see = "true".equals(getIntent().getStringExtra("see"));
        if (see) {
            title_add.setVisibility(View.VISIBLE);
            title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
            title_bean.setText(R.string.gongzuo_suipai_see);
        } else title_bean.setText(R.string.gongzuo_suipai);
        memoListView = (MemoListView) findViewById(R.id.cmmemolist);
        addLayout.setOnClickListener(this);
        // paraMap comes from CommonActivity; only normal mode limits the query to
        // application.operId.
        if (!"true".equals(getIntent().getStringExtra("see"))) paraMap.put("operid", application.operId);
        memoListView.setCondi(paraMap);
        initList();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * The adapter gets the list view back before being set as both base adapter and ListView
     * adapter, and only then is the first page requested.
     */
    private void initList() {
        memoListView.showFooter();
        memoAdapter = new MemoAdapter(this);
        memoAdapter.listView = memoListView;
        memoListView.setBaseAdapter(memoAdapter);
        memoListView.setAdapter(memoAdapter);
        memoListView.loadNextPage();
    }

    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, this);
        int vId = view.getId();
        if (vId == R.id.title_add_layout) {
            if ("true".equals(getIntent().getStringExtra("see"))) {
                Intent intent = new Intent(this, NormalOperCondiActivity.class);
                intent.putExtra("title", R.string.cmmemo_condi_title);
                startActivityForResult(intent, 1);
            } else {
                startActivityForResult(new Intent(this, CustomMemoAddActivity.class), 0);
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    // Cleared so no earlier condition survives; departid is sent only when the
                    // screen returned a deptid, while the other three keys are always present.
                    paraMap.clear();
                    if (data.hasExtra("deptid")) paraMap.put("departid", data.getStringExtra("deptid"));
                    paraMap.put("operid", LeaveHelper.trimOrEmpty(data.getStringExtra("operid")));
                    paraMap.put("fromdate", LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate")));
                    paraMap.put("todate", LeaveHelper.trimOrEmpty(data.getStringExtra("todate")));
                    paraMap.put("pagesize", String.valueOf(memoListView.getPageSize()));
                    paraMap.put("curpageno", "1");
                    // Reset comes before the new conditions and the load, so paging starts again
                    // at page 1.
                    memoListView.reset();
                    memoListView.setCondi(paraMap);
                    memoListView.loadNextPage();
                }
            } else {
                if (requestCode == 0) {
                    // The old footer is hidden before initList shows it again; paraMap is left as
                    // it was, so the operator filter stays.
                    memoListView.hideFooter();
                    initList();
                }
            }
        }
    }
}
