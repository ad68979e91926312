/*
 * Shows an operator's customers as a filterable list indexed by letter, and holds the requests
 * that delete them. onCreate copies query values from the intent into paraMap, shows a loading
 * dialog and sends message 0 to loadHandler. checkCache reads the login cache once its customer
 * flag for userKey is set; until then it re-sends message 0 to loadHandler after retryDelay ms.
 * parseCustomList turns JSON rows into CustomInfo with pinyin and a sort letter, and filterData
 * narrows allCustomers into filteredCustomers for the adapter. When the condition screen started
 * with request 2222 returns an operator, a background thread reloads the list, and the static
 * delete helpers leave their reply in responseJson.
 */
package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.adapter.CustomerIndexAdapter;
import com.lanleto.app.custom.person.handler.PersonSortComparator;
import com.lanleto.app.custom.person.model.CustomInfo;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.common.NormalOperCondiActivity;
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
public class CustomQryAc extends CommonJsonActivity implements View.OnClickListener {
    TextView customCountView;
    String companyName;
    String customName;
    String operId;
    String dutyId;
    String customLevel;
    LoadingDialog loadingDialog;
    Handler handler;
    ListView listView;
    private SideBar sideBar;
    private TextView dialogText;
    CustomerIndexAdapter adapter;
    private ClearEditText filterEdit;
    CharacterParser pinyinUtils;
    PersonSortComparator comparator;
    @SuppressLint("HandlerLeak")
	Handler listHandler;
    /**
     * Ids of the customer in the last delete request; deleteCustom sets them, and they stay set
     * after it returns.
     */
    String delCompanyId = "";
    String delOperId = "";
    String delCustomId = "";
    String serverMsg = "";
    /**
     * allCustomers holds every parsed customer and filteredCustomers is what the adapter shows;
     * with an empty filter both fields point to the same list object.
     */
    List<CustomInfo> allCustomers = new ArrayList();
    List<CustomInfo> filteredCustomers = new ArrayList();
    /**
     * Set by checkCache once the cache flag has been seen; while it is false, checkCache queues
     * message 0 on loadHandler again.
     */
    boolean cacheLoaded = false;
    /**
     * Prefix of the cache flag key, so the flag read is userKey + "_custom"; onCreate sets it from
     * AppState.
     */
    String userKey = "";
    /**
     * Delay in milliseconds between cache checks; with 100, ten checks span about one second.
     */
    int retryDelay = 100;
    View placeholderView = null;
    String cachedJson = "";
    /**
     * Operator chosen on the condition screen; when empty, checkCache reads the default customer
     * cache, otherwise it parses cachedJson.
     */
    String selectedOperId = "";
    private String selectedOperName = "";
    public String choiceCustom;
    Handler loadHandler;
    Runnable loadRunnable;
    Runnable refreshRunnable;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;

    private RelativeLayout titleBackLayout;
    private TextView titleText;

    private ImageView titleAddIcon;
    private RelativeLayout titleAddLayout;

    /**
     * The handlers are created here with no looper argument, so they bind to the looper of the
     * thread that builds the activity.
     */
    public CustomQryAc() {
        this.loadHandler = new CustomQryHandler(this);
        this.listHandler = new CustomQryHandler2(this);
        this.loadRunnable = new DeleteConfirmRunnable2(this);
        this.refreshRunnable = new DeleteReasonRunnable(this);
        new Handler();
        this.itemClickListener = new CustomQryItemClickListener(this);
        this.itemLongClickListener = new CustomItemLongClickListener2(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // startTraceActivity and endTraceActivity bracket the whole of onCreate, so new setup
        // steps belong between them.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The keyboard stays closed on entry and the window pans, rather than shrinking, when it
        // opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.setContentView(R.layout.customchoice_main);
        //添加沉浸式状态栏
        CustStatusBarSet.setStatusBar(CustomQryAc.this);

        this.customCountView = (TextView)this.findViewById(R.id.myCoutomCount);
        // Missing extras are replaced by an empty Bundle, so the getString calls below return null
        // instead of failing.
        Bundle inputData = this.getIntent().getExtras();
        if (null == inputData) {
            inputData = new Bundle();
        }

        this.choiceCustom = inputData.getString("choicecustom");
        this.titleText = (TextView)this.findViewById(R.id.title_bean);

        this.titleText.setText(R.string.gongzuo_kehu);

        this.titleBackLayout = (RelativeLayout)this.findViewById(R.id.title_back);
        this.titleBackLayout.setOnClickListener(this);

        this.titleAddIcon = (ImageView)this.findViewById(R.id.title_add);
        this.titleAddIcon.setBackgroundResource(R.drawable.actionbar_search_icon);

        this.titleAddLayout = (RelativeLayout)this.findViewById(R.id.title_add_layout);
        this.titleAddLayout.setOnClickListener(this);

        // With choicecustom "true" or a fromQry extra, the search button is hidden, and request
        // 2222 can't be started from this screen.
        if ("true".equals(this.choiceCustom)) {
            this.titleAddLayout.setVisibility(View.GONE);
        }
        if (this.getIntent().hasExtra("fromQry")){
            this.titleAddLayout.setVisibility(View.GONE);
        }

        this.pinyinUtils = CharacterParser.getInstance();
        this.comparator = new PersonSortComparator();
        this.sideBar = (SideBar)this.findViewById(R.id.sidrbar);
        this.dialogText = (TextView)this.findViewById(R.id.dialog);
        this.sideBar.setTextView(this.dialogText);
        this.sideBar.setOnTouchingLetterChangedListener(new CustomSideBarListener(this));
        this.listView = (ListView)this.findViewById(R.id.listview);
        this.filterEdit = (ClearEditText)this.findViewById(R.id.filter_edit);
        this.filterEdit.setMainContextActivity(this);
        this.filterEdit.addTextChangedListener(new CustomSearchWatcher(this));
        this.handler = new Handler();


        this.companyName = LeaveHelper.trimOrEmpty(inputData.getString("comName"));
        this.customName = LeaveHelper.trimOrEmpty(inputData.getString("cusName"));
        this.operId = LeaveHelper.trimOrEmpty(inputData.getString("OpeID"));
        this.dutyId = LeaveHelper.trimOrEmpty(inputData.getString("DutID"));
        this.customLevel = LeaveHelper.trimOrEmpty(inputData.getString("CusLv"));
        // An empty OpeID falls back to the operator id held by application.
        if (LeaveHelper.isEmpty(this.operId)) {
            this.operId = this.application.operId;
        }
        // All requests of this activity share paraMap, so it is cleared before each set of
        // parameters; the delete helpers overwrite it too.
        this.paraMap.clear();
        this.paraMap.put("custcompanynameqry", this.companyName);
        this.paraMap.put("customname", this.customName);
        this.paraMap.put("operid", this.operId);
        this.paraMap.put("dutyid", this.dutyId);
        this.paraMap.put("customlvlid", this.customLevel);
        // A page size of 100000 asks for all customers in one page; curpageno is passed as given
        // and is null when the extra is absent.
        this.paraMap.put("pagesize", "100000");
        this.paraMap.put("curpageno", inputData.getString("curpageno"));
        this.loadingDialog = new LoadingDialog(this, this.getString(R.string.loaddialog_qrying_tips));
        this.loadingDialog.show();
        AppState.getInstance();
		userKey = AppState.getDefaultString();
        this.loadHandler.sendEmptyMessage(0);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    // Reads the customer list from the login cache once it is ready, otherwise checks again later
    static void checkCache(CustomQryAc ac) {
        // The cache is used only when sp_cache exists and the flag stored under userKey +
        // "_custom" equals 1; any other value, including the default 0, counts as not ready.
        if (LoginCacheDataTimer.sp_cache != null
                && LoginCacheDataTimer.sp_cache.getInt(ac.userKey + "_custom", 0) == 1) {
            if (LeaveHelper.isEmpty(ac.selectedOperId)) {
                ac.ret = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(ac));
            } else {
                ac.ret = JSONObject.parseObject(ac.cachedJson);
            }
            // If parsing yields null, listHandler gets no message, but cacheLoaded is still set
            // below, which ends the checks.
            if (ac.ret != null) {
                ac.datalist = ac.ret.getJSONArray("datalist");
                ac.listHandler.sendEmptyMessage(0);
            }
            ac.cacheLoaded = true;
        }
        if (!ac.cacheLoaded) {
            ac.loadHandler.sendEmptyMessageDelayed(0, ac.retryDelay);
        }
    }

    /**
     * Asks the server to undo the delete of customId. Without network, responseJson is set to null
     * so that an earlier reply is not read; with network it holds the raw reply string, which is
     * not parsed here.
     */
    static void cancelDeleteCustom(CustomQryAc ac, String customId) {
        if (!LeaveHelper.isNetworkAvailable(ac)) {
            ac.showToast(R.string.net_error);
            ac.responseJson = null;
        } else {
            ac.paraMap.clear();
            ac.paraMap.put("customid", customId);
            String params = LeaveHelper.buildRequestXml(ac.application, ac.paraMap);
            ac.responseJson = LeaveHelper.callSoapService(ac.url, ac.namespace, ac.soap_action,
                    ac.getString(R.string.u_customcanceldel_json_method_name), params);
        }
    }

    /**
     * First delete step: it sends deltype 1 with confirm 0 and keeps the three ids in the del
     * fields. paraMap stays filled, and submitDeleteCustom sends it again as it stands unless
     * something changes it between the two calls.
     */
    static void deleteCustom(CustomQryAc ac, String companyId, String operId, String customId) {
        if (!LeaveHelper.isNetworkAvailable(ac)) {
            ac.showToast(R.string.net_error);
            ac.responseJson = null;
        } else {
            ac.delCompanyId = companyId;
            ac.delOperId = operId;
            ac.delCustomId = customId;
            ac.paraMap.clear();
            ac.paraMap.put("customcompanyid", companyId);
            ac.paraMap.put("operid", operId);
            ac.paraMap.put("deltype", "1");
            ac.paraMap.put("customid", customId);
            ac.paraMap.put("confirm", "0");
            String params = LeaveHelper.buildRequestXml(ac.application, ac.paraMap);
            ac.responseJson = LeaveHelper.callSoapService(ac.url, ac.namespace, ac.soap_action,
                    ac.getString(R.string.u_customdelete_json_method_name), params);
        }
    }

    // Sends the delete request with the parameters already in paraMap
    static void submitDeleteCustom(CustomQryAc ac) {
        if (!LeaveHelper.isNetworkAvailable(ac)) {
            ac.showToast(R.string.net_error);
            // The first step's reply is dropped, so message 5 does not take it for this one.
            ac.responseJson = null;
        } else {
            String params = LeaveHelper.buildRequestXml(ac.application, ac.paraMap);
            // Unlike the other helpers, this one also parses the reply into ret.
            ac.responseJson = LeaveHelper.callSoapService(ac.url, ac.namespace, ac.soap_action,
                    ac.getString(R.string.u_customdelete_json_method_name), params);
            ac.ret = JSONObject.parseObject(ac.responseJson);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = true;
        // Back closes the screen directly instead of using the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else {
            tag = super.onKeyDown(keyCode, event);
        }

        return tag;
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_add_layout:
                Intent it = new Intent(this,NormalOperCondiActivity.class);
                it.putExtra("title", R.string.cus_qry_title);
                it.putExtra("cusqry", true);
                it.putExtra("fromcustom", "true");
                // onActivityResult matches request code 2222 to reload the list for the chosen
                // operator.
                this.startActivityForResult(it, 2222);
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    // Builds the customer list with pinyin and sort letter; entries without a name are skipped
    static List parseCustomList(CustomQryAc ac, JSONArray array) {
        List list = new ArrayList<>();
        // Rows are read in order and rows with an empty customname are dropped, so positions in
        // the result need not match the JSON array.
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
            info.belongType = LeaveHelper.toStringSafe(jsonObject.get("belongtype"));
            if (!LeaveHelper.isEmpty(info.customName)) {
                String pinyin = ac.pinyinUtils.toPinyin(info.customName);
                info.pinyin = pinyin;
                // A pinyin of "zhangsan" gives "Z"; a pinyin starting with a digit or a symbol, or
                // a null pinyin, gives "#".
                String letter = "#";
                if (pinyin != null) {
                    letter = pinyin.substring(0, 1).toUpperCase();
                }
                if (letter.matches("[A-Z]")) {
                    info.sortLetter = letter.toUpperCase();
                } else {
                    info.sortLetter = "#";
                }
                list.add(info);
            }
        }
        return list;
    }

    // Filters the customers by name or pinyin prefix and refreshes the list
    static void filterData(CustomQryAc ac, String filter) {
        ac.filteredCustomers = new ArrayList<>();
        if (ac.allCustomers == null) {
            ac.allCustomers = new ArrayList<>();
        }
        if (TextUtils.isEmpty(filter)) {
            // Because both fields then point to one list, the sort below also reorders
            // allCustomers in place.
            ac.filteredCustomers = ac.allCustomers;
        } else {
            ac.filteredCustomers.clear();
            for (CustomInfo info : ac.allCustomers) {
                String name = info.customName;
                // A customer is kept if the name contains the filter or its pinyin starts with it.
                // For example, filter "li" keeps a name whose pinyin is "liming" even though the
                // name has no Latin letters. Both checks are case-sensitive.
                if (name.indexOf(filter.toString()) == -1 && !ac.pinyinUtils.toPinyin(name).startsWith(filter.toString())) {
                    continue;
                }
                ac.filteredCustomers.add(info);
            }
        }
        Collections.sort(ac.filteredCustomers, ac.comparator);
        // If the adapter does not exist yet, the lists are only stored and sorted.
        if (ac.adapter != null) {
            TextUtils.isEmpty(filter);
            ac.adapter.setCustomers(ac.filteredCustomers);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2222:

                if(resultCode==RESULT_OK)
                {
                    // The returned operid becomes selectedOperId; when it is non-empty, checkCache
                    // parses cachedJson instead of the default cache.
                    this.selectedOperId = LeaveHelper.trimOrEmpty(data.getStringExtra("operid"));

                    if(data.hasExtra("deptid"))
                        data.getStringExtra("deptid");
                    if(data.getStringExtra("opername")!=null)
                    {
                        selectedOperName=data.getStringExtra("opername");
                        // The title becomes the operator's name followed by a fixed suffix.
                        titleText.setText(selectedOperName+"的客户资料");
                    }
                    // A new loading dialog replaces the field, and CustomLoadRunnable runs on its
                    // own thread, so the reload stays off the UI thread.
                    this.loadingDialog = new LoadingDialog(this, "加载中...");
                    this.loadingDialog.show();
                    (new Thread(new CustomLoadRunnable(this))).start();

                }

                break;
            default:
                break;
        }
    }

}
