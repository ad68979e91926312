/*
 * Lists the user's leave applications page by page through LoadListPageActivity, either as the
 * user's own history or, when started with a fromQry extra, as a search screen. Setup waits until
 * missing permissions have been requested. paraMap carries the query (operid, page size and
 * number, qrytype "1") and is rebuilt when a search returns. The title button opens
 * LeaveAddActivity as request 0 or NormalOperCondiActivity as request 1, and either one returning
 * RESULT_OK restarts the list from page 1.
 */
package com.lanleto.app.apply.leave;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.MyPermission;

@Instrumented
public class LeaveListActivity extends LoadListPageActivity implements
        View.OnClickListener {

    private RelativeLayout titleAddLayout;
    Handler handler;
    private String operId = ""; // 申请人
    int index = 0;
    private boolean fromQuery = false;
    private String deptId = ""; // 部门
    private String keyword = "";

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new LeaveListDeleteHandler(
            LeaveListActivity.this);

    private AdapterView.OnItemClickListener itemClickListener = new LeaveListItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new LeaveListItemLongClickListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // 动态配置权限
        boolean isNeedCheck = MyPermission.islacksOfPermissions(this,
                MyPermission.SYS_PERMISSIONS);
        // When permissions are missing, setupView is deferred to onRequestPermissionsResult under
        // request code 18; otherwise it runs now. Both paths end the trace here.
        if (isNeedCheck) {
            ActivityCompat.requestPermissions(this,
                    MyPermission.SYS_PERMISSIONS,
                    18);
            ActivityInfo.endTraceActivity(getClass().getName());
        } else {
            setupView();
            ActivityInfo.endTraceActivity(getClass().getName());
        }

    }

    private void setupView() {
        Intent in = getIntent();
        String front = in.getStringExtra("fromQry");
        // Only the presence of fromQry matters, not its value, so even an empty string selects
        // query mode.
        if (front != null) {
            fromQuery = true;
        } else {
            // Whether the w_ip resource contains "lh" decides several title choices: it shows the
            // "知会我的" button, hides the add layout in history mode, and replaces the title text.
            // The button's click listener is set either way.
            if (getString(R.string.w_ip).contains("lh")) {
                title_ok.setVisibility(View.VISIBLE);
            }
            title_ok.setText("知会我的");
            title_ok.setOnClickListener(new LeaveListNotifyClickListener(this));
        }
        urlIndex = R.string.cl_leaveapply_qry;
        adapter = new LeaveListAdapter(LeaveListActivity.this);

        this.initTitle();
        titleAddLayout = (RelativeLayout) this
                .findViewById(R.id.title_add_layout);
        title_add.setVisibility(View.VISIBLE);
        if (fromQuery) {
            title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
        } else {
            if (getString(R.string.w_ip).contains("lh")) {
                titleAddLayout.setVisibility(View.GONE);
            }
        }
        title_bean.setText(R.string.leaveapplylist_history_title);
        if (getString(R.string.w_ip).contains("lh")) {
            title_bean.setText("请假申请");
        }
        titleAddLayout.setOnClickListener(this);
        handler = new Handler();
        Bundle dataBundle = this.getIntent().getExtras();
        if (dataBundle == null) {
            dataBundle = new Bundle();
        }

        // paraMap is cleared so that no entry from an earlier setup survives. In query mode no
        // operid is put, so the first load sends none.
        paraMap.clear();
        if (!fromQuery) {
            operId = LeaveHelper.trimOrEmpty(dataBundle.getString("operid"));
            // An operid extra that is empty after trimming falls back to the logged-in operator's
            // id from application.
            if (LeaveHelper.isEmpty(operId)) {
                operId = application.operId;
            }

            paraMap.put("operid", operId);
        }

        paraMap.put("pagesize", String.valueOf(pageSize));
        paraMap.put("curpageno", String.valueOf(pageNo));
        paraMap.put("qrytype", "1");
        loadNextPage();
    }

    // 删除请假申请
    void deleteLeaveApply() {
        // The request is built from paraMap as it stands, so the entries the delete needs have to
        // be there before the call. The reply is left in responseXml and ret, and with no network
        // only a toast appears.
        if (!LeaveHelper.isNetworkAvailable(this)) {
            showToast(R.string.net_error);
        } else {
            String requestXml = LeaveHelper.buildRequestXml(application, paraMap);
            responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
                    getString(R.string.cl_leaveapply_del), requestXml);
            ret = LeaveHelper.parseSimpleXml(responseXml);
        }
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, LeaveListActivity.this);
        switch (v.getId()) {
            case R.id.title_add_layout:
                // In query mode the button opens the search conditions, whose result comes back as
                // request 1; otherwise it opens the add form as request 0.
                if (fromQuery) {
                    Intent in = new Intent(LeaveListActivity.this,
                            NormalOperCondiActivity.class);
                    in.putExtra("title", R.string.query_title_leave);
                    startActivityForResult(in, 1);
                } else {
                    Intent intent = new Intent(LeaveListActivity.this,
                            LeaveAddActivity.class);
                    startActivityForResult(intent, 0);
                }

                break;
        }
    }

    @Override
    public final void beforeLoad() {
        // The page number is incremented before it is stored, so the first call asks for page 2
        // when pageNo starts at 1.
        paraMap.put("curpageno", String.valueOf(++pageNo)); // 添加当前页
    }

    @Override
    public final void initViews() {
        listView.setOnItemClickListener(itemClickListener);//点击监听
        listView.setOnItemLongClickListener(itemLongClickListener);//长按监听
    }

    // 重置列表相关参数：回到第一页
    private void resetListParams() {
        // The rows already shown are left as they are, which is why the search path calls
        // clearData before this.
        pageNo = 1;
        paraMap.put("curpageno", String.valueOf(pageNo));
        hideFooter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 comes back from LeaveAddActivity, whose handler sets RESULT_OK only after a
        // successful submit. Leaving by back gives RESULT_CANCELED, so the list stays as it is.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                resetListParams(); // 重置列表相关参数
                loadNextPage();
            }
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The search replaces the whole query. operid, starttime and endtime are always
                // put trimmed, while departid and opername are put only when given. Page size is
                // fixed at "15" here rather than taken from pageSize. When deptid is present,
                // departid is put twice, and the trimmed second value overwrites the first.
                paraMap.clear();
                if (data.hasExtra("deptid")) {
                    paraMap.put("departid", data.getStringExtra("deptid"));
                }
                paraMap.put("operid",
                        LeaveHelper.trimOrEmpty(data.getStringExtra("operid")));
                paraMap.put("starttime",
                        LeaveHelper.trimOrEmpty(data.getStringExtra("fromdate")));
                paraMap.put("endtime",
                        LeaveHelper.trimOrEmpty(data.getStringExtra("todate")));
                paraMap.put("pagesize", "15");
                paraMap.put("curpageno", "1");
                paraMap.put("qrytype", "1");

                if (data.hasExtra("deptid")) {
                    deptId = LeaveHelper.trimOrEmpty(data.getStringExtra("deptid"));
                    paraMap.put("departid", deptId);
                }

                // opername takes keywordperson untrimmed, and keyword keeps the same value.
                if (data.getStringExtra("keywordperson") != null) {
                    keyword = data.getStringExtra("keywordperson");
                    paraMap.put("opername", keyword);
                }

                //清空数据，重置列表显示状态
                clearData();
                resetListParams(); // 重置列表相关参数

                // 重新加载数据
                loadNextPage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any callback with code 18 runs setupView, whatever grantResults hold; any other code
        // closes the screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 如果是设置权限请求码，初始化界面；否则关闭此activity
        if (requestCode == 18)
            setupView();
        else
            finish();
    }
}
