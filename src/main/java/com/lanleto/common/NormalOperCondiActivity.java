/*
 * Collects query conditions (operator, department, date range, keywords, comment status) and
 * returns them to the calling screen as Intent extras through setResult when the title OK button
 * is pressed. Extras read in onCreate decide which inputs are shown and whether
 * NormalOperCondiThread is started to load the operator list. Clicks on the date inputs send
 * message 1 or 3 to datePickerHandler. onCreateDialog builds the picker for the same id, and
 * updateDateText formats the shared year, month and day fields into the matching input. Choosing a
 * person starts another screen with request code 3333, and onActivityResult stores the returned
 * deptId or operId and shows the name.
 */
package com.lanleto.common;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.scene.MyDatePickerDialog;
import com.lanleto.app.tree.PerssionDeptAc;
import com.lanleto.bean.Option;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 工作日志操作查询条件
 */
@Instrumented
public class NormalOperCondiActivity extends CommonActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    // 查询标记
    // 标准布局
    private RelativeLayout allSearchLayout;

    /**
     * Its text goes into the result as "keyword" only when non-empty.
     */
    private EditText keywordEdit;

    private RelativeLayout personSearchLayout;

    /**
     * Sent back as "keywordperson" only when non-empty.
     */
    private EditText keywordPersonEdit;

    // 客服查询标记
    private boolean cusQry = false;
    // 点评状态
    private int auditType = 0;// 0为未点评 1为已点评
    // 是否工作回复
    private boolean fromReply = false;

    // 下拉列表
    Spinner operSpinner;
    // 开始日期输入框
    EditText fromDateInput;
    // 结束日期输入框
    EditText toDateInput;

    LoadingDialog loadingDialog;
    // 当前选择的年月日
    int year, month, day;

    /**
     * Set by the "fromcmonth" extra: the start picker then asks only for year and month, the end
     * date input is hidden, and the start input shows yyyy-MM.
     */
    boolean fromMonth = false;
    // 其他操作人员所在部门标记
    private String deptId;
    /**
     * Set from the spinner selection or from a person-picker result, whichever happens last; sent
     * as "operid" and stays null if neither happens.
     */
    private String operId;
    /**
     * Set by the "globle" extra; only in this mode is a click listener put on the person row.
     */
    private boolean global = false;
    /**
     * Set by the "fromqry" extra; makes both search layouts visible.
     */
    private boolean fromQry = false;
    // 选择人员区
    RelativeLayout choosePersonLayout;
    /**
     * Shows the picked person or department name; in customer-service mode a non-empty text is
     * also returned as "opername".
     */
    private TextView personText;

    // 民情类型选择框
    RelativeLayout chooseCivilLayout;
    /**
     * In the choosecivil branch of onClick, whether this text contains 未 decides the next state
     * and auditType.
     */
    private TextView civilTypeText;

    // 选择人员描述
    private TextView personDescText;

    // 下拉列表数据加载消息
    @SuppressLint("HandlerLeak")
    Handler dataHandler = new NormalOperCondiDataHandler(NormalOperCondiActivity.this);

    // 日期输入框处理
    @SuppressLint("HandlerLeak")
    private Handler datePickerHandler = new NormalOperCondiDialogHandler(NormalOperCondiActivity.this);
    // 开始日期设置监听类
    private DatePickerDialog.OnDateSetListener fromDateListener = new NormalOperCondiStartDateListener(
            NormalOperCondiActivity.this);
    // 结束日期设置监听类
    private DatePickerDialog.OnDateSetListener toDateListener = new NormalOperCondiEndDateListener(
            NormalOperCondiActivity.this);


    /**
     * Reads Intent extras into flags, binds views, applies visibility rules and sets today's date
     * as the picker default. Depending on global and fromReply, it then starts the operator list
     * load, enables person picking, or both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every path through onCreate reaches endTraceActivity in one of the two final branches.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wpopertrace_condi);
        CustStatusBarSet.setStatusBar(this);

        allSearchLayout = (RelativeLayout) findViewById(R.id.allsearch);
        keywordEdit = (EditText) findViewById(R.id.keyword);

        personSearchLayout = (RelativeLayout) findViewById(R.id.personsearch);
        keywordPersonEdit = (EditText) findViewById(R.id.keywordperson);
        ViewUtils.inject(this);

        if (getIntent().hasExtra("cusqry")) {
            cusQry = true;
        }

        if (getIntent().hasExtra("fromcmonth")) {
            fromMonth = true;
        }

        if (getIntent().hasExtra("globle")) {
            global = true;
        }
        if (getIntent().hasExtra("fromqry")) {
            fromQry = true;
        }

        initTitle();
        if (getIntent().hasExtra("actiontitle")) {
            // A string "actiontitle" wins; otherwise "title" is read as a string resource id with
            // default 0.
            title_bean.setText(getIntent().getStringExtra("actiontitle"));
        } else {
            title_bean.setText(getIntent().getIntExtra("title", 0));
        }
        if (getIntent().hasExtra("fromreply")) {
            fromReply = true;
        }
        // Without "fromqry" both search layouts keep the visibility given in the layout file.
        if (fromQry) {// 标准布局
            allSearchLayout.setVisibility(View.VISIBLE);
            personSearchLayout.setVisibility(View.VISIBLE);
        }
        title_add.setVisibility(View.GONE);
        title_ok.setVisibility(View.VISIBLE);
        title_ok.setText("确定");
        // 增加选择人员分支
        choosePersonLayout = (RelativeLayout) findViewById(R.id.chooseperson);
        personText = (TextView) findViewById(R.id.person);

        chooseCivilLayout = (RelativeLayout) findViewById(R.id.choosecivil);
        civilTypeText = (TextView) findViewById(R.id.civiltype);

        personDescText = (TextView) findViewById(R.id.persondes);
        personDescText.setText("查询人员");

        // 得到工作回复标记则显示工作回复民情点评选项
        if (fromReply) {
            chooseCivilLayout.setVisibility(View.VISIBLE);
        } else {
            chooseCivilLayout.setVisibility(View.GONE);
        }
        // 下拉菜单组件
        operSpinner = (Spinner) findViewById(R.id.opercheckwork_condi_downoper_sel);

        fromDateInput = (EditText) findViewById(R.id.opercheckwork_condi_fromdate_cont);
        toDateInput = (EditText) findViewById(R.id.opercheckwork_condi_todate_cont);

        // Here toDate normally stays empty, so the result carries an empty "todate".
        if (fromMonth) {// 民情日志查询隐藏结束日期输入框
            toDateInput.setVisibility(View.GONE);
            fromDateInput.setHint(R.string.civil_month_qry_hint);
        }

        // 只查询一天时隐藏结束日期输入框
        if ("true".equals(getIntent().getStringExtra("justoneday"))) {
            toDateInput.setVisibility(View.GONE);
        }

        // Customer-service mode hides both dates, so fromDate stays empty and the dash stripping
        // in onClick is skipped.
        if (cusQry) {
            fromDateInput.setVisibility(View.GONE);
            toDateInput.setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("begindateNote")) {
            fromDateInput.setHint(getIntent().getStringExtra("begindateNote"));
        }

        // Title OK and both date inputs route to onClick; the person row is added only in global
        // mode below.
        title_ok.setOnClickListener(this);
        fromDateInput.setClickable(true);
        fromDateInput.setOnClickListener(this);

        toDateInput.setClickable(true);
        toDateInput.setOnClickListener(this);

        // 默认开始日期输入框和结束日期输入框时间
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so month is 0 for January; updateDateText adds 1 before
        // display and the pickers take it as is.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Without "globle", or with "fromreply", the operator list is loaded on a background thread;
        // only in global mode does the person row respond to clicks.
        if (!global) {
            // 初始化查询操作人员列表
            new NormalOperCondiThread(NormalOperCondiActivity.this).start();
            ActivityInfo.endTraceActivity(getClass().getName());
        } else {
            // In global mode the list is loaded only for reply mode; the reply branch of onClick
            // hands responseXml to QryOperAc as its data.
            if (fromReply) {
                new NormalOperCondiThread(NormalOperCondiActivity.this).start();
            }
            choosePersonLayout.setOnClickListener(this);
            ActivityInfo.endTraceActivity(getClass().getName());
        }
    }

    /**
     * 查询下属人员数据
     */
    static void queryOperData(NormalOperCondiActivity activity) {
        // Without a network only a toast is shown, and responseXml, ret and datalist keep their
        // earlier values.
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            // Builds request XML from paraMap and calls the SOAP method named by
            // u_tlcustrelinfocondiqry_method_name. The raw reply is kept in responseXml, ret is
            // parsed from it, and its "datalist" entry becomes datalist.
            String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
                    activity.soap_action, activity.getString(R.string.u_tlcustrelinfocondiqry_method_name), params);
            activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
            activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
        }
    }

    /**
     * 组件选项值修改监听
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        CrashTrail.getInstance().onItemSelectedEnter(view,position,this);


        // Only the operator spinner updates operId here; a later spinner pick overwrites an operId
        // from the person picker and vice versa.
        if (parent.getId() == R.id.opercheckwork_condi_downoper_sel) {
            operId = ((Option) operSpinner.getSelectedItem()).getId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 设置点击监听
     */
    @Override
    public void onClick(View v) {

        CrashTrail.getInstance().onClickEventEnter(v,this);


        // A fresh Message per click; what is 1 for the start date and 3 for the end date, matching
        // the ids onCreateDialog handles.
        Message msg = new Message();

        // 开始日期选择框点击事件
        if (v.getId() == R.id.opercheckwork_condi_fromdate_cont) {
            msg.what = 1;
            datePickerHandler.sendMessage(msg);
            // 结束日期选择框点击事件
        } else if (v.getId() == R.id.opercheckwork_condi_todate_cont) {
            msg.what = 3;
            datePickerHandler.sendMessage(msg);
            // 确定按钮事件
        } else if (v.getId() == R.id.title_ok) {
            String fromDate = fromDateInput.getText().toString();
            String toDate = toDateInput.getText().toString();

            // Dashes are stripped from both dates only when fromDate is non-empty: "yyyy-MM-dd"
            // becomes "yyyyMMdd" and month mode's "yyyy-MM" becomes "yyyyMM". A toDate with an
            // empty fromDate keeps its dashes.
            if (LeaveHelper.isNotEmpty(fromDate)) {
                fromDate = fromDate.replace("-", "");
                toDate = toDate.replace("-", "");
            }

            Intent intent = new Intent();
            intent.putExtra("operid", operId);
            intent.putExtra("fromdate", fromDate);
            intent.putExtra("todate", toDate);

            // deptid is added only after onActivityResult has stored a department pick.
            if (LeaveHelper.isNotEmpty(deptId)) {
                intent.putExtra("deptid", deptId);
            }
            if (cusQry && personText.getText().length() != 0) {
                intent.putExtra("opername", personText.getText().toString());
            }
            // audittype is 0 (not commented) or 1 (commented), added only in reply mode.
            if (fromReply) {
                intent.putExtra("audittype", auditType);
            }
            if (keywordEdit.getText().length() != 0) {
                intent.putExtra("keyword", keywordEdit.getText().toString());
            }
            if (keywordPersonEdit.getText().length() != 0) {
                intent.putExtra("keywordperson", keywordPersonEdit.getText().toString());
            }
            // RESULT_OK with these extras goes back to the caller, then the screen closes.
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.chooseperson) {// 选择人员
            // 工作回复
            if (fromReply) {
                Intent i = new Intent();
                i.setClass(NormalOperCondiActivity.this, QryOperAc.class);
                i.putExtra("data", responseXml);
                NormalOperCondiActivity.this.startActivityForResult(i, 3333);
            } else {
                // Otherwise PerssionDeptAc is opened, with "fromqry" set in customer-service mode;
                // both branches use request code 3333.
                Intent i = new Intent();
                if (cusQry) {
                    i.putExtra("fromqry", "true");
                }
                i.setClass(NormalOperCondiActivity.this, PerssionDeptAc.class);

                NormalOperCondiActivity.this.startActivityForResult(i, 3333);
            }
        } else if (v.getId() == R.id.choosecivil) {// 切换点评状态
            // Text containing 未 switches to commented (auditType 1, blue); anything else switches
            // back to 0 and gray.
            if (civilTypeText.getText().toString().contains("未")) {
                civilTypeText.setTextColor(getResources().getColor(R.color.text_blue));
                civilTypeText.setText("已点评");
                auditType = 1;
            } else {
                civilTypeText.setTextColor(getResources().getColor(R.color.text_gray));
                civilTypeText.setText("未点评");
                auditType = 0;
            }
        }
    }

    /**
     * 查询日期dialog 1是开始日期 3是结束日期
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 builds the start picker (MyDatePickerDialog with year and month only in month
        // mode), id 3 the end picker. Both open at the stored year, month and day; any other id
        // returns null.
        Dialog dialog = null;
        switch (id) {
            case 1:
                if (fromMonth) {
                    dialog = new MyDatePickerDialog(this, fromDateListener, year, month);
                } else {
                    dialog = new DatePickerDialog(this, fromDateListener, year, month, day);
                }
                break;
            case 3:
                dialog = new DatePickerDialog(this, toDateListener, year, month, day);
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String account = "";
        // A result carrying "deptname" is a department pick and sets deptId; any other is an
        // operator pick and sets operId. Only the shown name is replaced, and the other id is
        // kept.
        if (requestCode == 3333) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("deptname")) {
                    account = data.getStringExtra("deptname");
                    deptId = data.getStringExtra("deptid");
                    personText.setText(account);
                } else {
                    account = data.getStringExtra("opername");
                    operId = data.getStringExtra("operid");
                    personText.setText(account);
                }
            }
        }

        // Request code 1875 is handled as an operator pick, like the non-department case above.
        if (requestCode == 1875 && resultCode == RESULT_OK) {

            account = data.getStringExtra("opername");
            operId = data.getStringExtra("operid");
            personText.setText(account);
        }
    }

    /**
     * 按选择的日期刷新输入框 1是开始日期 3是结束日期
     */
    static void updateDateText(NormalOperCondiActivity activity, int dialogId) {
        // The zero-based month is shifted and padded: month 0 gives monthValue 1 and "01"; day 9
        // gives "09", while day 15 stays 15.
        int monthValue = activity.month + 1;
        // Declared as Object because the value is either a padded String or the plain int;
        // StringBuilder appends both the same way.
        Object monthText = monthValue < 10 ? "0" + monthValue : monthValue;
        Object dayText = activity.day < 10 ? "0" + activity.day : activity.day;
        switch (dialogId) {
            case 1:
                // 按月查询时只显示年月
                if (activity.fromMonth) {
                    // Month mode writes only year and month, such as year-"05"; the break skips
                    // the full date.
                    activity.fromDateInput.setText(new StringBuilder().append(activity.year).append("-")
                            .append(monthText));
                    break;
                }
                activity.fromDateInput.setText(new StringBuilder().append(activity.year).append("-")
                        .append(monthText).append("-").append(dayText));
                break;
            case 3:
                // The end input always gets the full yyyy-MM-dd form.
                activity.toDateInput.setText(new StringBuilder().append(activity.year).append("-")
                        .append(monthText).append("-").append(dayText));
                break;
            default:
                break;
        }
    }
}
