/*
 * Lets the user pick customers and colleagues from two alphabetised, searchable lists, then either
 * returns the picks or uses them to create a group. onCreate wires the views and listeners, then
 * starts a loader thread. loadCustomers and loadOperators fill customList and operList from a
 * preferences cache or a SOAP call. parseCustomers and parseOperators turn JSON rows into items
 * with a sort letter, and filterCustomers and filterOperators push filtered, sorted lists into the
 * adapters. refreshSelection writes the chosen names into choiceText's text and their ids into its
 * tag, and onClick reads both when ok is pressed.
 */
package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.smsgroup.adapter.SmsGroupContactAdapter;
import com.lanleto.app.smsgroup.hander.EntryKeyComparator;
import com.lanleto.app.smsgroup.hander.MemberKeyComparator;
import com.lanleto.app.smsgroup.model.CustomerItem;
import com.lanleto.app.smsgroup.model.SmsGroupMember;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class ChooseCircleMemberActivity extends CommonActivity implements View.OnClickListener {

    LoadingDialog loadingDialog;
    ListView customListView;
    ListView operListView;
    SmsGroupContactAdapter customAdapter;
    MemberListAdapter operAdapter;
    private Button okButton;
    private Button customOkButton;
    private SideBar sideBar;
    private TextView dialogText;
    ClearEditText filterEdit;
    CharacterParser characterParser;
    EntryKeyComparator customComparator;
    MemberKeyComparator operComparator;
    private TextView detailTab;
    private TextView recentTab;
    private TextView visitTab;
    private LinearLayout customerTongshiLayout;
    private LinearLayout customLayout;
    /**
     * Full customer rows after parsing. With an empty filter, filterCustomers passes this same
     * list object to the adapter, so it is sorted in place.
     */
    List<CustomerItem> customItems = new ArrayList<CustomerItem>();
    /**
     * Full colleague rows after parsing; filterOperators sorts and shares this list the same way
     * when the filter is empty.
     */
    List<SmsGroupMember> operItems = new ArrayList<SmsGroupMember>();
    TextView choiceText;
    /**
     * Filled by refreshSelection with the label of each checked customer, in the form
     * name/mobile/客户/id.
     */
    private ArrayList<String> selectedCustomIds = new ArrayList<String>();
    /**
     * Filled by refreshSelection with each checked colleague's plain name when a "from" extra was
     * given, otherwise with the remark string name/mobile/员工/id.
     */
    private ArrayList<String> selectedOperIds = new ArrayList<String>();
    private LinearLayout toLayout;
    HashMap<String, String> customParams = new HashMap<String, String>();
    HashMap<String, String> operParams = new HashMap<String, String>();
    /**
     * The datalist arrays from the cache or the server; left unchanged when no network is
     * available.
     */
    JSONArray customList;
    JSONArray operList;
    /**
     * Raw server responses, set only when the cache gave no rows and a SOAP call was made.
     */
    String customJson;
    String operJson;
    /**
     * 0 = customer list, 1 = colleague list, 2 = customLayout. The tab clicks set it, and onCreate
     * sets it to 1 when a "from" extra is present.
     */
    int tabIndex = 0;
    private boolean fromIntent = false;
    private boolean fromAdapter = false;
    String createdGroupId = "defalult";

    @SuppressLint("HandlerLeak")
    Handler handler = new ChooseMemberHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden when the screen first appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.ac_choose_circle_member);
        CustStatusBarSet.setStatusBar(this);
        Intent intent = getIntent();
        // Any non-null "from" value switches to colleague-only mode. Only the exact value
        // "adapter" also makes ok return the selection as a result instead of creating a group.
        if (intent.getStringExtra("from") != null) {
            fromIntent = true;
            if (intent.getStringExtra("from").equals("adapter")) {
                fromAdapter = true;
            }
        }
        characterParser = CharacterParser.getInstance();
        customComparator = new EntryKeyComparator();
        operComparator = new MemberKeyComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        // The side bar shows the letter being touched in dialogText.
        sideBar.setTextView(dialogText);
        // 设置右侧触摸监听
        choiceText = (TextView) findViewById(R.id.choicecustomtext);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
        customListView = (ListView) findViewById(R.id.custom_choice_listview);
        customListView.setOnItemClickListener(new MemberSelectClickListener(
                this));
        operListView = (ListView) findViewById(R.id.oper_choice_listview);
        operListView
                .setOnItemClickListener(new SelfBlockSelectClickListener(this));
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.setMainContextActivity(this);
        filterEdit.addTextChangedListener(new SearchTextWatcher2(this));
        initTitle();
        title_bean.setText(R.string.gongzuo_duanxin_title_xuanzelianxiren);
        title_add.setVisibility(View.GONE);
        title_ok.setVisibility(View.VISIBLE);
        // The title's confirm button is reused as select-all; onClick routes it to
        // selectAllCurrentTab.
        title_ok.setText(R.string.choice_all);
        title_ok.setOnClickListener(this);
        detailTab = (TextView) findViewById(R.id.ziliaoxiangqing);
        detailTab.setOnClickListener(this);
        // The first tab starts out styled as selected, matching tabIndex 0.
        detailTab.setBackgroundResource(R.color.kehuziliao_down);
        detailTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                R.color.white));
        toLayout = (LinearLayout) findViewById(R.id.lout_to);
        // Without a "from" extra, lout_to stays visible. With one, lout_to and the customer list
        // are hidden and tabIndex becomes 1, so select-all and refreshSelection act on colleagues.
        if (!fromIntent) {
            toLayout.setVisibility(View.VISIBLE);
        } else {
            toLayout.setVisibility(View.GONE);
            customListView.setVisibility(View.GONE);
            tabIndex = 1;
            operListView.setVisibility(View.VISIBLE);
        }
        recentTab = (TextView) findViewById(R.id.kehu_zuijinlianxi);
        recentTab.setOnClickListener(this);
        visitTab = (TextView) findViewById(R.id.zoufangxiangqing);
        visitTab.setOnClickListener(this);
        customerTongshiLayout = (LinearLayout) this
                .findViewById(R.id.kehu_tongshi_lout);
        customLayout = (LinearLayout) this
                .findViewById(R.id.zidingyi_lout);
        findViewById(R.id.zidingyi_edit_tv);
        customOkButton = (Button) findViewById(R.id.zidingyi_bt_ok);
        customOkButton.setOnClickListener(this);

        // Member loading runs on its own thread, started only after every view and listener above
        // is in place.
        Thread loadMemberThread = new LoadMembersThread(this);
        loadMemberThread.start();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Tries the cached customer JSON first. Only when that yields a null or empty datalist does it
     * call the customer query over SOAP, read its datalist and save the whole response as the new
     * cache. A cache holding an empty datalist is therefore fetched again on each call. With no
     * network it only shows a toast.
     */
    static void loadCustomers(ChooseCircleMemberActivity activity) {
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            activity.customParams.clear();
            // No query fields are added for customers, so the request carries only what
            // buildRequestXml takes from the application.
            String params = LeaveHelper.buildRequestXml(activity.application, activity.customParams);
            activity.customList = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(activity))
                    .getJSONArray("datalist");
            // nothing cached: query the server and cache the answer
            if (activity.customList == null || activity.customList.size() == 0) {
                activity.customJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
                        activity.soap_action, activity.getString(R.string.u_customqry_json_method_name), params);
                activity.customList = JSONObject.parseObject(activity.customJson).getJSONArray("datalist");
                DFPreferenceUtils.saveCustomCache(activity, activity.customJson);
            }
        }
    }

    /**
     * Same cache-then-server flow as loadCustomers, for colleagues, using the separate
     * all-operators cache entry.
     */
    static void loadOperators(ChooseCircleMemberActivity activity) {
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            activity.operParams.clear();
            // Asks for one page of up to 10000 rows, so a single call covers the whole colleague
            // list as long as it has no more rows than that.
            activity.operParams.put("pagesize", "10000");
            activity.operParams.put("curpageno", "1");
            activity.operParams.put("qrytype", "1");
            String params = LeaveHelper.buildRequestXml(activity.application, activity.operParams);
            activity.operList = JSONObject.parseObject(DFPreferenceUtils.getOperAllCache(activity))
                    .getJSONArray("datalist");
            // nothing cached: query the server and cache the answer
            if (activity.operList == null || activity.operList.size() == 0) {
                activity.operJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
                        activity.soap_action, activity.getString(R.string.op_operator_json_qry), params);
                activity.operList = JSONObject.parseObject(activity.operJson).getJSONArray("datalist");
                DFPreferenceUtils.saveOperAllCache(activity, activity.operJson);
            }
        }
    }

    /**
     * Rebuilds the selection display from the checked flags of both item lists, customers first.
     * Each name and each id is followed by a comma. For example, customer "Li" with id "42" and
     * colleague "Wang" with id "7" give text "Li,Wang," and tag "42,7,". Only the id list of the
     * current tab (0 or 1) is cleared first, while the loops add to both.
     */
    final void refreshSelection() {
        if (tabIndex == 0) {
            selectedCustomIds.clear();
        } else if (tabIndex == 1) {
            selectedOperIds.clear();
        }
        String tempChoiceText = "";
        String tempChoiceTag = "";
        for (CustomerItem c : customItems) {
            if (c.checked) {
                String name = c.name;
                String id = c.customId;
                tempChoiceText += name + ",";
                tempChoiceTag += id + ",";
                selectedCustomIds.add(c.label);
            }
        }
        for (SmsGroupMember o : operItems) {
            if (o.checked) {
                String name = o.operName;
                tempChoiceText += name + ",";
                String id = o.operId;
                tempChoiceTag += id + ",";
                // In colleague-only mode the plain name is stored; otherwise it stores the remark
                // built by parseOperators.
                if (fromIntent) {
                    selectedOperIds.add(name);
                } else {
                    selectedOperIds.add(o.remark);
                }
            }
        }
        choiceText.setText(tempChoiceText);
        // The tag ends with a comma, matching createGroup, which drops the last character of the
        // ids it receives.
        choiceText.setTag(tempChoiceTag);
    }

    /**
     * Turns each datalist object into a CustomerItem. label joins name, mobile, the literal 客户 and
     * the customer id with slashes: name "Li", mobileno "138" and customid "42" give
     * "Li/138/客户/42". The pinyin of the name is kept for searching. Its first letter becomes
     * sortLetter only when it matches [A-Z], so a lowercase or non-letter first character files
     * the item under "#".
     */
    static List parseCustomers(ChooseCircleMemberActivity activity, JSONArray array) {
        List list = new ArrayList<>();
        for (int index = 0; index < array.size(); index++) {
            JSONObject jsonObject = array.getJSONObject(index);
            CustomerItem item = new CustomerItem();
            item.name = LeaveHelper.toStringSafe(jsonObject.get("customname"));
            item.label = new StringBuilder(String.valueOf(item.name)).append("/")
                    .append(LeaveHelper.toStringSafe(jsonObject.get("mobileno"))).append("/客户/")
                    .append(LeaveHelper.toStringSafe(jsonObject.get("customid"))).toString();
            item.customId = LeaveHelper.toStringSafe(jsonObject.get("customid"));
            item.mobileNo = LeaveHelper.toStringSafe(jsonObject.get("mobileno"));
            item.companyName = LeaveHelper.toStringSafe(jsonObject.get("custcompanyname"));
            String spelling = activity.characterParser.toPinyin(item.name);
            // An empty spelling gives no first letter, so the customer goes under "#".
            String firstLetter = CharacterParser.firstLetter(spelling);
            item.pinyin = spelling;
            if (firstLetter.matches("[A-Z]")) {
                item.sortLetter = firstLetter.toUpperCase();
            } else {
                item.sortLetter = "#";
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Same as parseCustomers for colleagues.
     */
    static List parseOperators(ChooseCircleMemberActivity activity, JSONArray array) {
        List list = new ArrayList<>();
        for (int index = 0; index < array.size(); index++) {
            JSONObject jsonObject = array.getJSONObject(index);
            SmsGroupMember member = new SmsGroupMember();
            member.operName = LeaveHelper.toStringSafe(jsonObject.get("opername"));
            // remark uses the same slash format with 员工, e.g. "Wang/139/员工/7"; no company name is
            // read for colleagues.
            member.remark = new StringBuilder(String.valueOf(member.operName)).append("/")
                    .append(LeaveHelper.toStringSafe(jsonObject.get("mobileno"))).append("/员工/")
                    .append(LeaveHelper.toStringSafe(jsonObject.get("operid"))).toString();
            member.operId = LeaveHelper.toStringSafe(jsonObject.get("operid"));
            member.mobileNo = LeaveHelper.toStringSafe(jsonObject.get("mobileno"));
            String spelling = activity.characterParser.toPinyin(member.operName);
            String firstLetter = CharacterParser.firstLetter(spelling);
            member.pinyin = spelling;
            if (firstLetter.matches("[A-Z]")) {
                member.sortLetter = firstLetter.toUpperCase();
            } else {
                member.sortLetter = "#";
            }
            list.add(member);
        }
        return list;
    }

    /**
     * Shows matching customers in the customer adapter, sorted by customComparator. The test is
     * case-sensitive on both the name and toPinyin(name). An empty or null filter shows all of
     * customItems. When there is no adapter yet, nothing is sorted or shown.
     */
    static void filterCustomers(ChooseCircleMemberActivity activity, String filter) {
        List filtered = new ArrayList<>();
        if (activity.customItems == null) {
            activity.customItems = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(filter)) {
            filtered.clear();
            for (CustomerItem item : activity.customItems) {
                String name = item.name;
                // keep items whose name contains the filter or whose spelling starts with it
                if (name.indexOf(filter.toString()) == -1
                        && !activity.characterParser.toPinyin(name).startsWith(filter.toString())) {
                    continue;
                }
                filtered.add(item);
            }
        } else {
            filtered = activity.customItems;
        }
        if (activity.customAdapter != null) {
            Collections.sort(filtered, activity.customComparator);
            // Check boxes stay hidden while a filter is active; selectAllCurrentTab clears this
            // flag again.
            if (!TextUtils.isEmpty(filter)) {
                activity.customAdapter.hideCheck = true;
            } else {
                activity.customAdapter.hideCheck = false;
            }
            activity.customAdapter.setContacts(filtered);
        }
    }

    /**
     * Colleague version of filterCustomers. It writes the result straight into the adapter's
     * members field and then asks the list to redraw.
     */
    static void filterOperators(ChooseCircleMemberActivity activity, String filter) {
        List filtered = new ArrayList<>();
        if (activity.operItems == null) {
            activity.operItems = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(filter)) {
            filtered.clear();
            for (SmsGroupMember member : activity.operItems) {
                String name = member.operName;
                // keep members whose name contains the filter or whose spelling starts with it
                if (name.indexOf(filter.toString()) == -1
                        && !activity.characterParser.toPinyin(name).startsWith(filter.toString())) {
                    continue;
                }
                filtered.add(member);
            }
        } else {
            filtered = activity.operItems;
        }
        if (activity.operAdapter != null) {
            Collections.sort(filtered, activity.operComparator);
            if (!TextUtils.isEmpty(filter)) {
                activity.operAdapter.hideCheckBox = true;
            } else {
                activity.operAdapter.hideCheckBox = false;
            }
            MemberListAdapter adapter = activity.operAdapter;
            adapter.members = filtered;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the group-creation request and returns the raw SOAP response. The group name is the
     * current user's name, a comma, then names. The member list is the current user's id, a comma,
     * then ids. For example, operId "5" and ids "7,9," become "5,7,9", while an empty ids leaves
     * just "5".
     */
    static String createGroup(ChooseCircleMemberActivity activity, String names, String ids) {
        StringBuffer postXml = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<request>").append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
                .append("<password>" + AppState.getInstance().password + "</password>")
                .append("<gname>"
                + new StringBuilder(String.valueOf(AppState.getInstance().operName)).append(",").append(names).toString()
                + "</gname>");
        String operIds = new StringBuilder(String.valueOf(AppState.getInstance().operId)).append(",").append(ids).toString();
        // drop the trailing comma of the id list
        StringBuffer request = postXml.append("<operidarr>" + operIds.substring(0, operIds.length() - 1) + "</operidarr>")
                .append("</request>");
        return LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
                activity.getString(R.string.doWCGroupAdd), request.toString());
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the crash trail before any branch runs, including the early
        // return for an empty selection.
        CrashTrail.getInstance().onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.zidingyi_bt_ok) {

        } else if (id == R.id.ziliaoxiangqing) {
            tabIndex = 0;
            detailTab.setBackgroundResource(R.color.kehuziliao_down);
            detailTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.white));
            recentTab.setBackgroundResource(R.color.white);
            recentTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.kehuziliao_down));
            visitTab.setBackgroundResource(R.color.white);
            visitTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.kehuziliao_down));
            customerTongshiLayout.setVisibility(View.VISIBLE);
            customListView.setVisibility(View.VISIBLE);
            operListView.setVisibility(View.GONE);
            customLayout.setVisibility(View.GONE);
        } else if (id == R.id.kehu_zuijinlianxi) {
            tabIndex = 1;
            detailTab.setBackgroundResource(R.color.white);
            detailTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.kehuziliao_down));
            recentTab.setBackgroundResource(R.color.kehuziliao_down);
            recentTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.white));
            visitTab.setBackgroundResource(R.color.white);
            visitTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.kehuziliao_down));
            customerTongshiLayout.setVisibility(View.VISIBLE);
            customListView.setVisibility(View.GONE);
            operListView.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.GONE);
        } else if (id == R.id.zoufangxiangqing) {
            tabIndex = 2;
            detailTab.setBackgroundResource(R.color.white);
            detailTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.kehuziliao_down));
            recentTab.setBackgroundResource(R.color.white);
            recentTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.kehuziliao_down));
            visitTab.setBackgroundResource(R.color.kehuziliao_down);
            visitTab.setTextColor(ChooseCircleMemberActivity.this.getResources().getColor(
                    R.color.white));
            customerTongshiLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.ok) {
            // Without a "from" extra, ok just closes the screen. With one, an empty selection
            // shows a toast and returns without finishing. Otherwise the names and ids are
            // returned as RESULT_OK extras, or, when not opened from an adapter, handed to
            // CreateGroupTask on a new thread.
            if (fromIntent) {
                if (choiceText.getText().length() == 0) {
                    Toast.makeText(this, "请选择要添加的人", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (fromAdapter) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", choiceText.getTag().toString());
                    bundle.putString("names", choiceText.getText().toString());
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    if (LeaveHelper.isNetworkAvailable(this)) {
                        Runnable submit = new CreateGroupTask(this);
                        Thread submitThread = new Thread(submit);
                        submitThread.start();
                    } else {
                        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Finishes right after the group thread starts, without waiting for it, and also after
            // the network-error toast.
            finish();
        } else if (id == R.id.title_ok) {
            selectAllCurrentTab();
        }
    }

    /**
     * Checks every row of the current tab's adapter and then rebuilds the selection text; tab 2
     * does nothing. If a search had hidden the check boxes, that flag is cleared and the search
     * box emptied before checking. getCount is read on each pass, so the rows checked are those
     * the adapter holds during the loop.
     */
    private void selectAllCurrentTab() {
        if (tabIndex == 0) {
            if (customAdapter.hideCheck) {
                customAdapter.hideCheck = false;
                filterEdit.setText("");
            }
            for (int i = 0; i < customAdapter.getCount(); i++) {
                customAdapter.getContact(i).checked = true;
            }
            customAdapter.notifyDataSetChanged();
            refreshSelection();
        } else if (tabIndex == 1) {
            if (operAdapter.hideCheckBox) {
                operAdapter.hideCheckBox = false;
                filterEdit.setText("");
            }
            for (int i = 0; i < operAdapter.getCount(); i++) {
                operAdapter.getMember(i).checked = true;
            }
            operAdapter.notifyDataSetChanged();
            refreshSelection();
        }
    }
}
