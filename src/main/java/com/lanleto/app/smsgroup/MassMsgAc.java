/*
 * Lets the user pick message recipients from customer and staff lists, then hands the picks to
 * SmsGroupSendActivity or back to the calling screen. onCreate wires the views and posts message 0
 * to loadHandler. checkCachedData reads both stored JSON caches into customCache and operCache
 * once their ready flags are set and signals uiHandler; otherwise it re-posts message 0 after
 * retryDelay ms. parseCustomers and parseStaffs turn JSON rows into list items, and
 * filterCustomers and filterStaffs narrow and sort those items into the adapters. refreshSelection
 * rebuilds the chosen names and ids on choiceText and in the selected-entry lists, and appends the
 * department picks that onActivityResult keeps in checkedIds and checkedNames.
 */
package com.lanleto.app.smsgroup;

import android.annotation.SuppressLint;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.smsgroup.adapter.SmsGroupContactAdapter;
import com.lanleto.app.smsgroup.adapter.SmsGroupPhoneAdapter;
import com.lanleto.app.smsgroup.hander.EntryKeyComparator;
import com.lanleto.app.smsgroup.hander.MemberKeyComparator;
import com.lanleto.app.smsgroup.model.CustomerItem;
import com.lanleto.app.smsgroup.model.SmsGroupMember;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class MassMsgAc extends CommonActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This trace start is paired with the endTraceActivity call on the last line of onCreate,
        // so the trace spans all of the setup.
        ActivityInfo.startTraceActivity(this.getClass(). getName());
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden when the screen opens, and pans the window instead of resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.smsgroup_choice);
        CustStatusBarSet.setStatusBar(this);
        // Any non-null "from" extra, whatever its value, switches the screen to task mode. Task
        // mode changes the layout below and the result path in toSendPage.
        if (getIntent().getStringExtra("from") != null) {
            fromTask = true;
        }

        pinyinHelper = CharacterParser.getInstance();
        customerComparator = new EntryKeyComparator();
        staffComparator = new MemberKeyComparator();
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        dialogText = (TextView) this.findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        choiceText = (TextView) this.findViewById(R.id.choicecustomtext);
        sideBar.setOnTouchingLetterChangedListener(new MassMsgSideBarListener(this));

        customListView = (ListView) this.findViewById(R.id.custom_choice_listview);
        customListView.setOnItemClickListener(new MassMsgItemClickListener(this));
        operListView = (ListView) this.findViewById(R.id.oper_choice_listview);
        operListView.setOnItemClickListener(new MassMsgGroupItemClickListener(this));
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

        filterEdit.setMainContextActivity(this);

        filterEdit.addTextChangedListener(new MassMsgSearchWatcher(this));

        initTitle();
        title_bean.setText(R.string.gongzuo_duanxin_title_xuanzelianxiren);
        title_add.setVisibility(View.GONE);
        title_ok.setVisibility(View.VISIBLE);
        title_ok.setText(R.string.choice_all);
        title_ok.setOnClickListener(this);


        tabProfile = (TextView) this.findViewById(R.id.ziliaoxiangqing);
        tabProfile.setOnClickListener(this);
        tabProfile.setBackgroundResource(R.color.kehuziliao_down);
        tabProfile.setTextColor(getResources().getColor(R.color.white));

        loutTo = (LinearLayout) findViewById(R.id.lout_to);
        // In task mode the tab strip and customer list are hidden and the staff list is shown
        // directly. tabIndex is set to 1 so that selectAll targets staff.
        if (!fromTask) {
            loutTo.setVisibility(View.VISIBLE);
        } else {

            loutTo.setVisibility(View.GONE);
            customListView.setVisibility(View.GONE);
            tabIndex = 1;
            operListView.setVisibility(View.VISIBLE);
        }

        tabRecent = (TextView) this.findViewById(R.id.kehu_zuijinlianxi);
        tabRecent.setOnClickListener(this);

        tabVisit = (TextView) this.findViewById(R.id.zoufangxiangqing);
        tabVisit.setOnClickListener(this);

        profileLayout = (LinearLayout) findViewById(R.id.kehu_tongshi_lout);

        customLayout = (LinearLayout) findViewById(R.id.zidingyi_lout);

        this.findViewById(R.id.zidingyi_edit_tv);

        okButton = (Button) this.findViewById(R.id.zidingyi_bt_ok);
        okButton.setOnClickListener(this);

        AppState.getInstance();
        // userKey prefixes the per-user ready flags "_custom" and "_oper" that checkCachedData
        // checks.
        userKey = AppState.getDefaultString();
        loadingDialog = new LoadingDialog(this, getString(R.string.loaddialog_qrying_tips));
        // The loading dialog is shown before the first load message is posted. Message 0 on
        // loadHandler is the same message that checkCachedData re-posts while the caches are not
        // ready.
        loadingDialog.show();
        loadHandler.sendEmptyMessage(0);

        ActivityInfo.endTraceActivity(this.getClass(). getName());
    }

    // Uses the cached lists once both caches are flagged as ready; otherwise polls again later.
    static void checkCachedData(MassMsgAc ac) {
        if (LoginCacheDataTimer.sp_cache != null) {
            // Both per-user flags must equal 1. A missing flag or any other value counts as not
            // ready.
            if (LoginCacheDataTimer.sp_cache.getInt(ac.userKey + "_custom", 0) == 1
                    && LoginCacheDataTimer.sp_cache.getInt(ac.userKey + "_oper", 0) == 1) {
                // Each cache string is parsed only when it is non-empty, and its "datalist" array
                // becomes customCache or operCache. An empty string leaves the previous field
                // value untouched.
                if (LeaveHelper.isNotEmpty(DFPreferenceUtils.getCustomCache(ac))) {
                    ac.customCache = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(ac)).getJSONArray("datalist");
                }
                if (LeaveHelper.isNotEmpty(DFPreferenceUtils.getOperCache(ac))) {
                    ac.operCache = JSONObject.parseObject(DFPreferenceUtils.getOperCache(ac)).getJSONArray("datalist");
                }
                // Messages 0, 2 and 3 go to uiHandler in this order, and only after both flags
                // were seen. Setting dataLoaded then stops further polling.
                ac.uiHandler.sendEmptyMessage(0);
                ac.uiHandler.sendEmptyMessage(2);
                ac.uiHandler.sendEmptyMessage(3);
                ac.dataLoaded = true;
            }
            // If the caches are not ready, polls again after retryDelay ms (100 by default). When
            // sp_cache is null nothing is queued, so polling stops.
            if (!ac.dataLoaded) {
                ac.loadHandler.sendEmptyMessageDelayed(0, ac.retryDelay);
            }
        }
    }

    final void refreshSelection() {

        // Both lists are rebuilt from scratch on each call, so they mirror the current checked
        // flags of customers and staffs.
        selectedCustomerIds.clear();
        selectedStaffIds.clear();

        // Names and ids each get a trailing comma. For checked customers A (id 1) and B (id 2),
        // the text becomes "A,B," plus checkedNames, and the tag becomes "1,2," + "," +
        // checkedIds.
        String customerNames = "";
        String customerIds = "";
        for (CustomerItem customerItem : customers) {
            if (!customerItem.checked) continue;
            String customerName = customerItem.name;
            String customerId = customerItem.customId;
            customerNames = customerNames + customerName + ",";
            customerIds = customerIds + customerId + ",";
            // For customers, the full label string goes to the selection list rather than the bare
            // id.
            selectedCustomerIds.add(customerItem.label);
        }

        for (SmsGroupMember smsGroupMember : staffs) {
            if (!smsGroupMember.checked) continue;
            String operName = smsGroupMember.operName;
            customerNames = customerNames + operName + ",";
            String operId = smsGroupMember.operId;
            customerIds = customerIds + operId + ",";
            // In task mode the staff name is collected. Otherwise the remark string from
            // parseStaffs is collected, which packs name, mobile number and id.
            if (fromTask) {
                selectedStaffIds.add(smsGroupMember.operName);
                continue;
            }
            selectedStaffIds.add(smsGroupMember.remark);
        }
        choiceText.setText(customerNames + checkedNames);
        choiceText.setTag(customerIds + "," + checkedIds);
    }

    /**
     * Builds one CustomerItem per JSON object, in array order. Values pass through toStringSafe,
     * and ac.pinyinHelper must already be set, as onCreate does.
     */
    static List<CustomerItem> parseCustomers(MassMsgAc ac, JSONArray array) {
        List<CustomerItem> list = new ArrayList<CustomerItem>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            CustomerItem item = new CustomerItem();
            int selecter_unselected_icon = R.drawable.selecter_unselected_icon;
            item.name = LeaveHelper.toStringSafe(jsonObject.get("customname"));
            // The label joins name, mobile number, a fixed text segment and customer id with
            // slashes. For example, name Li, mobile 139 and id 7 give "Li/139/<segment>/7";
            // refreshSelection passes this label on as the recipient entry.
            item.label = item.name + "/" + LeaveHelper.toStringSafe(jsonObject.get("mobileno"))
                    + "/\u5ba2\u6237/" + LeaveHelper.toStringSafe(jsonObject.get("customid"));
            item.customId = LeaveHelper.toStringSafe(jsonObject.get("customid"));
            item.mobileNo = LeaveHelper.toStringSafe(jsonObject.get("mobileno"));
            item.companyName = LeaveHelper.toStringSafe(jsonObject.get("custcompanyname"));
            item.shortName = LeaveHelper.toStringSafe(jsonObject.get("customshort"));
            item.departName = LeaveHelper.toStringSafe(jsonObject.get("custdepartname"));
            item.workRemark = LeaveHelper.toStringSafe(jsonObject.get("workremark"));
            item.remark = LeaveHelper.toStringSafe(jsonObject.get("remark"));
            item.sex = LeaveHelper.toStringSafe(jsonObject.get("customsex"));
            item.pinyin = ac.pinyinHelper.toPinyin(item.name);
            String sortString = CharacterParser.firstLetter(item.pinyin);
            // Only a single uppercase letter A to Z becomes the sort letter. Any other
            // first-letter result, such as a digit or symbol, groups the item under "#".
            if (sortString.matches("[A-Z]")) {
                item.sortLetter = sortString.toUpperCase();
            } else {
                item.sortLetter = "#";
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Uses the same mapping as parseCustomers for staff rows: the value under "a" is the name, "b"
     * the mobile number and "c" the id.
     */
    static List<SmsGroupMember> parseStaffs(MassMsgAc ac, JSONArray array) {
        List<SmsGroupMember> list = new ArrayList<SmsGroupMember>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            SmsGroupMember member = new SmsGroupMember();
            int selecter_unselected_icon = R.drawable.selecter_unselected_icon;
            member.operName = LeaveHelper.toStringSafe(jsonObject.get("a"));
            // remark packs name, mobile number, a fixed text segment and id with slashes. Outside
            // task mode, refreshSelection collects this string as the recipient entry.
            member.remark = member.operName + "/" + LeaveHelper.toStringSafe(jsonObject.get("b"))
                    + "/\u5458\u5de5/" + LeaveHelper.toStringSafe(jsonObject.get("c"));
            member.operId = LeaveHelper.toStringSafe(jsonObject.get("c"));
            member.mobileNo = LeaveHelper.toStringSafe(jsonObject.get("b"));
            member.pinyin = ac.pinyinHelper.toPinyin(member.operName);
            String sortString = CharacterParser.firstLetter(member.pinyin);
            if (sortString.matches("[A-Z]")) {
                member.sortLetter = sortString.toUpperCase();
            } else {
                member.sortLetter = "#";
            }
            list.add(member);
        }
        return list;
    }

    /**
     * Rebuilds the customer adapter contents for a search string. An empty or null filter shows
     * every customer.
     */
    static void filterCustomers(MassMsgAc ac, String filter) {
        List<CustomerItem> list = new ArrayList<CustomerItem>();
        if (ac.customers == null) {
            ac.customers = new ArrayList<CustomerItem>();
        }
        if (!TextUtils.isEmpty(filter)) {
            list.clear();
            // Matching walks customerNames by index and takes the customer at the same index.
            // customerNames must therefore line up one for one with customers and be no longer
            // than it.
            for (int i = 0; i < ac.customerNames.size(); i++) {
                if (ac.customerNames.get(i).contains(filter)) {
                    list.add(ac.customers.get(i));
                }
            }
        } else {
            // With no filter the list is ac.customers itself, so the sort below reorders the
            // stored customer list in place.
            list = ac.customers;
        }
        // When no adapter exists yet, the filter result is dropped and nothing is sorted.
        if (ac.customerAdapter != null) {
            Collections.sort(list, ac.customerComparator);
            if (!TextUtils.isEmpty(filter)) {
                // hideCheck is true while a filter is active and false otherwise; selectAll reads
                // this flag for staff.
                ac.customerAdapter.hideCheck = true;
            } else {
                ac.customerAdapter.hideCheck = false;
            }
            ac.customerAdapter.setContacts(list);
        }
    }

    /**
     * Staff version of filterCustomers, with the same null handling, the same in-place sort on an
     * empty filter and the same hideCheck rule.
     */
    static void filterStaffs(MassMsgAc ac, String filter) {
        List<SmsGroupMember> list = new ArrayList<SmsGroupMember>();
        if (ac.staffs == null) {
            ac.staffs = new ArrayList<SmsGroupMember>();
        }
        if (!TextUtils.isEmpty(filter)) {
            list.clear();
            for (SmsGroupMember member : ac.staffs) {
                String name = member.operName;
                // A staff member matches when the name contains the filter or the converted name
                // starts with it. For example, filter "zh" keeps a name whose converted string
                // begins with "zh" even if the name itself lacks those letters.
                if (name.indexOf(filter) == -1 && !ac.pinyinHelper.toPinyin(name).startsWith(filter)) {
                    continue;
                }
                list.add(member);
            }
        } else {
            list = ac.staffs;
        }
        if (ac.staffAdapter != null) {
            Collections.sort(list, ac.staffComparator);
            if (!TextUtils.isEmpty(filter)) {
                ac.staffAdapter.hideCheck = true;
            } else {
                ac.staffAdapter.hideCheck = false;
            }
            ac.staffAdapter.setPhones(list);
        }
    }

    /**
     * Collects customer entries first, then staff entries, into "recvoper". Department picks
     * travel separately as checkedIds and checkedNames, and only when some were made.
     */
    public void toSendPage(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> selectOperators = new ArrayList<String>();
        selectOperators.addAll(selectedCustomerIds);
        selectOperators.addAll(selectedStaffIds);
        bundle.putStringArrayList("recvoper", selectOperators);
        intent.putExtras(bundle);
        if (checkedIds.length() > 0) {
            intent.putExtra("checkedIds", checkedIds);
            intent.putExtra("checkedNames", checkedNames);
        }
        intent.setClass(this, SmsGroupSendActivity.class);

        // Outside task mode the send screen is started. In task mode nothing is started, and the
        // intent becomes this screen's result for the caller.
        if (!fromTask) {
            this.startActivity(intent);
        } else {

            // choiceText must already carry a tag here; refreshSelection and onActivityResult set
            // it.
            bundle.putString("taskExeStaffIds", choiceText.getTag().toString());
            bundle.putString("taskExeStaff", choiceText.getText().toString());

            // putExtras copies the bundle's entries into the intent, so the two task values added
            // after the first call need this second call to reach the result.
            intent.putExtras(bundle);
            this.setResult(android.app.Activity.RESULT_OK, intent);
        }

        // The screen closes in both modes.
        finish();
    }

    @Override
    public void onClick(View v) {

        CrashTrail.getInstance().onClickEventEnter(v, this);
        int id = v.getId();

        // A click on okButton falls through with no action. Only the three tabs and the title
        // button are handled.
        if (id != R.id.zidingyi_bt_ok) {
            if (id == R.id.ziliaoxiangqing) {
                // Tab 0 shows the customer list and hides the staff list and the custom layout.
                tabIndex = 0;
                this.tabProfile.setBackgroundResource(R.color.kehuziliao_down);
                this.tabProfile.setTextColor(this.getResources().getColor(
                        R.color.white));
                tabRecent.setBackgroundResource(R.color.white);
                tabRecent.setTextColor(this.getResources().getColor(
                        R.color.kehuziliao_down));
                tabVisit.setBackgroundResource(R.color.white);
                tabVisit.setTextColor(this.getResources().getColor(
                        R.color.kehuziliao_down));

                profileLayout.setVisibility(View.VISIBLE);

                customListView.setVisibility(View.VISIBLE);

                operListView.setVisibility(View.GONE);

                customLayout.setVisibility(View.GONE);

            } else if (id == R.id.kehu_zuijinlianxi) {
                // Tab 1 hides both lists and opens MassMsgDeptAc for request 2011.
                tabIndex = 1;
                this.tabProfile.setBackgroundResource(R.color.white);
                this.tabProfile.setTextColor(this.getResources().getColor(
                        R.color.kehuziliao_down));
                tabRecent.setBackgroundResource(R.color.kehuziliao_down);
                tabRecent.setTextColor(this.getResources()
                        .getColor(R.color.white));
                tabVisit.setBackgroundResource(R.color.white);
                tabVisit.setTextColor(this.getResources().getColor(
                        R.color.kehuziliao_down));

                profileLayout.setVisibility(View.VISIBLE);

                customListView.setVisibility(View.GONE);
                operListView.setVisibility(View.GONE);
                customLayout.setVisibility(View.GONE);

                Intent intent = new Intent();
                intent.setClass(this, MassMsgDeptAc.class);

                // Existing department picks are passed on as "userids" and "usernames" and removed
                // from choiceText's text and tag. This lets onActivityResult append the new picks
                // without doubling them: for example, tag "1,2,,9" with checkedIds "9" becomes
                // "1,2,,".
                if (checkedIds.length() > 0) {

                    intent.putExtra("userids", checkedIds);
                    intent.putExtra("usernames", checkedNames);

                    String names = choiceText.getText().toString().replace(checkedNames, "");

                    choiceText.setText(names);

                    String ids = choiceText.getTag().toString().replace(checkedIds, "");

                    choiceText.setTag(ids);
                }

                this.startActivityForResult(intent, 2011);

            } else if (id == R.id.zoufangxiangqing) {
                // Tab 2 hides the profile area and shows the custom layout. With tabIndex 2,
                // selectAll does nothing.
                tabIndex = 2;
                this.tabProfile.setBackgroundResource(R.color.white);
                this.tabProfile.setTextColor(this.getResources().getColor(
                        R.color.kehuziliao_down));
                tabRecent.setBackgroundResource(R.color.white);
                tabRecent.setTextColor(this.getResources().getColor(
                        R.color.kehuziliao_down));
                tabVisit.setBackgroundResource(R.color.kehuziliao_down);
                tabVisit.setTextColor(this.getResources()
                        .getColor(R.color.white));

                profileLayout.setVisibility(View.GONE);

                customLayout.setVisibility(View.VISIBLE);
            } else {
                // title_ok, set up in onCreate, checks every row of the current tab.
                if (id == R.id.title_ok) {
                    selectAll();
                }
            }

        }

    }

    /**
     * Checks every row the adapter currently holds. On tab 0 with an active filter, only the
     * matching customers are checked.
     */
    private void selectAll() {

        if (tabIndex == 0) {
            if (customerAdapter != null) {
                int size = customerAdapter.getCount();
                for (int i = 0; i < size; i++) {
                    customerAdapter.getContact(i).checked = true;
                }
                customerAdapter.notifyDataSetChanged();
                refreshSelection();
            }
        } else if (tabIndex == 1) {

            // For staff, an active filter is cleared first: hideCheck is reset and the search box
            // is emptied before the rows are checked.
            if (staffAdapter.hideCheck) {
                staffAdapter.hideCheck = false;
                filterEdit.setText("");
            }
            int size = staffAdapter.getCount();
            for (int i = 0; i < size; i++) {
                staffAdapter.getPhone(i).checked = true;
            }
            staffAdapter.notifyDataSetChanged();
            // refreshSelection runs after the flags change, so choiceText and the selected-entry
            // lists reflect the new checks.
            refreshSelection();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 2011 that carries data is handled. Anything else keeps the
        // current selection.
        if ((resultCode != android.app.Activity.RESULT_OK)
                || (requestCode != 2011) || (data == null)) {
            return;
        }

        String names = "";
        String ids = "";
        if (choiceText.getText().length() != 0) {
            names = choiceText.getText().toString().replace("checkedClassNames", "");
        }
        // The previous checkedIds are removed from the tag before the new ones are appended. For
        // example, tag "1,2,,9" with old "9" and new "5" ends as "1,2,,5".
        if (choiceText.getTag() != null) {

            ids = choiceText.getTag().toString();
            ids = choiceText.getTag().toString().replace(checkedIds, "");
        }

        // Values returned by MassMsgDeptAc replace the stored department picks. toSendPage and
        // refreshSelection use them from here on.
        checkedIds = data.getStringExtra("checkedids");
        checkedNames = data.getStringExtra("checkedNames");

        choiceText.setText(names + checkedNames);

        choiceText.setTag(ids + checkedIds);

        // Returns to tab 0 with the same view state the first tab button sets.
        tabIndex = 0;
        this.tabProfile.setBackgroundResource(R.color.kehuziliao_down);
        this.tabProfile.setTextColor(this.getResources().getColor(
                R.color.white));
        tabRecent.setBackgroundResource(R.color.white);
        tabRecent.setTextColor(this.getResources().getColor(
                R.color.kehuziliao_down));
        tabVisit.setBackgroundResource(R.color.white);
        tabVisit.setTextColor(this.getResources().getColor(
                R.color.kehuziliao_down));

        profileLayout.setVisibility(View.VISIBLE);

        customListView.setVisibility(View.VISIBLE);

        operListView.setVisibility(View.GONE);

        customLayout.setVisibility(View.GONE);

    }

    private LinearLayout loutTo;
    private TextView tabProfile, tabRecent, tabVisit;
    private LinearLayout profileLayout, customLayout;
    private Button okButton;
    ListView customListView, operListView;
    SmsGroupContactAdapter customerAdapter;
    SmsGroupPhoneAdapter staffAdapter;

    ClearEditText filterEdit;
    LoadingDialog loadingDialog;
    private SideBar sideBar;
    private TextView dialogText, choiceText;
    CharacterParser pinyinHelper;
    EntryKeyComparator customerComparator;
    MemberKeyComparator staffComparator;
    /**
     * Parsed customers and staff. The check flags on their items drive refreshSelection, and the
     * filter methods replace a null list with an empty one.
     */
    List<CustomerItem> customers = new ArrayList<CustomerItem>();
    List<SmsGroupMember> staffs = new ArrayList<SmsGroupMember>();
    /**
     * Recipient entries built by refreshSelection and sent by toSendPage under "recvoper".
     */
    private ArrayList<String> selectedCustomerIds = new ArrayList<String>();
    private ArrayList<String> selectedStaffIds = new ArrayList<String>();
    /**
     * Current tab: 0 for the customer list, 1 for the one that opens MassMsgDeptAc, 2 for the
     * custom layout. selectAll acts only on 0 and 1.
     */
    int tabIndex = 0;
    /**
     * Set in onCreate from the "from" extra. When true, toSendPage returns a result instead of
     * starting the send screen.
     */
    private boolean fromTask = false;
    /**
     * Set once both caches have been read; while it is false, checkCachedData keeps re-posting.
     */
    boolean dataLoaded = false;
    String userKey = "";
    /**
     * Delay in milliseconds between cache polls.
     */
    int retryDelay = 100;
    /**
     * The "datalist" arrays read from the stored JSON caches. Both stay null until checkCachedData
     * finds non-empty caches.
     */
    JSONArray operCache, customCache;
    /**
     * Department picks returned from MassMsgDeptAc, appended after the customer and staff picks in
     * choiceText. Both stay empty until a pick is made.
     */
    private String checkedNames = "";
    private String checkedIds = "";

    /**
     * Names searched by filterCustomers, indexed in step with customers.
     */
    List<String> customerNames = new ArrayList<String>();

    /**
     * uiHandler receives messages 0, 2 and 3 once the caches are read. loadHandler receives
     * message 0 for each poll.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new MassMsgHandler(this);

    Handler loadHandler = new MassMsgReloadHandler(this);
}
