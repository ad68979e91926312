/*
 * Lists the customers of one customer company, whose id arrives in the companyId intent extra, and
 * fetches them from the server instead of from a cache. onCreate builds the views, wires the
 * listeners and receiver created in the constructor, fills paraMap with the list query and starts
 * LoadCustomListThread. loadCustomList sends the company request and leaves ret and datalist on
 * the activity. parseCustomList and filterData turn those rows into the sorted, filtered list that
 * the adapter shows. The delete helpers reuse paraMap, responseJson and ret, so each call
 * overwrites the state the previous one left.
 */
package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.adapter.CustomerIndexAdapter;
import com.lanleto.app.custom.person.handler.PersonSortComparator;
import com.lanleto.app.custom.person.model.CustomInfo;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的客户
 */
@Instrumented
public class CustomListByIdActivity extends CommonJsonActivity implements View.OnClickListener{
    //返回
    private RelativeLayout backLayout;
    //标题
    private TextView titleView;
    //添加客户
    private RelativeLayout addLayout;

    ListView listView;
    private ClearEditText filterEdit;
    /**
     * 客户列表
     */
    List<CustomInfo> allCustomers = new ArrayList<CustomInfo>();//源数据

    /**
     * 客户列表(过滤后的数据)
     */
    List<CustomInfo> filteredCustomers = new ArrayList<CustomInfo>();//显示数据

    Handler handler;

    /**
     * operId is the operator in the list query, while operatorId keeps the operator passed to the
     * last deleteCustom that found a network.
     */
    String dutyId,companyName,customLevel,selectedCustomId,operId,customName,relateName,dutyName;
    String customCompanyId="",operatorId="",customId="",serverMsg="";
    CharacterParser pinyinUtils;
    PersonSortComparator pinyinComparator;
    public String choiceFlag;
    private SideBar sideBar;
    private TextView dialogText;
    CustomerIndexAdapter adapter;
    /**
     * Comes from the "companyId" extra; if the extra is absent it is null, and escapeXml then
     * sends the text "null".
     */
    String companyId="";
    LoadingDialog loadingDialog;
    @SuppressLint("HandlerLeak")
    Handler dataHandler=new CustomListHandler2(this);

    //更新Views数据
    Runnable loadRunnable=new ConfirmDeleteRunnable(this);

    Runnable refreshRunnable=new ShowDeleteReasonRunnable(this);
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    //更新list
    private BroadcastReceiver updateReceiver;

    /**
     * The listeners and receiver exist before onCreate, which attaches them to listView and
     * registers the receiver.
     */
    public CustomListByIdActivity(){
        new Handler();
        itemClickListener=new CustomItemClickListener2(this);
        itemLongClickListener=new CustomItemLongClickListener3(this);
        updateReceiver=new CustomListBroadcastReceiver(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.customchoice_main);
        //顶部颜色
        CustStatusBarSet.setStatusBar(this);
        Bundle bundle = getIntent().getExtras();
        // A launch without extras gets an empty Bundle, so the getString calls below return null
        // rather than throwing.
        if(null == bundle){
            bundle = new Bundle();
        }

        choiceFlag=bundle.getString("choicecustom");
        companyId=getIntent().getStringExtra("companyId");

        titleView = (TextView) findViewById(R.id.title_bean);
        titleView.setText(R.string.gongzuo_kehu);
        backLayout = (RelativeLayout) findViewById(R.id.title_back);
        backLayout.setOnClickListener(this);

        addLayout=(RelativeLayout) findViewById(R.id.title_add_layout);
        addLayout.setOnClickListener(this);

        // Only the exact string "true" hides the add button; a null flag leaves it visible.
        if("true".equals(choiceFlag)){
            addLayout.setVisibility(View.GONE);
        }

        pinyinUtils = CharacterParser.getInstance();
        pinyinComparator =new PersonSortComparator();

        sideBar =(SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));


        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        filterEdit =(ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.setMainContextActivity(this);
        // 根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new CustomSearchTextWatcher(this));

        IntentFilter filter=new IntentFilter();
        filter.addAction("delte_re");//删除回复广播监听
        filter.addAction("UPDETER_LIST");//更新列表
        // onCreate always registers the receiver, with no early return before this point, which is
        // why onDestroy unregisters it without a check.
        registerReceiver(updateReceiver, filter);

        handler = new Handler();

        companyName = LeaveHelper.trimOrEmpty(bundle.getString("comName"));
        customName = LeaveHelper.trimOrEmpty(bundle.getString("cusName"));
        operId = LeaveHelper.trimOrEmpty(bundle.getString("OpeID"));
        dutyId = LeaveHelper.trimOrEmpty(bundle.getString("DutID"));
        customLevel = LeaveHelper.trimOrEmpty(bundle.getString("CusLv"));

        //http请求的参数
        if(LeaveHelper.isEmpty(operId)){
            // An empty or missing "OpeID" extra falls back to the application's operId.
            operId= application.operId;
        }

        // 客户公司名称 客户名称 业务员 联系人职务 客户级别 分页大小 当前页
        paraMap.clear();
        paraMap.put("custcompanynameqry", companyName);
        paraMap.put("customname", customName);
        paraMap.put("operid", operId);
        paraMap.put("dutyid",dutyId );
        paraMap.put("customlvlid",customLevel);
        // 100000 asks for the whole list in one page; curpageno is null when the extra is absent.
        paraMap.put("pagesize","100000");//非分页
        paraMap.put("curpageno", bundle.getString("curpageno"));

        // The thread is started only after paraMap holds the query, since loadCustomList adds to
        // that map.
        new LoadCustomListThread(this).start();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    // 按客户公司查询客户列表
    static void loadCustomList(CustomListByIdActivity activity) {
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            // customcompanyid is added to paraMap, but the body actually sent is the XML built
            // below, which holds only the credentials and the company id.
            activity.paraMap.put("customcompanyid", activity.companyId);
            LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            // Each value goes through escapeXml, so an & or < in a value cannot break the XML;
            // "a&b" is sent as "a&amp;b".
            StringBuffer buffer = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                    .append("<request>").append("<userid>" + escapeXml(activity.application.mobileNo) + "</userid>")
                    .append("<password>" + escapeXml(activity.application.password) + "</password>")
                    .append("<custcompanyid>" + escapeXml(activity.companyId) + "</custcompanyid>").append("</request>");
            activity.responseJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
                    activity.soap_action, activity.getString(R.string.task_choose_custom),
                    buffer.toString());
            activity.ret = JSONObject.parseObject(activity.responseJson);
            // A null parse result becomes an empty array; a reply without datalist still leaves it
            // null. On the no-network branch, responseJson, ret and datalist keep their earlier
            // values.
            activity.datalist = activity.ret == null ? new JSONArray() : activity.ret.getJSONArray("datalist");
        }
    }

    // 转义XML特殊字符
    private static String escapeXml(Object value) {
        // String.valueOf turns null into "null", and htmlEncode then replaces <, >, &, ' and "
        // with entities.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    // 取消删除
    static void cancelDelete(CustomListByIdActivity activity, String customId) {
        // With no network the reply is cleared, so callers see null rather than a stale answer.
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
            activity.responseJson = null;
        } else {
            // Clearing paraMap drops the list query; only customid is sent.
            activity.paraMap.clear();
            activity.paraMap.put("customid", customId);
            String request = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.responseJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
                    activity.soap_action, activity.getString(R.string.u_customcanceldel_json_method_name),
                    request);
        }
    }

    // 删除客户(未确认)
    static void deleteCustom(CustomListByIdActivity activity, String customCompanyId, String operatorId, String customId) {
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
            activity.responseJson = null;
        } else {
            // The ids are stored only when a request is sent; after a network failure they keep
            // their earlier values.
            activity.customCompanyId = customCompanyId;
            activity.operatorId = operatorId;
            activity.customId = customId;
            activity.paraMap.clear();
            activity.paraMap.put("customcompanyid", customCompanyId);
            activity.paraMap.put("operid", operatorId);
            // deltype 1 with confirm 0 is the unconfirmed first step; the map stays in paraMap for
            // confirmDelete.
            activity.paraMap.put("deltype", "1");
            activity.paraMap.put("customid", customId);
            activity.paraMap.put("confirm", "0");
            String request = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.responseJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
                    activity.soap_action, activity.getString(R.string.u_customdelete_json_method_name), request);
        }
    }

    // 以当前参数再次提交删除
    static void confirmDelete(CustomListByIdActivity activity) {
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
            activity.responseJson = null;
        } else {
            // Resends paraMap as it stands, so it relies on deleteCustom having filled it; a
            // cancelDelete in between would leave only customid.
            String request = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.responseJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
                    activity.soap_action, activity.getString(R.string.u_customdelete_json_method_name), request);
            // Only this step parses the reply into ret; without a network ret is left unchanged.
            activity.ret = JSONObject.parseObject(activity.responseJson);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes and consumes back so the default handling does not run as well.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.title_add_layout:{//添加客户
                // Opens CustomAddActivity with extra type "0".
                Intent intent=new Intent(CustomListByIdActivity.this, CustomAddActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
            break;
            case R.id.title_back:{
                finish();
            }
            break;
            default:
                break;
        }


    }

    // 解析客户列表，并根据拼音取首字母
    static List<CustomInfo> parseCustomList(CustomListByIdActivity activity, JSONArray array) {
        List<CustomInfo> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            CustomInfo info = new CustomInfo();
            info.companyName = LeaveHelper.toStringSafe(jsonObject.get("custcompanyname"));
            info.customName = LeaveHelper.toStringSafe(jsonObject.get("customname"));
            info.delFlag = LeaveHelper.toStringSafe(jsonObject.get("delflag"));
            info.customSex = LeaveHelper.toStringSafe(jsonObject.get("customsex"));
            info.customId = LeaveHelper.toStringSafe(jsonObject.get("customid"));
            info.companyId = LeaveHelper.toStringSafe(jsonObject.get("custcompanyid"));
            info.operId = LeaveHelper.toStringSafe(jsonObject.get("operid"));
            // Every row is kept, including rows with an empty customName; the letter comes from
            // CharacterParser.firstLetter, and anything that is not A to Z becomes "#".
            String pinyin = activity.pinyinUtils.toPinyin(info.customName);
            String letter = CharacterParser.firstLetter(pinyin);
            if (letter.matches("[A-Z]")) {
                info.sortLetter = letter.toUpperCase();
            } else {
                info.sortLetter = "#";
            }
            list.add(info);
        }
        return list;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    static void filterData(CustomListByIdActivity activity, String filterStr) {
        activity.filteredCustomers = new ArrayList<>();
        if (activity.allCustomers == null) {
            activity.allCustomers = new ArrayList<>();
        }
        if (TextUtils.isEmpty(filterStr)) {
            activity.filteredCustomers = activity.allCustomers;
        } else {
            activity.filteredCustomers.clear();
            for (CustomInfo info : activity.allCustomers) {
                String name = info.customName;
                // A row is kept if the filter appears in the customer name or begins its pinyin;
                // company names are not searched, and the tests are case-sensitive.
                if (name.indexOf(filterStr.toString()) == -1
                        && !activity.pinyinUtils.toPinyin(name).startsWith(filterStr.toString())) {
                    continue;
                }
                activity.filteredCustomers.add(info);
            }
        }
        // 根据a-z进行排序
        Collections.sort(activity.filteredCustomers, activity.pinyinComparator);
        // Until adapter is set, only the lists change; only the adapter is updated here, and no
        // count footer is built.
        if (activity.adapter != null) {
            TextUtils.isEmpty(filterStr);
            activity.adapter.setCustomers(activity.filteredCustomers);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration that onCreate always makes.
        unregisterReceiver(updateReceiver);
    }
}
