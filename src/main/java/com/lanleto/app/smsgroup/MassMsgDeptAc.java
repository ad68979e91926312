/*
 * Lets the user pick people for a group SMS and returns their ids and names to the calling screen
 * as a result. onCreate wires the views and starts MassMsgDeptLoadThread. The static helpers take
 * the activity as an argument and fill its fields from the cached people and department JSON. The
 * static checkedOpers map (id to name) holds the selection, and it is cleared before each finish()
 * call here. Two tabs switch between a department list and a searchable people list, and
 * filterMode records which one is showing.
 */
package com.lanleto.app.smsgroup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.handler.CorporateSortComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.smsgroup.adapter.CorporateSortAdapter2;
import com.lanleto.app.smsgroup.adapter.DeptTreeAdapter;
import com.lanleto.app.tree.bean.FileBean;
import com.lanleto.common.CommonJsonActivity;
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
import java.util.Map;

/**
 * 选择地址单
 */
@SuppressLint("ResourceAsColor")
@Instrumented
public class MassMsgDeptAc extends CommonJsonActivity implements OnClickListener {

    private RelativeLayout titleLeftLayout;
    private ClearEditText filterEdit;
    /**
     * Orders the filtered people list in filterOpers.
     */
    CorporateSortComparator sortComparator;
    /**
     * Converts names to pinyin, both for the index letters in buildOperList and for prefix search
     * in the two filters.
     */
    CharacterParser pinyinUtil;
    ListView operListView;
    private TextView dialogText;
    private SideBar sideBar;
    CorporateSortAdapter2 operAdapter;
    /**
     * operList is the full people list; filteredOpers is what the adapter shows. When the keyword
     * is empty, filteredOpers is the same list object as operList, so sorting one sorts the other.
     */
    List<CorporateSortModel> operList;
    List<CorporateSortModel> filteredOpers = new ArrayList<CorporateSortModel>();
    LoadingDialog loadingDialog;
    private TextView departTab;
    private TextView operTab;
    ListView departListView;
    private RelativeLayout operLayout;
    DeptTreeAdapter departAdapter;
    /**
     * Same pairing as operList and filteredOpers, for departments.
     */
    List<CorporateDepartSortModel> departList;
    List<CorporateDepartSortModel> filteredDeparts = new ArrayList<CorporateDepartSortModel>();
    /**
     * Tree nodes are appended by buildFileBeans; nothing in this class clears them.
     */
    List<FileBean> fileBeans = new ArrayList<FileBean>();
    /**
     * 0 means the department tab is showing and 1 means the people tab; return_btn branches on it.
     */
    private int filterMode = 0;
    /**
     * Static, so the selection is shared across instances. It is keyed by operid with the display
     * name as value, which is how title_ok reads it and how buildOperList and buildFileBeans test
     * membership.
     */
    public static HashMap<String, String> checkedOpers = new HashMap<String, String>();
    JSONObject departCache = new JSONObject();
    JSONArray departCacheList;

    /**
     * Each entry is the department list for one level; return_btn pops one level at a time.
     */
    private List<List<CorporateDepartSortModel>> navStack = new ArrayList<List<CorporateDepartSortModel>>();
    /**
     * Filled only when title_ok is pressed with a non-empty selection.
     */
    private String checkedNames = "";
    private String checkedIds = "";

    /**
     * The selection the caller passed in via the "userids" and "usernames" extras; the cancel
     * paths (title_left and the back key) send it back unchanged.
     */
    private String userIds = "";
    private String userNames = "";

    @SuppressLint("HandlerLeak")
	Handler handler = new MassMsgDeptHandler(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Pans instead of resizing and keeps the keyboard hidden on entry, since the search box
        // starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.layout_create_circle);

        CustStatusBarSet.setStatusBar(this);

        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left);
        titleLeftLayout.setOnClickListener(this);
        titleLeftLayout.setVisibility(View.VISIBLE);
        getIntent().hasExtra("fromfile");
        getIntent().hasExtra("fromant");
        // checkedOpers is static, so it is cleared here to stop a previous screen's picks from
        // showing as checked.
        if (checkedOpers != null) {
            checkedOpers.clear();
        }

        // Without this extra, both fields stay empty strings, and a cancel returns empty strings.
        if (getIntent().hasExtra("userids")) {
            userIds = getIntent().getStringExtra("userids");
            userNames = getIntent().getStringExtra("usernames");
        }

        initTitle();
        this.findViewById(R.id.title_add).setVisibility(View.GONE);
        title_ok.setVisibility(View.VISIBLE);
        title_ok.setOnClickListener(this);
        pinyinUtil = CharacterParser.getInstance();
        sortComparator = new CorporateSortComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new MassMsgDeptSideBarListener(
                this));
        operListView = (ListView) findViewById(R.id.corporateListView);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        // The department tab is the default, matching filterMode 0, so the people search box
        // starts hidden.
        filterEdit.setVisibility(View.GONE);
        filterEdit.setMainContextActivity(this);
        // 根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new MassMsgDeptSearchWatcher(this));

        departTab = (TextView) findViewById(R.id.qrybydepart);
        departTab.setOnClickListener(this);
        departTab.setBackgroundResource(R.color.kehuziliao_down);
        departTab.setTextColor(getResources().getColor(R.color.white));
        operTab = (TextView) findViewById(R.id.qrybyoper);
        operTab.setOnClickListener(this);

        departListView = (ListView) findViewById(R.id.corporateDepartListView);
        this.operLayout = (RelativeLayout) findViewById(R.id.operRelaLo);
        Bundle bundle = getIntent().getExtras();
        // Gives the getString calls below a Bundle to read when the intent has no extras; absent
        // keys yield null, which goes to trimOrEmpty.
        if (bundle == null) {
            bundle = new Bundle();
        }
        getIntent().getStringExtra("choiceoper");
        ((TextView) findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText("群发短信:选择人员");

        // paraMap is cleared first so no keys from an earlier request carry over. A page size of
        // 10000 on page 1 asks for everything in a single page.
        paraMap.clear();
        paraMap.put("mobileno", LeaveHelper.trimOrEmpty(bundle
                .getString("mobileno")));
        paraMap.put("departid", LeaveHelper.trimOrEmpty(bundle
                .getString("departid")));
        paraMap.put("pagesize", "10000");
        paraMap.put("curpageno", "1");
        // The loading work runs on a separate thread that is handed this activity.
        new MassMsgDeptLoadThread(this).start();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    // 将人员数据转换为排序模型，并标记已选中的人员
    static List<CorporateSortModel> buildOperList(MassMsgDeptAc activity, JSONArray array) {
        // Reads each JSON object's "a", "b", "g", "j" and "c" keys into name, mobile, sex,
        // department and operid. It marks the model checked when that id is already in
        // checkedOpers.
        List<CorporateSortModel> list = new ArrayList<CorporateSortModel>();
        for (int index = 0; index < array.size(); index++) {
            JSONObject jsonObject = array.getJSONObject(index);
            CorporateSortModel model = new CorporateSortModel();
            model.setOpername(LeaveHelper.toStringSafe(jsonObject.get("a")));
            model.setMobileno(LeaveHelper.toStringSafe(jsonObject.get("b")));
            model.setOpersex(LeaveHelper.toStringSafe(jsonObject.get("g")));
            model.setDepartname(LeaveHelper.toStringSafe(jsonObject.get("j")));
            model.setOperid(LeaveHelper.toStringSafe(jsonObject.get("c")));
            if (checkedOpers != null) {
                if (checkedOpers.containsKey(model.getOperid())) {
                    model.setCheck(true);
                } else {
                    model.setCheck(false);
                }
            }
            // The index letter is the first letter of the pinyin when it is a capital A–Z, and "#"
            // otherwise. For example, a first letter of "W" gives "W", while "3" gives "#".
            String pinyin = activity.pinyinUtil.toPinyin(model.getOpername());
            model.setSortFirstHanzi(pinyin);
            String sortString = CharacterParser.firstLetter(pinyin);
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters("#");
            }
            list.add(model);
        }
        return list;
    }

    // 读取缓存的人员及部门数据
    static void loadData(MassMsgDeptAc activity) {
        // With no network it only shows a toast, and datalist and departCacheList keep whatever
        // values they had.
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            activity.paraMap.put("qrytype", "5");
            LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            // The people list comes from the preference cache, not from the request built just
            // above. datalist is set only when the cached text parses to an object.
            activity.ret = JSONObject.parseObject(DFPreferenceUtils.getOperCache(activity));
            if (activity.ret != null) {
                activity.datalist = activity.ret.getJSONArray("datalist");
            }
            if (activity.datalist != null) {
                activity.datalist.size();
            }
            // The department cache is parsed separately and its "datalist" array becomes
            // departCacheList, which buildFileBeans walks after the people.
            activity.departCache = JSONObject.parseObject(DFPreferenceUtils.getDepartCache(activity));
            activity.departCacheList = activity.departCache.getJSONArray("datalist");
            if (activity.departCacheList != null) {
                activity.departCacheList.size();
            }
        }
    }

    // 按姓名或拼音过滤人员
    static void filterOpers(MassMsgDeptAc activity, String keyword) {
        // An empty keyword shows every person. Otherwise a person matches when the keyword occurs
        // anywhere in the name or is a prefix of the name's pinyin.
        activity.filteredOpers = new ArrayList<CorporateSortModel>();
        if (activity.operList == null) {
            activity.operList = new ArrayList<CorporateSortModel>();
        }
        if (TextUtils.isEmpty(keyword)) {
            activity.filteredOpers = activity.operList;
        } else {
            activity.filteredOpers.clear();
            for (CorporateSortModel model : activity.operList) {
                String opername = model.getOpername();
                if (opername.indexOf(keyword) != -1
                        || activity.pinyinUtil.toPinyin(opername).startsWith(keyword)) {
                    activity.filteredOpers.add(model);
                }
            }
        }
        // Sorting happens on both paths, so the unfiltered list is also left sorted by the
        // comparator.
        Collections.sort(activity.filteredOpers, activity.sortComparator);
        TextUtils.isEmpty(keyword);
        // Needs operAdapter to be set already. The adapter's list is swapped and then notified so
        // the ListView redraws.
        CorporateSortAdapter2 adapter = activity.operAdapter;
        adapter.models = activity.filteredOpers;
        adapter.notifyDataSetChanged();
    }

    // 按部门名称或拼音过滤部门
    static void filterDeparts(MassMsgDeptAc activity, String keyword) {
        // Matching follows the same rules as filterOpers, but the result is only stored in
        // filteredDeparts.
        activity.filteredDeparts = new ArrayList<CorporateDepartSortModel>();
        if (activity.departList == null) {
            activity.departList = new ArrayList<CorporateDepartSortModel>();
        }
        if (TextUtils.isEmpty(keyword)) {
            activity.filteredDeparts = activity.departList;
        } else {
            activity.filteredDeparts.clear();
            for (CorporateDepartSortModel model : activity.departList) {
                String departname = model.getDepartname();
                // Because && binds tighter than ||, the pinyin prefix test runs even when
                // departname is empty.
                if (LeaveHelper.isNotEmpty(departname) && departname.indexOf(keyword) != -1
                        || activity.pinyinUtil.toPinyin(departname).startsWith(keyword)) {
                    activity.filteredDeparts.add(model);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        switch (v.getId()) {
            // Cancel: it still reports RESULT_OK, but with the original userNames and userIds
            // rather than anything picked here.
            case R.id.title_left:
                // 返回原有的选择
                Intent intent = new Intent();
                intent.putExtra("checkedNames", userNames);
                intent.putExtra("checkedids", userIds);
                this.setResult(RESULT_OK, intent);
                if (checkedOpers != null) {
                    checkedOpers.clear();
                }

                finish();
                break;
            case R.id.zidingyi_bt_ok:
                break;
            case R.id.qrybydepart:
                // 切换为部门搜索
                filterEdit.setVisibility(View.GONE);
                filterMode = 0;
                filterEdit.setHint(R.string.txl_qrybydepart_hint_tx);
                departTab.setBackgroundResource(R.color.kehuziliao_down);
                departTab.setTextColor(getResources().getColor(R.color.white));
                operTab.setBackgroundResource(R.color.white);
                operTab.setTextColor(getResources().getColor(
                        R.color.kehuziliao_down));

                departListView.setVisibility(View.VISIBLE);
                operLayout.setVisibility(View.GONE);
                break;
            case R.id.title_ok:
                // Each entry is followed by a comma. For example, {"12":"Li","30":"Wang"} gives
                // ids "12,30," and names "Li,Wang,", in HashMap iteration order rather than the
                // order picked.
                if (checkedOpers != null && checkedOpers.size() != 0) {
                    for (Map.Entry<String, String> entry : checkedOpers.entrySet()) {
                        checkedNames += entry.getValue() + ",";
                        checkedIds += entry.getKey() + ",";
                    }
                    Intent it = new Intent();
                    it.putExtra("checkedNames", checkedNames);
                    it.putExtra("checkedids", checkedIds);
                    this.setResult(RESULT_OK, it);
                    if (checkedOpers != null) {
                        checkedOpers.clear();
                    }

                    finish();
                } else {
                    Toast.makeText(this, "请选择要添加的人", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.qrybyoper:
                // 切换为人员搜索
                filterEdit.setVisibility(View.VISIBLE);
                filterMode = 1;
                filterEdit.setHint(R.string.txl_qrybyoper_hint_tx);
                departTab.setBackgroundResource(R.color.white);
                departTab.setTextColor(getResources().getColor(
                        R.color.kehuziliao_down));
                operTab.setBackgroundResource(R.color.kehuziliao_down);
                operTab.setTextColor(getResources().getColor(R.color.white));

                departListView.setVisibility(View.GONE);
                operLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void return_btn(View v) {
        // In people mode it finishes at once without calling setResult.
        if (filterMode == 1) {
            // 如果是姓名搜索模式，直接返回
            if (checkedOpers != null) {
                checkedOpers.clear();
            }

            finish();
        } else {
            // 部门搜索，返回上一级
            if (navStack.size() > 1) {
                navStack.remove(navStack.size() - 1);
                filteredDeparts.clear();
                filteredDeparts.addAll(navStack.get(navStack.size() - 1));
                departList = filteredDeparts;
            } else {
                // At the top level (one entry or none) the stack and selection are cleared and the
                // screen closes.
                navStack.clear();
                if (checkedOpers != null) {
                    checkedOpers.clear();
                }

                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like title_left, returning the original selection. Returning true
        // consumes the event so the superclass does not handle it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent it = new Intent();
            it.putExtra("checkedNames", userNames);
            it.putExtra("checkedids", userIds);
            this.setResult(RESULT_OK, it);
            checkedOpers.clear();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 将人员和部门数据转换为树节点
    static void buildFileBeans(MassMsgDeptAc activity) {
        // Needs datalist and departCacheList to be non-null, which loadData ensures only after a
        // successful cache read. People come first: "c" is the id, "i" the parent and "a" the
        // name. The label is prefixed with "huma" and a separator character, and the last argument
        // reflects whether the id is in checkedOpers.
        for (int index = 0; index < activity.datalist.size(); index++) {
            JSONObject jsonObject = activity.datalist.getJSONObject(index);
            try {
                long id = Long.parseLong(LeaveHelper.toStringSafe(jsonObject.get("c")));
                long parentId = Long.parseLong(LeaveHelper.toStringSafe(jsonObject.get("i")));
                String name = LeaveHelper.toStringSafe(jsonObject.get("a"));
                if (checkedOpers.containsKey(String.valueOf(id))) {
                    activity.fileBeans.add(new FileBean(id, parentId, "huma\u266b" + name, false, true));
                } else {
                    activity.fileBeans.add(new FileBean(id, parentId, "huma\u266b" + name, false, false));
                }
            } catch (Exception e) {
                // 跳过无法解析的人员
            }
        }
        // Departments use "a" for the id, "b" for the parent and "d" for the name, with the
        // "budept" prefix and true as the fourth argument. This loop has no catch, so a
        // non-numeric id here ends the method with an exception.
        for (int index = 0; index < activity.departCacheList.size(); index++) {
            JSONObject jsonObject = activity.departCacheList.getJSONObject(index);
            long id = Long.parseLong(LeaveHelper.toStringSafe(jsonObject.get("a")));
            long parentId = Long.parseLong(LeaveHelper.toStringSafe(jsonObject.get("b")));
            String name = LeaveHelper.toStringSafe(jsonObject.get("d"));
            // Departments whose "e" value is "1" get no tree node.
            if (!"1".equals(LeaveHelper.toStringSafe(jsonObject.get("e")))) {
                activity.fileBeans.add(new FileBean(id, parentId, "budept\u266b" + name, true, false));
            }
        }
    }

}
