/*
 * Shows the operators parsed from the "data" XML extra in a list and narrows it by name as the
 * user types. onCreate drops options with an empty id, shows the rest through OptionAdapter and
 * registers QryOperSearchWatcher on the search box. filterOptions rebuilds filteredOptions from
 * allOptions and sets a new adapter each time. If the "data" extra is missing, a toast is shown
 * and the screen closes before any list is built.
 */
package com.lanleto.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.Option;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class QryOperAc extends CommonActivity {

    // 操作人员输入框
    EditText searchEdit;
    // 人员列表
    ListView listView;
    // 人员列表适配器
    OptionAdapter operAdapter;
    // 所有下属列表
    List<Option> allOptions = new ArrayList<Option>();
    // 查询结果列表
    List<Option> filteredOptions = new ArrayList<Option>();

    private TextView titleText;
    private RelativeLayout leftLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_qry_oper);
        CustStatusBarSet.setStatusBar(this);

        searchEdit = (EditText) findViewById(R.id.qry_edit);
        listView = (ListView) findViewById(R.id.mylistview);
        titleText = (TextView) findViewById(R.id.title_text);
        leftLayout = (RelativeLayout) findViewById(R.id.title_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("选择下属");
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(new QryOperCloseListener(QryOperAc.this));
        // The missing-extra path ends the trace and returns right after finish, so no parsing
        // runs.
        if (getIntent().hasExtra("data")) {
            responseXml = getIntent().getStringExtra("data");
        } else {
            showToast("数据异常");
            finish();
            ActivityInfo.endTraceActivity(getClass().getName());
            return;
        }
        // 初始化数据
        filteredOptions = LeaveHelper.parseOptionList(responseXml, "oper");
        // After a removal i is stepped back so the element that shifted into slot i is also
        // checked. For example, ids "", "", "7" are checked at index 0 twice, leaving only "7".
        for (int i = 0; i < filteredOptions.size(); i++) {
            if (LeaveHelper.isEmpty(filteredOptions.get(i).getId())) {
                filteredOptions.remove(i);
                i--;
            }
        }
        operAdapter = new OptionAdapter(QryOperAc.this, this, filteredOptions);
        listView.setAdapter(operAdapter);
        // Same list object, not a copy; filterOptions later replaces filteredOptions with a new
        // list while allOptions keeps the full set.
        allOptions = filteredOptions;
        // 增加搜索监听
        searchEdit.addTextChangedListener(new QryOperSearchWatcher(QryOperAc.this));
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * 按名称过滤下属列表，关键字为空时显示全部
     */
    static void filterOptions(QryOperAc ac, String keyword) {
        // Matching is a case-sensitive substring test on the name. An empty keyword restores the
        // full list, and a null allOptions leaves everything unchanged.
        List<Option> result = new ArrayList<Option>();
        if (ac.allOptions != null) {
            if (!LeaveHelper.isEmpty(keyword)) {
                for (int i = 0; i < ac.allOptions.size(); i++) {
                    if (ac.allOptions.get(i).getName().contains(keyword)) {
                        result.add(ac.allOptions.get(i));
                    }
                }
                ac.filteredOptions = result;
            } else {
                ac.filteredOptions = ac.allOptions;
            }
            // A new adapter is built and set on each call instead of updating the existing one.
            ac.operAdapter = new OptionAdapter(ac, ac, ac.filteredOptions);
            ac.listView.setAdapter(ac.operAdapter);
        }
    }
}
