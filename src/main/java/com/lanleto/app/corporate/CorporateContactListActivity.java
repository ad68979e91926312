/*
 * Shows the company directory in two views, a department tree and a flat person list, switched by
 * the two header tabs. onCreate binds the views and calls loadContacts. Through retryHandler, this
 * polls the shared-preference cache every retryDelay ms until the readiness flags show that the
 * operator and department caches are ready. loadAllOperCache or loadOperCache then parses them
 * into datalist and cacheoper_array and sends message 0 to handler. filledData turns rows into
 * sortable person models. filledData2 builds one department level and pushes it onto
 * nowdepartstack, which return_btn and the back key pop. In choice mode (extra choiceoper "true")
 * the current operator is left out of the lists.
 */
package com.lanleto.app.corporate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.lanleto.app.corporate.adapter.CorporateDepartSortAdapter;
import com.lanleto.app.corporate.adapter.CorporateSortAdapter;
import com.lanleto.app.corporate.handler.CorporateSortComparator;
import com.lanleto.app.corporate.handler.DepartSortComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 企业通讯录主界面
 */
@Instrumented
public class CorporateContactListActivity extends CommonJsonActivity implements View.OnClickListener {

	private SideBar sideBar;
	private TextView dialog;
	ProgressBar prgb;
	CorporateSortAdapter adapter;
	CorporateDepartSortAdapter departadapter;
	ClearEditText chararcterFilterEdit;
	/**
	 * 汉字转换成拼音的类
	 */
	CharacterParser characterParser;
	/**
	 * The full person list; filterData reads it, and with an empty filter it shows this same list
	 * object.
	 */
	List<CorporateSortModel> SourceDateList;
	/**
	 * The department-view rows that filterData2 searches; return_btn points it at the restored
	 * level.
	 */
	List<CorporateDepartSortModel> departList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	CorporateSortComparator pinyinComparator;
	DepartSortComparator departPinyinComparator;
	ListView sortListView;
	private TextView textview;
	private TextView opertextview;
	ListView departListView;
	private RelativeLayout relativelayout;
	TextView ok;
	/**
	 * The result of the last person filter; with an empty filter it is the same object as
	 * SourceDateList, not a copy.
	 */
	List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();
	List<CorporateDepartSortModel> filterDepartList = new ArrayList<CorporateDepartSortModel>();
	/**
	 * "true" when the screen is opened to pick an operator; null when the extra is absent.
	 * loadContacts uses it to choose between message 0 and message 1.
	 */
	String choiceoper_flag = "";
	/**
	 * 0 while the department tab is active and 1 for the person tab; in person mode return_btn
	 * closes the screen directly.
	 */
	private int qrybydepart =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry, and pans the window instead of resizing it when the
		// search field takes focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.corporatecontact_main);
		CustStatusBarSet.setStatusBar(this);
		prgb = (ProgressBar) findViewById(R.id.titleloading);
		ok = (TextView)findViewById(R.id.title_ok);
		initTitle();
		this.findViewById(R.id.title_add).setVisibility(View.GONE);

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CorporateSortComparator();
		departPinyinComparator = new DepartSortComparator();

		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
		sortListView = (ListView) this.findViewById(R.id.corporateListView);
		sortListView.setOnItemClickListener(operItemListener);

		chararcterFilterEdit = (ClearEditText) this.findViewById(R.id.filter_edit);
		chararcterFilterEdit.setMainContextActivity(this);

		textview = (TextView) this.findViewById(R.id.qrybydepart);
		textview.setOnClickListener(this);
		textview.setBackgroundResource(R.color.kehuziliao_down);
		textview.setTextColor(getResources().getColor(R.color.white));
		opertextview = (TextView) this.findViewById(R.id.qrybyoper);
		opertextview.setOnClickListener(this);

		departListView = (ListView) this
				.findViewById(R.id.corporateDepartListView);// 转换为部门
		departListView.setOnItemClickListener(departItemListener);

		relativelayout = (RelativeLayout) this.findViewById(R.id.operRelaLo);
		Bundle bundle = new Bundle();
		if(getIntent().getExtras() != null)
			bundle = getIntent().getExtras();
		choiceoper_flag = getIntent().getStringExtra("choiceoper");
		// Choice mode shows the choice title. Otherwise the OK button is hidden, but it is still
		// relabelled and given a refresh listener.
		if("true".equals(choiceoper_flag)){
			((TextView)findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.title_text)).setText(R.string.operator_contact_title_choice);
		}else{
			((TextView)findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.title_text)).setText(R.string.operator_contact_title);
			ok.setVisibility(View.GONE);
			ok.setText("刷新");
			ok.setOnClickListener(new ContactListRefreshClickListener(this));
		}
		AppState.getInstance();
		// userId becomes the prefix of the cache-readiness keys, for example userId + "_operall"
		// and userId + "_depart".
		userId = AppState.getDefaultString();
		// Loading starts last, after every view it may touch has been bound.
		loadContacts();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	// 为ListView填充人员数据
	static List<CorporateSortModel> filledData(CorporateContactListActivity activity, JSONArray array) {
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();

		// Builds one model per array entry without sorting; the section letter comes from the
		// first letter of the name's pinyin.
		for (int i = 0; i < array.size(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(LeaveHelper.toStringSafe(jsonObject.get("opername")));
			sortModel.setMobileno(LeaveHelper.toStringSafe(jsonObject.get("mobileno")));
			sortModel.setOpersex(LeaveHelper.toStringSafe(jsonObject.get("opersex")));
			sortModel.setDepartname(LeaveHelper.toStringSafe(jsonObject.get("departname")));
			sortModel.setOperid(LeaveHelper.toStringSafe(jsonObject.get("operid")));
			//汉字转换成拼音
			String pinyin = activity.characterParser.toPinyin(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			String sortString = CharacterParser.firstLetter(pinyin);

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			// 选择模式下不列出当前操作员本人
			if ("true".equals(activity.choiceoper_flag)) {
				// Choice mode drops the row whose operid equals the logged-in operator's id, so
				// the user is not offered as a choice.
				if (!AppState.getInstance().operId.equals(sortModel.getOperid())) {
					mSortList.add(sortModel);
				}
			} else {
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	// 为ListView填充当前部门下的部门和人员数据
	static List<CorporateDepartSortModel> filledData2(CorporateContactListActivity activity, JSONArray array) {
		List<CorporateDepartSortModel> mSortList = new ArrayList<CorporateDepartSortModel>();

		for (int i = 0; i < array.size(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			// A non-empty stack means a level is already shown, so this call lists the children of
			// parent_departid. An empty stack means the first build from the top.
			if (activity.nowdepartstack != null && activity.nowdepartstack.size() != 0) {
				// 取当前父部门的下级部门
				String pardepartid = LeaveHelper.toStringSafe(jsonObject.get("pardepartid"));
				// Children are matched by exact string equality on pardepartid, so parent_departid
				// must already hold the department being opened.
				if (activity.parent_departid.equals(pardepartid)) {
					CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
					sortModel.setDepartname(LeaveHelper.toStringSafe(jsonObject.get("departname")));
					sortModel.setDepartid(LeaveHelper.toStringSafe(jsonObject.get("departid")));
					sortModel.setDepartlvl(LeaveHelper.toStringSafe(jsonObject.get("departlvl")));
					sortModel.setPardepartid(LeaveHelper.toStringSafe(jsonObject.get("pardepartid")));
					sortModel.setDepart(true);
					String pinyin = activity.characterParser.toPinyin(sortModel.getDepartname());
					String sortString = CharacterParser.firstLetter(pinyin);
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					if ("true".equals(activity.choiceoper_flag)) {
						if (!AppState.getInstance().operId.equals(sortModel.getOperid())) {
							mSortList.add(sortModel);
						}
					} else {
						mSortList.add(sortModel);
					}
				}
			} else {
				// 首次进入：列出二级部门，并记录一级部门作为父部门
				String departlvl = LeaveHelper.toStringSafe(jsonObject.get("departlvl"));
				// On the first build every level-2 department is listed whatever its parent. A
				// level-1 entry only records its id, and if there are several level-1 entries the
				// last one read wins.
				if ("2".equals(departlvl)) {
					CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
					sortModel.setDepartname(LeaveHelper.toStringSafe(jsonObject.get("departname")));
					sortModel.setDepartid(LeaveHelper.toStringSafe(jsonObject.get("departid")));
					sortModel.setDepartlvl(LeaveHelper.toStringSafe(jsonObject.get("departlvl")));
					sortModel.setPardepartid(LeaveHelper.toStringSafe(jsonObject.get("pardepartid")));
					sortModel.setDepart(true);
					String pinyin = activity.characterParser.toPinyin(sortModel.getDepartname());
					String sortString = CharacterParser.firstLetter(pinyin);
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					if ("true".equals(activity.choiceoper_flag)) {
						if (!AppState.getInstance().operId.equals(sortModel.getOperid())) {
							mSortList.add(sortModel);
						}
					} else {
						mSortList.add(sortModel);
					}
				} else if ("1".equals(departlvl)) {
					activity.parent_departid = LeaveHelper.toStringSafe(jsonObject.get("departid"));
				}
			}
		}
		// 当前父部门下的人员
		for (int i = 0; i < activity.datalist.size(); i++) {
			JSONObject jsonObject = activity.datalist.getJSONObject(i);
			if (activity.parent_departid.equals(LeaveHelper.toStringSafe(jsonObject.get("departid")))) {
				CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
				sortModel.setOpername(LeaveHelper.toStringSafe(jsonObject.get("opername")));
				sortModel.setMobileno(LeaveHelper.toStringSafe(jsonObject.get("mobileno")));
				sortModel.setDepartname(LeaveHelper.toStringSafe(jsonObject.get("departname")));
				sortModel.setOperid(LeaveHelper.toStringSafe(jsonObject.get("operid")));
				sortModel.setDepart(false);
				// 汉字转换成拼音
				String pinyin = activity.characterParser.toPinyin(sortModel.getOpername());
				sortModel.setSortFirstHanzi(pinyin);
				String sortString = CharacterParser.firstLetter(pinyin);
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				if ("true".equals(activity.choiceoper_flag)) {
					if (!AppState.getInstance().operId.equals(sortModel.getOperid())) {
						mSortList.add(sortModel);
					}
				} else {
					mSortList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序源数据
		Collections.sort(mSortList, activity.departPinyinComparator);
		activity.nowdepartstack.add(mSortList);
		return mSortList;
	}

	// 读取全部人员和部门的缓存，未就绪时延迟重试
	static void loadAllOperCache(CorporateContactListActivity activity) {
		// Goes on only once sp_cache exists and both the "_operall" and "_depart" flags for this
		// userId equal 1; for example, userId "u1" needs the keys "u1_operall" and "u1_depart".
		if (LoginCacheDataTimer.sp_cache != null
				&& LoginCacheDataTimer.sp_cache.getInt(String.valueOf(activity.userId) + "_operall", 0) == 1
				&& LoginCacheDataTimer.sp_cache.getInt(String.valueOf(activity.userId) + "_depart", 0) == 1) {
			// Each parse falls back to an empty object or array, so a missing cache still leaves
			// datalist and cacheoper_array non-null for the handler.
			activity.ret = JSONObject.parseObject(DFPreferenceUtils.getOperAllCache(activity));
			if (activity.ret == null) {
				activity.ret = new JSONObject();
			}
			activity.datalist = activity.ret.getJSONArray("datalist");
			if (activity.datalist == null) {
				activity.datalist = new JSONArray();
			}
			activity.cacheoper_json = JSONObject.parseObject(DFPreferenceUtils.getDepartCache(activity));
			if (activity.cacheoper_json == null) {
				activity.cacheoper_json = new JSONObject();
			}
			activity.cacheoper_array = activity.cacheoper_json.getJSONArray("datalist");
			if (activity.cacheoper_array == null) {
				activity.cacheoper_array = new JSONArray();
			}
			// Message 0 goes to handler, not to retryHandler, to report that the data has been
			// parsed.
			activity.handler.sendEmptyMessage(0);
			activity.cacheLoaded = true;
		}
		// While the flags are not set, message 0 is queued on retryHandler after retryDelay ms
		// (100 by default); nothing here limits the number of attempts. Once cacheLoaded is true,
		// no more retries are queued.
		if (!activity.cacheLoaded) {
			activity.retryHandler.sendEmptyMessageDelayed(0, activity.retryDelay);
		}
	}

	// 读取人员和部门的缓存，未就绪时延迟重试
	static void loadOperCache(CorporateContactListActivity activity) {
		// Works like loadAllOperCache, but checks the "_oper" flag, reads getOperCache and retries
		// with message 1.
		if (LoginCacheDataTimer.sp_cache != null
				&& LoginCacheDataTimer.sp_cache.getInt(String.valueOf(activity.userId) + "_oper", 0) == 1
				&& LoginCacheDataTimer.sp_cache.getInt(String.valueOf(activity.userId) + "_depart", 0) == 1) {
			activity.ret = JSONObject.parseObject(DFPreferenceUtils.getOperCache(activity));
			if (activity.ret == null) {
				activity.ret = new JSONObject();
			}
			activity.datalist = activity.ret.getJSONArray("datalist");
			if (activity.datalist == null) {
				activity.datalist = new JSONArray();
			}
			activity.cacheoper_json = JSONObject.parseObject(DFPreferenceUtils.getDepartCache(activity));
			if (activity.cacheoper_json == null) {
				activity.cacheoper_json = new JSONObject();
			}
			activity.cacheoper_array = activity.cacheoper_json.getJSONArray("datalist");
			if (activity.cacheoper_array == null) {
				activity.cacheoper_array = new JSONArray();
			}
			activity.handler.sendEmptyMessage(0);
			activity.cacheLoaded = true;
		}
		if (!activity.cacheLoaded) {
			activity.retryHandler.sendEmptyMessageDelayed(1, activity.retryDelay);
		}
	}

	final void loadContacts() {
		prgb.setVisibility(View.VISIBLE);
		// Without a network only a toast appears, the progress bar stays visible and nothing is
		// queued.
		if (!LeaveHelper.isNetworkAvailable(this)) {
			showToast(R.string.net_error);
		} else {
			// An empty choice flag queues message 0 and any other value queues message 1; these
			// are the same codes that loadAllOperCache and loadOperCache use for their retries.
			if(LeaveHelper.isEmpty(choiceoper_flag))
				retryHandler.sendEmptyMessage(0);
			//否则为选择时的调用
			else
				retryHandler.sendEmptyMessage(1);
		}
	}

	String userId = "";

	/**
	 * 根据输入框中的值来过滤数据并更新ListView(按人员)
	 */
	static void filterData(CorporateContactListActivity activity, String filterStr) {
		// A fresh list is made on each call. With an empty filter it is replaced by SourceDateList
		// itself, so the sort below reorders the source list in place.
		activity.filterDateList = new ArrayList<CorporateSortModel>();
		if (activity.SourceDateList == null) {
			activity.SourceDateList = new ArrayList<CorporateSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			activity.filterDateList = activity.SourceDateList;
		} else {
			activity.filterDateList.clear();
			for (CorporateSortModel sortModel : activity.SourceDateList) {
				String name = sortModel.getOpername();
				// A name is kept when it contains the filter anywhere or when its pinyin starts
				// with the filter. Both checks are case-sensitive, so a pinyin match needs the
				// filter in the letter case that toPinyin produces.
				if (name.indexOf(filterStr.toString()) == -1
						&& !activity.characterParser.toPinyin(name).startsWith(filterStr.toString())) {
					continue;
				}
				activity.filterDateList.add(sortModel);
			}
		}
		// 根据a-z进行排序
		Collections.sort(activity.filterDateList, activity.pinyinComparator);
		// The adapter goes into search mode only for a non-empty filter; adapter must already be
		// non-null when this runs.
		if (!TextUtils.isEmpty(filterStr)) {
			activity.adapter.setSearchMode(true);
		} else {
			activity.adapter.setSearchMode(false);
		}
		activity.adapter.updateListView(activity.filterDateList);
	}

	/***
	 * 根据输入框中的值来过滤数据并更新ListView(按部门)
	 */
	static void filterData2(CorporateContactListActivity activity, String filterStr) {
		activity.filterDepartList = new ArrayList<CorporateDepartSortModel>();
		if (activity.departList == null) {
			activity.departList = new ArrayList<CorporateDepartSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			activity.filterDepartList = activity.departList;
		} else {
			activity.filterDepartList.clear();
			for (CorporateDepartSortModel sortModel : activity.departList) {
				String name = sortModel.getDepartname();
				// Because of operator precedence this reads as (name not empty and contains the
				// filter) or (pinyin starts with the filter), so an empty name is still tested by
				// its pinyin. Unlike filterData, the results are not re-sorted, and departadapter
				// must already exist.
				if (LeaveHelper.isNotEmpty(name) && name.indexOf(filterStr.toString()) != -1
						|| activity.characterParser.toPinyin(name).startsWith(filterStr.toString())) {
					activity.filterDepartList.add(sortModel);
				}
			}
		}
		if (!TextUtils.isEmpty(filterStr)) {
			activity.departadapter.setSearchMode(true);
		} else {
			activity.departadapter.setSearchMode(false);
		}
		activity.departadapter.updateListView(activity.filterDepartList);
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
			// Department tab: shows the department list, hides the person section, swaps the tab
			// colours and sets the department search hint.
			case R.id.qrybydepart:
				qrybydepart = 0;
				chararcterFilterEdit.setHint(R.string.txl_qrybydepart_hint_tx);
				textview.setBackgroundResource(R.color.kehuziliao_down);
				textview.setTextColor(getResources().getColor(R.color.white));
				opertextview.setBackgroundResource(R.color.white);
				opertextview.setTextColor(getResources().getColor(R.color.kehuziliao_down));
				departListView.setVisibility(View.VISIBLE);
				relativelayout.setVisibility(View.GONE);
				
				break;
			// Person tab: the reverse, with the person search hint.
			case R.id.qrybyoper:
				qrybydepart = 1;
				chararcterFilterEdit.setHint(R.string.txl_qrybyoper_hint_tx);
				textview.setBackgroundResource(R.color.white);
				textview.setTextColor(getResources()
						.getColor(R.color.kehuziliao_down));
				opertextview.setBackgroundResource(R.color.kehuziliao_down);
				opertextview.setTextColor(getResources().getColor(R.color.white));
				departListView.setVisibility(View.GONE);
				relativelayout.setVisibility(View.VISIBLE);

				break;
			case R.id.zidingyi_bt_ok:
				
				break;
		}
	}
	/**
	 * The department cache rows and the object they were parsed from; the cache loaders fill both.
	 */
	JSONArray cacheoper_array;
	JSONObject cacheoper_json = new JSONObject();

	/**
	 * 当前使用的组织节点.
	 */
	List<List<CorporateDepartSortModel>> nowdepartstack = new ArrayList<List<CorporateDepartSortModel>>();
	/**
	 * The id of the department whose child departments and members the next filledData2 call
	 * collects; the first build sets it from the level-1 entry.
	 */
	String parent_departid = "";
	// 缓存数据是否已读取
	boolean cacheLoaded = false;
	// 缓存未就绪时的重试间隔(毫秒)
	int retryDelay = 100;

	/**
	 * Created along with the instance, so it exists before onCreate starts loading; it receives
	 * message 0 once the cache data has been parsed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ContactListHandler(this);

	// 返回上一级部门，已在顶层或按人员查看时退出
	@Override
	public void return_btn(View view) {
		// In person mode, back always closes the screen.
		if(qrybydepart == 1){
			finish();
		}else{
			// With more than one level, the top level is popped and the previous one is shown
			// again. departList is pointed at a list holding that level's rows, so a later
			// filterData2 searches the restored level.
			if(nowdepartstack.size() > 1){
				nowdepartstack.remove(nowdepartstack.size() - 1);
				departadapter.updateListView(nowdepartstack.get(nowdepartstack.size() - 1));
				filterDepartList.clear();
				filterDepartList.addAll(nowdepartstack.get(nowdepartstack.size() - 1));
				departList = filterDepartList;
			}else{
				// At the top level the stack is emptied, so a later filledData2 call would start
				// again from the top, and then the screen closes.
				nowdepartstack.clear();
				finish();
			}
		}
	}

	/** 返回键按返回按钮处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		boolean handled = false;
		switch (keyCode) {
		// Back is consumed here and sent to return_btn, so it climbs department levels one at a
		// time instead of closing the screen at once; other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			return_btn(null);
			handled = true;
			break;
		}
		return handled ? handled : super.onKeyDown(keyCode, e);
	}

	/**
	 * Each call runs ContactListLoadTask on a new background thread.
	 */
	static void startLoadThread(CorporateContactListActivity activity) {
		new Thread(new ContactListLoadTask(activity)).start();
	}

	// 人员列表的点击监听
	private AdapterView.OnItemClickListener operItemListener = new ContactListItemClickListener(this);

	/**
	 * 部门列表的点击监听
	 */
	private AdapterView.OnItemClickListener departItemListener = new DepartListItemClickListener(this);

	/**
	 * 轮询读取缓存数据
	 */
	Handler retryHandler = new ContactListMessageHandler(this);
}
