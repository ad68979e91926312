/*
 * Screen that offers a list of workflows to pick from. It takes a JSON string from the launching
 * intent's "data" extra, parses it into a WorkFlowModel and inflates one row per entry of its
 * workflow list, each row showing the entry's workflowname. Tapping a row goes to a
 * WorkFlowClickListener built with that row's workflowid and workflowname, while the title bar's
 * left button closes the screen. The whole of onCreate runs between ActivityInfo trace calls.
 */
package com.lanleto.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.flow.WorkFlowModel;
import com.lidroid.xutils.ViewUtils;

@Instrumented
public class ChooseWorkFlowAc extends CommonActivity implements View.OnClickListener {

    /**
     * Raw JSON text taken from the intent extras.
     */
    private String workFlowData = "";

    /**
     * Starts as a new empty model and is replaced only when the "data" extra is non-empty.
     */
    private WorkFlowModel workFlowModel = new WorkFlowModel();

    private TextView titleText;
    private RelativeLayout titleLeft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_choose_workflow);

        CustStatusBarSet.setStatusBar(ChooseWorkFlowAc.this);
        findViewById(R.id.content);
        titleText = (TextView) findViewById(R.id.title_text);
        titleLeft = (RelativeLayout) findViewById(R.id.title_left);

        // xUtils injection runs after the manual lookups above, binding any annotated members of
        // this class.
        ViewUtils.inject(this);
        // getExtras returns null when the intent carries no extras, so this screen expects to be
        // started with a Bundle holding "data".
        Bundle b = getIntent().getExtras();
        workFlowData = b.getString("data");
        if (LeaveHelper.isNotEmpty(workFlowData)) {
            workFlowModel = JSON.parseObject(workFlowData, WorkFlowModel.class);
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("选择流程");
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content);
        // Rows are added in list order; each entry is cast to a fastjson JSONObject, so entries
        // must be JSON objects carrying workflowname and workflowid.
        for (int i = 0; i < workFlowModel.getWorkflowlist().size(); i++) {
            // Inflating with a null parent means the row root's layout attributes are not applied;
            // addView then gives the row default parameters.
            View v = LayoutInflater.from(this).inflate(R.layout.ac_workflow_choose_item, null);
            TextView name = (TextView) v.findViewById(R.id.name);
            JSONObject workflow = (JSONObject) workFlowModel.getWorkflowlist().get(i);
            name.setText(workflow.getString("workflowname"));
            contentLayout.addView(v);
            // Every row gets its own listener, holding that row's workflow.
            v.setOnClickListener(new WorkFlowClickListener(this, workflow.getString("workflowid"), workflow.getString("workflowname")));
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void onClick(View v) {
        // The click is recorded with CrashTrail before any handling.
        CrashTrail.getInstance().onClickEventEnter(v, this);
        switch (v.getId()) {
            // Only the title bar's left button is handled; row taps go to their own listeners and
            // any other id is ignored.
            case R.id.title_left:
                this.finish();
                break;
            default:
                break;
        }
    }

}
