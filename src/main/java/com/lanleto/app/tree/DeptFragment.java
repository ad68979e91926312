/*
 * Shows a company contact directory with two tabs: a department tree and a flat list of people
 * with an A–Z side bar. On start, getServerData posts to loadHandler. loadHandler re-checks cache
 * flags every DURATION ms until both the person and department JSON caches are marked ready. It
 * then posts to handler, which parses the cached rows into sorted lists and adapters. Department
 * browsing keeps a stack of levels in cacheDepartList, whose top is what the department list
 * shows. Refresh downloads fresh caches through xUtils, counts the finished downloads in
 * pendingRefreshDownloads, and then runs the same load path again.
 */
package com.lanleto.app.tree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.CorporateContactDetailActivity;
import com.lanleto.app.corporate.adapter.CorporateDepartSortAdapter;
import com.lanleto.app.corporate.adapter.CorporateSortAdapter;
import com.lanleto.app.corporate.handler.CorporateSortComparator;
import com.lanleto.app.corporate.handler.DepartSortComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.FragmentBean;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.custview.SideBar.OnTouchingLetterChangedListener;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DeptFragment extends FragmentBean {

	private View view;
	ListView sortListView;
	ClearEditText mClearEditText;
	ListView corporateDepartListView;//企业通讯录部门
	CorporateSortAdapter adapter;
	CorporateDepartSortAdapter departAdapter;
	/**
	 * Parsed department cache; its "datalist" array becomes departDataList, which every department
	 * level is built from.
	 */
	JSONObject departRet = new JSONObject();
	JSONArray departDataList;
	private CharacterParser characterParser;
	/**
	 * Every person from the person cache, sorted by the pinyin comparator; the person tab filters
	 * this list.
	 */
	List<CorporateSortModel> SourceDateList;
	TextView title_ok;
	ProgressBar titleloading;
	RelativeLayout title_left;
	public TextView title_bean;
	public ImageView title_add;
	public RelativeLayout qryBtnLayout; 
	CorporateSortComparator pinyinComparator;
	DepartSortComparator deppinyinComparator ;
	private SideBar sideBar;
	private TextView dialog;
	private TextView qrybydepartTv;//按部门查询
	private TextView qrybyoperTv;//按人员查询
	
	private RelativeLayout operRelaLo;//人员列表的大布局
	
	/**
	 * The list the person adapter currently shows; the person click listener indexes it by
	 * position, so it must stay the same list passed to the adapter.
	 */
	List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();
	List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
	/**
	 * Entries of the department level being browsed; a department search filters this list, not
	 * earlier search results.
	 */
	List<CorporateDepartSortModel> sourceDepartDataList;
	/**
	 * Intent extra; "true" turns on selection mode, where the signed-in operator is left out and a
	 * tap returns a person to the caller.
	 */
	String choiceoper = "";
	private int curTabIndex = 0;//当前选项卡索引
	/**
	 * Stack of department levels: index 0 is the root level, each drill-down pushes a level, and a
	 * department search pushes its result so that Back or clearing the search can pop it again.
	 */
	List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();
	/**
	 * Department whose sub-departments and people are listed next; filterDepartData(JSONArray)
	 * sets it from the level-1 row while the stack is still empty.
	 */
	String curDepartID = "";
	/**
	 * The exact list the last department search pushed; popSearchDepartList compares by identity
	 * to know whether the top of the stack is a search result.
	 */
	List<CorporateDepartSortModel> searchDepartList;
	/**
	 * Number of refresh downloads still running; only getDeptNew and getOperNew count it down.
	 */
	int pendingRefreshDownloads = 0;
	/**
	 * Set once cached data has been handed to handler; after that the load methods stop re-posting
	 * to loadHandler.
	 */
	private boolean isStop = false;
	private String username ="";
	/**
	 * Delay in milliseconds between checks of the cache-ready flags.
	 */
	private int DURATION = 100;
	/**
	 * Raised on each drill-down into a department, lowered by the title back button and reset to 0
	 * when a refresh starts.
	 */
	int countitmeClick = 0;//部门的回退级数控制;
	public String url;//链接
    public String namespace;//命名空间
    public String soap_action;//soap_action
	public HashMap<String,String> paraMap = new HashMap<String, String>();//参数map
	protected JSONObject ret = new JSONObject();
	/**
	 * Person rows from the person cache, read by both filledData and filterDepartData.
	 */
	protected JSONArray datalist;//返回的数据
	
	public static SharedPreferences sp_cache;
	protected String responseJson = "";
	private LoadingDialog loadDialog;
	/**
	 * True from a refresh click until handler rebuilds the lists; while true, getServerData leaves
	 * the spinner alone and handler restarts department browsing at the root.
	 */
	boolean isRefrence = false;
	String deptResult = "";
	String operResult = "";
	/**
	 * The "qixinclient" preferences, which getOperCRM fills with operator id to name pairs.
	 */
	public static SharedPreferences sp;
	HttpHandler<File> handlerDept;
	HttpHandler<File> handlerOper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
		// the keyboard appears.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		view = inflater.inflate(R.layout.corporatecontact_main, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order below matters: initTitle must set title_ok before the branch that uses it, and
		// initViews must create the lists and the search box before getServerData, because handler
		// touches them.
		ViewUtils.inject(getActivity());
		sp_cache = getActivity().getSharedPreferences(
				"login_cache_data_flag", Activity.MODE_PRIVATE);
		sp = getActivity().getSharedPreferences("qixinclient", Context.MODE_PRIVATE);
		initTitle();
		titleloading = (ProgressBar) view.findViewById(R.id.titleloading);
		title_left = (RelativeLayout) view.findViewById(R.id.title_left);
		view.findViewById(R.id.title_add).setVisibility(View.GONE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		initViews();
		Bundle limitInfoB = null;
		if (getActivity().getIntent().getExtras() == null) {
			limitInfoB = new Bundle();
		}
		// Any value other than "true", including a missing extra, gives the normal directory title
		// and the refresh button.
		choiceoper = getActivity().getIntent().getStringExtra("choiceoper");
		if ("true".equals(choiceoper)) {
			((TextView)view.findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.title_text)).setText(R.string.operator_contact_title_choice);
		}else{
			((TextView)view.findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.title_text)).setText(R.string.operator_contact_title);
			// Only the title text depends on the server address resource here; everything else is
			// the same for every server.
			if (getString(R.string.w_ip).contains("lh")) {
				((TextView)view.findViewById(R.id.title_text)).setText("通讯录");
			}
			// The refresh button starts hidden; handler shows it once the first load finishes.
			title_ok.setVisibility(View.GONE);
			title_ok.setText("刷新");
			title_ok.setOnClickListener(new View.OnClickListener() {
				// Hides the button and shows the spinner until handler runs again, and sets
				// isRefrence so the department stack is rebuilt from the root.
				public void onClick(View v) {
					title_ok.setVisibility(View.GONE);
					titleloading.setVisibility(View.VISIBLE);
					countitmeClick = 0;
					isRefrence = true;
					refrenlist();
				}
			});
		}
		AppState.getInstance();
		// The default string from AppState prefixes every cache-ready flag key, such as username +
		// "_depart".
		username = AppState.getDefaultString();
		getServerData();
	}
	
	public void initTitle() {
			title_bean=(TextView) view.findViewById(R.id.title_bean);
			title_ok=(TextView) view.findViewById(R.id.title_ok);
			title_add=(ImageView) view.findViewById(R.id.title_add);
			qryBtnLayout=(RelativeLayout) view.findViewById(R.id.title_qry_layout);
	}
	
	
	/**
	 * Maps each person row by its short keys: "a" is the name, "b" the mobile number, "g" the sex,
	 * "j" the department name and "c" the operator id. The section letter is the first letter of
	 * the name's pinyin when it is one uppercase letter A–Z. Any other result, including a
	 * lowercase letter, files the entry under "#". In selection mode the row whose id equals
	 * AppState's operId is skipped, so users cannot pick themselves.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	final List<CorporateSortModel> filledData(JSONArray datalist) {
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();

		for (int i = 0; i < datalist.size(); i++) {
			JSONObject dataObject = datalist.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(LeaveHelper.toStringSafe(dataObject.get("a")));
			sortModel.setMobileno(LeaveHelper.toStringSafe(dataObject
					.get("b")));
			sortModel.setOpersex(LeaveHelper.toStringSafe(dataObject.get("g")));
			sortModel.setDepartname(LeaveHelper.toStringSafe(dataObject
					.get("j")));
			sortModel.setOperid(LeaveHelper.toStringSafe(dataObject.get("c")));
			String pinyin = characterParser.toPinyin(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			String sortString = CharacterParser.firstLetter(pinyin);
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			if ("true".equals(choiceoper)) {
				if (!AppState.getInstance().operId.equals(sortModel.getOperid())) {
					mSortList.add(sortModel);
				}
			}else{
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}
	
	/**
	 * 返回当前部门的下级部门和人员,第一次查询时取二级部门并把一级部门作为当前部门
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<CorporateDepartSortModel> filterDepartData(JSONArray departlist){
		// Each call pushes its result onto cacheDepartList, so call it only when entering a new
		// level. The department pass must run before the person pass: on the first call it sets
		// curDepartID from the level-1 row, and the person pass then matches against it.
		List<CorporateDepartSortModel> mSortList = new ArrayList<CorporateDepartSortModel>();
		for (int i = 0; i < departlist.size(); i++) {
			JSONObject dataObject = departlist.getJSONObject(i);
			// With an empty stack this is the first level: key "e" is the department level, "2"
			// rows are kept, and the level-1 row's id "a" becomes the current department. If
			// several level-1 rows exist, the last one wins.
			if (cacheDepartList == null || cacheDepartList.size() == 0) {//第一次查询
				String level = LeaveHelper.toStringSafe(dataObject.get("e"));
				if ("2".equals(level)) {
					CorporateDepartSortModel departSortModel = new CorporateDepartSortModel();
					departSortModel.setDepartname(LeaveHelper.toStringSafe(dataObject
							.get("d")));
					departSortModel.setDepartid(LeaveHelper.toStringSafe(dataObject
							.get("a")));
					departSortModel.setDepartlvl(LeaveHelper.toStringSafe(dataObject.get("e")));
					departSortModel.setPardepartid(LeaveHelper.toStringSafe(dataObject.get("b")));
					departSortModel.setOpercount(LeaveHelper.toStringSafe(dataObject.get("h")));
					departSortModel.setDepart(true);
					String pinyin = characterParser.toPinyin(departSortModel.getDepartname());
					String sortString = CharacterParser.firstLetter(pinyin);
					if (sortString.matches("[A-Z]")) {
						departSortModel.setSortLetters(sortString.toUpperCase());
					} else {
						departSortModel.setSortLetters("#");
					}
					if ("true".equals(choiceoper)) {
						if (!AppState.getInstance().operId.equals(departSortModel.getOperid())) {
							mSortList.add(departSortModel);
						}
					}else{
						mSortList.add(departSortModel);
					}
				}else if ("1".equals(level)) {
					curDepartID = LeaveHelper.toStringSafe(dataObject.get("a"));
				}
			}else{//进入下级部门
				// Deeper levels keep only departments whose parent id (key "b") equals
				// curDepartID.
				String pardepartid = LeaveHelper.toStringSafe(dataObject.get("b"));
				 if (curDepartID.equals(pardepartid)) {
					 CorporateDepartSortModel departSortModel = new CorporateDepartSortModel();
					 departSortModel.setDepartname(LeaveHelper.toStringSafe(dataObject.get("d")));
					 departSortModel.setDepartid(LeaveHelper.toStringSafe(dataObject.get("a")));
					 departSortModel.setDepartlvl(LeaveHelper.toStringSafe(dataObject.get("e")));
					 departSortModel.setPardepartid(LeaveHelper.toStringSafe(dataObject.get("b")));
					 departSortModel.setOpercount(LeaveHelper.toStringSafe(dataObject.get("h")));
					 departSortModel.setDepart(true);
					String pinyin = characterParser.toPinyin(departSortModel.getDepartname());
					String sortString = CharacterParser.firstLetter(pinyin);
					if (sortString.matches("[A-Z]")) {
						departSortModel.setSortLetters(sortString.toUpperCase());
					} else {
						departSortModel.setSortLetters("#");
					}
					if ("true".equals(choiceoper)) {
						if (!AppState.getInstance().operId.equals(departSortModel.getOperid())) {
							mSortList.add(departSortModel);
						}
					}else{
						mSortList.add(departSortModel);
					}
				}
			}
		}
		// Second pass over the person rows: key "i" is a person's department id, and the people
		// directly in curDepartID are added after the departments.
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject dataObject = datalist.getJSONObject(i);
			String pardepartid = LeaveHelper.toStringSafe(dataObject
					.get("i"));
			if (curDepartID.equals(pardepartid)) {
				CorporateDepartSortModel departSortModel = new CorporateDepartSortModel();
				departSortModel.setOpername(LeaveHelper.toStringSafe(dataObject
						.get("a")));
				departSortModel.setMobileno(LeaveHelper.toStringSafe(dataObject
						.get("b")));
				departSortModel.setDepartname(LeaveHelper.toStringSafe(dataObject
						.get("j")));
				departSortModel.setOperid(LeaveHelper.toStringSafe(dataObject.get("c")));
				// Key "d" holds the person's rank number for OrderOper; text that does not parse
				// becomes 0.
				departSortModel.setLv(LeaveHelper.parseIntOrZero(LeaveHelper.toStringSafe(dataObject.get("d"))));
				departSortModel.setOperpost(LeaveHelper.toStringSafe(dataObject.get("e")));
				departSortModel.setDepart(false);
				String pinyin = characterParser.toPinyin(departSortModel.getOpername());
				departSortModel.setSortFirstHanzi(pinyin);
				String sortString = CharacterParser.firstLetter(pinyin);
				if (sortString.matches("[A-Z]")) {
					departSortModel.setSortLetters(sortString.toUpperCase());
				} else {
					departSortModel.setSortLetters("#");
				}
				if ("true".equals(choiceoper)) {
					if (!AppState.getInstance().operId.equals(departSortModel.getOperid())) {
						mSortList.add(departSortModel);
					}
				}else{
					mSortList.add(departSortModel);
				}
			}
		}
		// First a pinyin sort over departments and people together, then OrderOper reorders the
		// people by rank inside each block between departments.
		Collections.sort(mSortList, deppinyinComparator);
		List<CorporateDepartSortModel> departMList = OrderOper(mSortList);
		mSortList = departMList;
		cacheDepartList.add(departMList);
		return mSortList;
	}
	
	/**
	 * A bubble sort that only swaps adjacent pairs where both are people and the earlier one has
	 * the larger rank. Departments never move, and people separated by a department are never
	 * compared. Equal ranks are not swapped, so the pinyin order holds inside a rank. Example:
	 * [deptA, p(3), p(1), deptB, p(0)] becomes [deptA, p(1), p(3), deptB, p(0)]. The list is
	 * sorted in place and then returned.
	 */
	private List<CorporateDepartSortModel> OrderOper(List<CorporateDepartSortModel> mSortList ) {
		
		for (int i = 0; i < mSortList.size() -1; i++) {
			for (int j = 1; j < mSortList.size()-i; j++) {
				if (!mSortList.get(j-1).isDepart()&&!mSortList.get(j).isDepart()) {
					if ((mSortList.get(j-1).getLv() > mSortList.get(j).getLv())) {
						CorporateDepartSortModel temp = mSortList.get(j-1);
						mSortList.set(j-1, mSortList.get(j));
						mSortList.set(j, temp);
					}
				}
			}
		}
		return mSortList;
	}
	/**
	 * Used when choiceoper is empty. It waits for both the all-persons flag and the department
	 * flag in LoginCacheDataTimer.sp_cache to equal 1, then loads both caches and hands off to
	 * handler. Until then it re-posts message 0 every DURATION ms. Once isStop is set, a later
	 * call with a flag missing does nothing.
	 */
	final void setOperAllDepartInfo(){
		
		if(LoginCacheDataTimer.sp_cache != null && 
				LoginCacheDataTimer.sp_cache.getInt(username +"_operall", 0) == 1 && 
						LoginCacheDataTimer.sp_cache.getInt(username +"_depart", 0) == 1){
			// Unparseable or missing cache text gives null here, so an empty object and an empty
			// array are put in its place and handler always gets arrays to iterate.
			this.ret = JSONObject.parseObject(DFPreferenceUtils.getOperAllCache(getActivity()));//人员
			if(this.ret == null){
				this.ret = new JSONObject();
			}
			this.datalist =  ret.getJSONArray("datalist");
			if(this.datalist == null) {
				this.datalist = new JSONArray();
			}
			
			departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartCache(getActivity()));
			if(departRet == null){
				departRet = new JSONObject();
			}
			departDataList =  departRet.getJSONArray("datalist");
			if(departDataList == null) {
				departDataList = new JSONArray();
			}
			handler.sendEmptyMessage(0);
			isStop = true;
		}
		
		if(!isStop){
			loadHandler.sendEmptyMessageDelayed(0,DURATION);
		}
	}
	/**
	 * Same wait-and-load as setOperAllDepartInfo, but it reads the "_oper" person cache that
	 * getOperCRM writes, and it re-posts message 1.
	 */
	final void setOperDepartInfo(){
		if(LoginCacheDataTimer.sp_cache.getInt(username + "_oper", 0) == 1 && 
				LoginCacheDataTimer.sp_cache.getInt(username +"_depart", 0) == 1){
			this.ret = JSONObject.parseObject(DFPreferenceUtils.getOperCache(getActivity()));//人员
			if(this.ret == null){
				this.ret = new JSONObject();
			}
			this.datalist =  ret.getJSONArray("datalist");
			if(this.datalist == null) {
				this.datalist = new JSONArray();
			}
			departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartCache(getActivity()));
			if(departRet == null){
				departRet = new JSONObject();
			}
			departDataList =  departRet.getJSONArray("datalist");
			if(departDataList == null) {
				departDataList = new JSONArray();
			}
			handler.sendEmptyMessage(0);
			isStop = true;
		}
		
		if(!isStop){
			loadHandler.sendEmptyMessageDelayed(1,DURATION);
		}
	}
	/**
	 * Message 0 is the only handled case. It rebuilds both tabs from datalist and departDataList,
	 * which the load methods set just before posting.
	 */
	@SuppressLint("HandlerLeak")  
	@SuppressWarnings("rawtypes")
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(android.os.Message msg) {
	    	super.handleMessage(msg);
	    	switch (msg.what) {
	            case 0:
	            	titleloading.setVisibility(View.GONE);
	            	title_ok.setVisibility(View.VISIBLE);
	            	SourceDateList = filledData(datalist);
	            	// 根据a-z进行排序源数据
	            	Collections.sort(SourceDateList, pinyinComparator);
	    			adapter = new CorporateSortAdapter(getActivity(), SourceDateList);
	    			
	    			sortListView.setAdapter(adapter);
	    			// On each keystroke the department filter runs first, then the person filter,
	    			// so both tabs follow the same search text.
	    			mClearEditText.addTextChangedListener(new TextWatcher() {
	    				public void onTextChanged(CharSequence s, int start, int before, int count) {
	    					filterDepartData(s.toString());
	    					filterData(s.toString());
	    				}
	    				public void beforeTextChanged(CharSequence s, int start, int count, int after){}
	    				public void afterTextChanged(Editable s) {}
	    			});
	    			filterDateList.clear();
	    			filterDateList.addAll(SourceDateList);
	    			// Clearing curDepartID and the stack makes filterDepartData take its
	    			// first-level branch again, so a refresh always returns to the root
	    			// department.
	    			if (isRefrence) {
	    				curDepartID = "";
						cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();
					}
	    			sourceDepartDataList = filterDepartData(departDataList);
	    			departAdapter = new CorporateDepartSortAdapter(getActivity(), sourceDepartDataList);
	    			corporateDepartListView.setAdapter(departAdapter);
	    			// Reset only after the department list is rebuilt, because filterDepartData
	    			// relies on the freshly emptied stack above.
	    			isRefrence = false;
	    			filterDepartDataList.clear();
	    			filterDepartDataList.addAll(sourceDepartDataList);
	            	break;
	            default:
	            	break;
	        }
	    }
	};
	//等待缓存数据就绪
	private Handler loadHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The message number chooses the data source: 0 waits for the all-persons cache, 1
				// for the "_oper" cache. Each load method re-posts the same number, so polling
				// keeps to one source.
				switch (msg.what) {
                    case 0:
                    	setOperAllDepartInfo();
                         break;
                    case 1:
                    	setOperDepartInfo();
                         break;
                    default:
                         break;
				}
			}
			
	}; 
	/**
	 * During a refresh the spinner is already showing from the click handler. Any non-empty
	 * choiceoper, not only "true", selects the "_oper" cache path.
	 */
	final void getServerData(){
		if (!isRefrence) {
			titleloading.setVisibility(View.VISIBLE);				
		}
		if (LeaveHelper.isEmpty(choiceoper)) {
			loadHandler.sendEmptyMessage(0);
		}else{
			loadHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * The department tab starts selected; its colors here match curTabIndex's initial 0.
	 */
	private void initViews() {
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CorporateSortComparator();
		deppinyinComparator  = new DepartSortComparator();
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			// The adapter is null until handler has run once, so letters touched before the first
			// load are ignored. A result of -1 means no person has that section letter.
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if (adapter != null) {
					int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					sortListView.setSelection(position);
				}	
				}
				
			}
		});

		sortListView = (ListView) view.findViewById(R.id.corporateListView);
		sortListView.setOnItemClickListener(listViewItemClickListener);
		mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(getActivity());
		qrybydepartTv = (TextView) view.findViewById(R.id.qrybydepart);
		qrybydepartTv.setOnClickListener(this);
		qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
		qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
		qrybyoperTv = (TextView) view.findViewById(R.id.qrybyoper);
		qrybyoperTv.setOnClickListener(this);
		corporateDepartListView = (ListView) view.findViewById(R.id.corporateDepartListView);
		corporateDepartListView.setOnItemClickListener(listViewDepartItemClickListener);
		operRelaLo = (RelativeLayout) view.findViewById(R.id.operRelaLo); 
	}

	/**
	 * An empty filter makes filterDateList the same object as SourceDateList, which is then sorted
	 * in place. Otherwise a person matches when the name contains the text or when the name's
	 * pinyin starts with it. Only the keystroke watcher calls this, and that watcher is added
	 * after the adapter exists, so the adapter is not null here.
	 */
	final void filterData(String filterStr) {
		filterDateList = new ArrayList<CorporateSortModel>();
		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CorporateSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CorporateSortModel sortModel : SourceDateList) {
				String oprstr = sortModel.getOpername();
				if (oprstr.indexOf(filterStr.toString()) != -1 || 
						characterParser.toPinyin(oprstr).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		}else{
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);
	}
	
	/**
	 * In the department tab, each non-empty search first pops the previous search result, then
	 * pushes the new one. Example: level L on top; typing "a" gives [.., L, Sa], typing "ab" swaps
	 * Sa for Sab, and clearing pops Sab and restores L. A search typed in the person tab filters
	 * the list but does not touch the stack.
	 */
	private void filterDepartData(String filterStr) {
		filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
		if (sourceDepartDataList == null) {
			sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
		}
		if (!TextUtils.isEmpty(filterStr)) {
			filterDepartDataList.clear();
			for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
				String oprstr = sortModel.getDepartname();
				// Because && binds tighter than ||, the pinyin test still runs when the name is
				// empty.
				if (LeaveHelper.isNotEmpty(oprstr) && oprstr.indexOf(filterStr.toString()) != -1 || 
						characterParser.toPinyin(oprstr).startsWith(filterStr.toString())) {
					filterDepartDataList.add(sortModel);
				}
			}
			if (curTabIndex == 0) {
				popSearchDepartList();
				cacheDepartList.add(filterDepartDataList);
				searchDepartList = filterDepartDataList;
			}
		}else{
			// Only a search result on top is popped, so clearing the box never removes a level the
			// user drilled into.
			if (popSearchDepartList()) {
				sourceDepartDataList = cacheDepartList.get(cacheDepartList.size() - 1);
			}
			filterDepartDataList = sourceDepartDataList;
		}
		
		if (!TextUtils.isEmpty(filterStr)) {
			departAdapter.setSearchMode(true);
		}else{
			departAdapter.setSearchMode(false);
		}
		departAdapter.updateListView(filterDepartDataList);
	}
	
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent inte;
			// In selection mode the chosen person's id and name go back to the calling activity,
			// which then closes. Otherwise the detail screen opens for the person's mobile number.
			if ("true".equals(choiceoper)) {
				inte = new Intent();
				inte.putExtra("operid",filterDateList.get(position).getOperid());
				inte.putExtra("opername", filterDateList.get(position).getOpername());
				getActivity().setResult(Activity.RESULT_OK, inte);
				getActivity().finish();
			}else{
				
				inte = new Intent();
				inte.setClass(getActivity(), CorporateContactDetailActivity.class);
				inte.putExtra("mobileno", filterDateList.get(position).getMobileno());
				startActivity(inte);
			}
		}
	};
	
	AdapterView.OnItemClickListener listViewDepartItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the level on top of the stack, which may be a search result, so a position
			// from a filtered list maps to the right entry.
			if(cacheDepartList == null || cacheDepartList.size() == 0) return;
			List<CorporateDepartSortModel> curList = cacheDepartList.get(cacheDepartList.size() -1);
			if (curList != null && curList.size() !=0) {
				Intent inte = null;
				if (curList.get(position).isDepart()) {
					// A department entry drills down: curDepartID changes first, because
					// filterDepartData(JSONArray) lists that department's children and pushes them
					// as the new top.
					countitmeClick++;
					curDepartID =curList.get(position).getDepartid();
					sourceDepartDataList = filterDepartData(departDataList);
					departAdapter.updateListView(sourceDepartDataList);
					filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
					filterDepartDataList.addAll(sourceDepartDataList);
				}else{
					// A person entry opens the detail screen with the mobile number and name, both
					// read from filterDepartDataList at the tapped position.
					inte = new Intent();
					inte.setClass(getActivity(), CorporateContactDetailActivity.class);
					inte.putExtra("mobileno", filterDepartDataList.get(position).getMobileno());
					inte.putExtra("opername", filterDepartDataList.get(position).getOpername());
					startActivity(inte);
				}
				
			}
			
		}
	};

	@Override
	public void onClick(View v) {
		int vID = v.getId();
		// The title back button goes up one level and lowers the drill-down count; a count below 0
		// is set to 1.
		if (vID == R.id.title_left) {
			return_btn(null);
			countitmeClick--;
			if (countitmeClick < 0) countitmeClick = 1;
		}else if (vID == R.id.zidingyi_bt_ok) {
		}else if (vID == R.id.qrybydepart) {
			// Switching tabs changes the search hint and swaps which list is visible. The search
			// text and both filters are kept as they are.
			curTabIndex = 0;
			mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
			qrybyoperTv.setBackgroundResource(R.color.white);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			corporateDepartListView.setVisibility(View.VISIBLE);
			operRelaLo.setVisibility(View.GONE);
		}else if (vID == R.id.qrybyoper){
			curTabIndex = 1;
			mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.white);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			qrybyoperTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.white));
			corporateDepartListView.setVisibility(View.GONE);
			operRelaLo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only the department tab has levels. The root level at index 0 is never popped, and
	 * sourceDepartDataList ends up as the same object as filterDepartDataList. Clearing the search
	 * box afterwards lets the text watcher added in handler reset both filters.
	 */
	public void return_btn(View v) {
		if (curTabIndex != 1) {
			if (cacheDepartList.size()>1) {
				cacheDepartList.remove(cacheDepartList.size()-1);
				departAdapter.updateListView(cacheDepartList.get(cacheDepartList.size()-1));
				filterDepartDataList.clear();
    			filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size()-1));
    			sourceDepartDataList = filterDepartDataList;
			}
		}
		mClearEditText.setText("");
	}
	
	/**
	 * Back is always reported as handled and only moves up a department level; every other key
	 * goes to the activity's onKeyDown.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event) {
	    boolean handled = true;
	    if (keyCode==KeyEvent.KEYCODE_BACK) {
	    	return_btn(null);
	    }else {
	    	handled = getActivity().onKeyDown(keyCode,event);
	    }
	    return handled;
	}
	
	final void refrenlist(){//刷新操作
		
		// Set to 2, not 3: getOperCRM never reports back, so the reload waits only for the
		// department download and the all-persons download.
		pendingRefreshDownloads = 2;
		getDeptNew();
		getOperCRM();
		getOperNew();
	}
	/**
	 * Called on success and on failure alike, so one failed download still lets the reload run
	 * once the other finishes.
	 */
	private void onRefreshDownloadDone() {
		if (--pendingRefreshDownloads <= 0) {
			getServerData();
		}
	}
	/**
	 * Pops only when the top is the exact list the last search pushed and at least one level would
	 * remain below it. It returns whether it popped.
	 */
	private boolean popSearchDepartList() {
		int last = cacheDepartList.size() - 1;
		if (last < 1 || cacheDepartList.get(last) != searchDepartList) return false;
		cacheDepartList.remove(last);
		return true;
	}
	/**
	 * Downloads the all-persons list with the account's mobile number and password as query
	 * parameters. The result goes to a fixed file under the app's files directory, and any old
	 * copy is deleted first. mkdir creates only the last folder, which is enough because the files
	 * directory already exists.
	 */
	private void getOperNew(){
		String url = getActivity().getString(R.string.w_ip)+
				getActivity().getString(R.string.conanct_new)+ "?m=doOPoperQryJson"
				+"&userid="+AppState.getInstance().mobileNo
				+"&password="+AppState.getInstance().password;
		RequestParams params = new RequestParams();
		String path = getActivity().getFilesDir()+"/conact/";
		
		//创建相应的目录
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		
		String targetFileName = path + "connatx.zip";
		if (new File(targetFileName).exists()) {
			new File(targetFileName).delete();
		}
		handlerOper = new HttpUtils().download(url, targetFileName,params,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                            boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                    	// The downloaded file's bytes become the JSON text that
                    	// setOperAllDepartInfo later parses. The cache is saved even when empty,
                    	// but the ready flag is set only for non-empty text.
                    	byte[] temp = DateFormatUtil.readFileBytes(responseInfo.result);
						operResult= DateFormatUtil.bytesToString(temp);
						DFPreferenceUtils.saveOperAllCache(getActivity(),operResult);
						if (LeaveHelper.isNotEmpty(operResult)) {
							Editor editor = sp_cache.edit();
							AppState.getInstance();
							editor.putInt(AppState.getDefaultString() 
									+ "_operall", 1).commit();
						}
						onRefreshDownloadDone();
                    }

                    @Override
                    public void onFailure(HttpException error,
                            String strMsg) {
                    	onRefreshDownloadDone();
                    }
            });
        }
		/**
		 * Same download flow as getOperNew, for the department list: it saves the department cache
		 * and sets the "_depart" flag.
		 */
		private void getDeptNew(){
			String url = getActivity().getString(R.string.w_ip)+
					getActivity().getString(R.string.conact_dept)+ "?m=doPADepartInfoQry"
					+"&userid="+AppState.getInstance().mobileNo
					+"&password="+AppState.getInstance().password;
			RequestParams params = new RequestParams();
			String path = getActivity().getFilesDir()+"/conact/";
			
			//创建相应的目录
			File file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
			
			String targetFileName = path + "dept.zip";
			if (new File(targetFileName).exists()) {
				new File(targetFileName).delete();
			}
			handlerDept = new HttpUtils().download(url, targetFileName,params,
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current,
                                boolean isUploading) {
                        }
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                        	byte[] temp = DateFormatUtil.readFileBytes(responseInfo.result);
    						deptResult= DateFormatUtil.bytesToString(temp);
    						DFPreferenceUtils.saveDepartCache(getActivity(),deptResult);
    						if (LeaveHelper.isNotEmpty(deptResult)) {
    							Editor editor = sp_cache.edit();
    							AppState.getInstance();
    							editor.putInt(AppState.getDefaultString() 
    									+ "_depart", 1).commit();
    						}
    						onRefreshDownloadDone();
                        }
                        @Override
                        public void onFailure(HttpException error,
                                String strMsg) {
                        	onRefreshDownloadDone();
                        }
                });
            }
			/**
			 * Adds qrytype=5 to the person query and fills the "_oper" cache that selection mode
			 * reads. It does not call onRefreshDownloadDone, so a refresh reloads without waiting
			 * for it.
			 */
			private void getOperCRM(){
				String url = getActivity().getString(R.string.w_ip)+
						getActivity().getString(R.string.conanct_new)+ "?m=doOPoperQryJson"
						+"&userid="+AppState.getInstance().mobileNo
						+"&password="+AppState.getInstance().password+"&qrytype=5";
				RequestParams params = new RequestParams();
				String path = getActivity().getFilesDir()+"/conact/";
				
				//创建相应的目录
				File file = new File(path);
				if (!file.exists()) {
					file.mkdir();
				}
				
				String targetFileName = path + "connatCRM.zip";
				if (new File(targetFileName).exists()) {
					new File(targetFileName).delete();
				}
				handlerOper = new HttpUtils().download(url, targetFileName,params,
		                new RequestCallBack<File>() {

		                    @Override
		                    public void onStart() {
		                    }

		                    @Override
		                    public void onLoading(long total, long current,
		                            boolean isUploading) {
		                    }

		                    @Override
		                    public void onSuccess(ResponseInfo<File> responseInfo) {
		                    	byte[] temp = DateFormatUtil.readFileBytes(responseInfo.result);
		                    	
								String operInfo = DateFormatUtil.bytesToString(temp);
								
								// As in the other downloads, empty text is still saved, but it
								// does not set the "_oper" flag.
								DFPreferenceUtils.saveOperCache(getActivity(),operInfo);
								if (LeaveHelper.isNotEmpty(operInfo)) {
									Editor editor = sp_cache.edit();
									AppState.getInstance();
									editor.putInt(AppState.getDefaultString() 
											+ "_oper", 1).commit();
								}
								// Each row's id (key "c") is stored against its name (key "a") in
								// the "qixinclient" preferences. When the text does not parse, the
								// array is null and only the account pairs below are written.
								JSONObject obj = JSONObject.parseObject(operInfo);
								JSONArray array = obj == null ? null : obj.getJSONArray("datalist");
								Editor editor = sp.edit();
								if (array != null) {
									for(int i = 0;i < array.size(); i++){
										JSONObject mobObject = array.getJSONObject(i);
										String name = LeaveHelper.toStringSafe(mobObject.get("a"));
										editor.putString(LeaveHelper.toStringSafe(mobObject.get("c")),
												name);
									}
									
									
								}
								// Account keys and values are paired by index, so the values list
								// needs at least as many entries as the keys list. One commit
								// writes the names and these pairs together.
								if (AppState.getInstance().hxServerAccountKeys != null && AppState.getInstance().hxServerAccountKeys.size() > 0) {
									for(int i=0;i<AppState.getInstance().hxServerAccountKeys.size();i++){
										editor.putString(AppState.getInstance().hxServerAccountKeys.get(i), AppState.getInstance().hxServerAccountValues.get(i));
									}}
								editor.commit();
								
		                    }

		                    @Override
		                    public void onFailure(HttpException error,
		                            String strMsg) {
		                    }
		            });
		        }
}
