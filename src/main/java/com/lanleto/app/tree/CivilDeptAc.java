/*
 * Shows an office contact directory in two tabs: a drill-down department tree and an alphabetical
 * list of all staff. Tapping a person opens the contact, starts a chat, or returns the chosen
 * person to the caller. Data comes from JSON text cached in preferences: getServerData polls the
 * ready flags every DURATION milliseconds through loadHandler until both needed flags are set.
 * handler then builds the staff list with filledData and the root department level with
 * filterDepartData. Department levels live on the cacheDepartList stack; drilling down, searching
 * and back push and pop it, while refresh re-downloads the caches and reloads through
 * getServerData.
 */
package com.lanleto.app.tree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.easemob.chatuidemo.activity.mmChatActivity;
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
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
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
import java.util.List;

/***
 * 公务通讯录：按部门或全部人员浏览、选择人员
 */
@Instrumented
public class CivilDeptAc extends CommonJsonActivity implements View.OnClickListener{
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * sp is the "qixinclient" store into which getOperCRM writes mobile-number-to-name pairs;
	 * sp_cache is the "login_cache_data_flag" store where the download callbacks set the per-user
	 * ready flags.
	 */
	public static SharedPreferences sp,sp_cache;
	//全员信息
	CorporateSortAdapter adapter;
	ClearEditText mClearEditText;
	private CharacterParser characterParser;
	/**
	 * Full staff list from filledData, sorted by pinyinComparator; filterData searches it, and an
	 * empty search shows this very list object rather than a copy.
	 */
	List<CorporateSortModel> SourceDateList;
	CorporateSortComparator pinyinComparator;
	/**
	 * Staff rows the adapter currently shows; the staff-tab click handler picks the clicked person
	 * from it by position, and filterData replaces it on each search.
	 */
	List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();
	//部门列表
	List<CorporateDepartSortModel> sourceDepartDataList;
	/**
	 * Rows shown in the department tab: the current level's sub-departments and staff held in
	 * sourceDepartDataList, or a filtered subset of them while a search is active.
	 */
	List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
	//标题
	RelativeLayout title_left;
	TextView title_ok;
	ProgressBar titleloading;
	//调用接口
	HttpHandler handlerDept,handlerOper;
	private LoadingDialog loadDialog;
	/**
	 * Holds the "choiceoper" intent extra; only the string "true" turns on pick mode, where
	 * tapping a person returns them to the caller. A value LeaveHelper.isEmpty accepts makes
	 * getServerData poll the full-staff cache; any other value polls the oper cache.
	 */
	String choiceoper="";//是否是选择人员返回
	ListView sortListView,corporateDepartListView;
	CorporateDepartSortAdapter departAdapter;
	/**
	 * Raw department array from the department cache; each entry uses a as id, b as parent id, d
	 * as name, e as level and h as staff count.
	 */
	JSONArray departDataList;//部门json数据
	DepartSortComparator deppinyinComparator;
	private RelativeLayout operRelaLo;//人员列表布局
	private TextView qrybydepartTv,qrybyoperTv;
	/**
	 * 0 while the department tab is shown, 1 for the all-staff tab; it decides whether a search is
	 * pushed onto cacheDepartList and whether back closes the screen at once.
	 */
	private int curTabIndex=0;//默认是部门项
	private JSONObject departRet = new JSONObject();
	/**
	 * Back stack of department levels: the root level is pushed first, each drill-down pushes a
	 * level, a department-tab search pushes its result, and return_btn pops. An empty stack makes
	 * filterDepartData(JSONArray) build the root level.
	 */
	List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();//部门回退缓存
	/**
	 * Id of the department whose children and staff filterDepartData(JSONArray) collects; the root
	 * pass sets it to a level-1 department id, and a refresh resets it to empty.
	 */
	String curDepartID="";//当前部门
	/**
	 * Last search result pushed onto cacheDepartList; popSearchDepartList compares the stack top
	 * to it by identity, so only that exact list object is popped.
	 */
	List<CorporateDepartSortModel> searchDepartList;
	/**
	 * Set once a cache load succeeds and never reset in this class; while false each poll step
	 * schedules another, and once true a later poll step that finds no flags ends without
	 * retrying.
	 */
	private boolean isStop=false;//停止结束
	/**
	 * Prefix for the cache flag keys, such as username+"_depart"; it comes from
	 * AppState.getDefaultString(), the same value the download callbacks use when they write the
	 * flags.
	 */
	private String username="";//缓存判断：登录人
	private int DURATION=100;//定时器间隔时间
	/**
	 * True from a refresh click until handler has rebuilt the lists; it makes handler clear the
	 * department stack and curDepartID so the root level is built again.
	 */
	boolean isRefrence=false;//是否是刷新
	/**
	 * Raw text of the last department and full-staff downloads, kept after being written to the
	 * caches.
	 */
	String deptResult="";
	String operResult="";
	/**
	 * Set when the intent carries a "fromim" extra, whatever its value; tapping a person in the
	 * department tab then opens a chat instead of the contact details.
	 */
	boolean fromim = false ;
	/**
	 * Set when the intent carries an "isResign" extra; in pick mode it keeps the logged-in user's
	 * own row, which is otherwise left out by operId.
	 */
	private boolean fromResign = false ;
	/**
	 * Wires the views, reads the launch extras, sets the title for pick or browse mode and starts
	 * polling the caches. choiceoper and fromResign are read before getServerData because
	 * filledData and filterDepartData consult them when the lists are built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens and pans the window instead of
		// resizing it when the keyboard appears.
		getWindow().setSoftInputMode(  
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.corporatecontact_main);
		CustStatusBarSet.setStatusBar(CivilDeptAc.this);
		//标题
		titleloading = (ProgressBar)findViewById(R.id.titleloading);
		title_ok = (TextView)findViewById(R.id.title_ok);
		title_left = (RelativeLayout)findViewById(R.id.title_left);
		ViewUtils.inject(this);
		sp = getSharedPreferences("qixinclient", Activity.MODE_PRIVATE);
		sp_cache = CivilDeptAc.this.getSharedPreferences("login_cache_data_flag", Context.MODE_PRIVATE);
		
		initTitle();
		title_left.setVisibility(View.VISIBLE);
		findViewById(R.id.title_add).setVisibility(View.GONE);
		if(getIntent().hasExtra("fromim")){
			fromim = true ;
		}
		if(getIntent().hasExtra("isResign")){
			fromResign = true ;
		}
		initViews();
		Bundle bundle = getIntent().getExtras();
		if(bundle==null){
			bundle=new Bundle();
		}
		//是否是选择人员回退到表单
		choiceoper=getIntent().getStringExtra("choiceoper");
		// Only the exact string "true" selects pick mode; the refresh button gets its click
		// listener only in browse mode.
		if("true".equals(choiceoper)){
			((TextView) findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_text)).setText(R.string.operator_contact_title_choice);
		}else{
			//通讯录
			((TextView) findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_text)).setText(R.string.operator_contact_title);
			if(getString(R.string.w_ip).contains("lh")){
			((TextView) findViewById(R.id.title_text)).setText("通讯录");}
			// The refresh button stays hidden until handler shows it after a load; a click hides
			// it again, so it is not shown until the next handler run.
			title_ok.setVisibility(View.GONE);
			title_ok.setText("刷新");
			title_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, getClass());
					title_ok.setVisibility(View.GONE);
					isRefrence=true;
					refrenlist();
				}
			});
		}
		
		AppState.getInstance();
		username=AppState.getDefaultString();
		// Nothing is listed until the poll finds the needed cache flags; the title spinner shown
		// by getServerData stays visible until then.
		getServerData();//加载通讯录数据
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	/**
	 * 封装人员信息拼音数据
	 */
	final List<CorporateSortModel> filledData(JSONArray results){
		// Turns each staff JSON entry into a sort row with its pinyin and index letter: key a is
		// the name, b the mobile number, g sex, j department name, c operator id, i department id.
		// In pick mode the logged-in user's entry is skipped unless fromResign is set. Rows keep
		// the input order; handler sorts them afterwards.
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();
		for (int i = 0; i < results.size(); i++) {
			JSONObject jo=results.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(LeaveHelper.toStringSafe(jo.get("a")));
			sortModel.setMobileno(LeaveHelper.toStringSafe(jo.get("b")));
			sortModel.setOpersex(LeaveHelper.toStringSafe(jo.get("g")));
			sortModel.setDepartname(LeaveHelper.toStringSafe(jo.get("j")));
			sortModel.setOperid(LeaveHelper.toStringSafe(jo.get("c")));
			sortModel.setDepartid(LeaveHelper.toStringSafe(jo.get("i")));
			String pinyin = characterParser.toPinyin(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			// An empty pinyin string groups the entry under "#". For example, pinyin
			// "zhangsan" gives "Z". A first character outside A–Z, such as a digit, groups the
			// entry under "#".
			String sortString = CharacterParser.firstLetter(pinyin);
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			if("true".equals(choiceoper)){
				if(!fromResign){
					if(!AppState.getInstance().operId.equals(sortModel.getOperid())){
						mSortList.add(sortModel);
					}
				}else{
					mSortList.add(sortModel);
				}
				
			}
			else{
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}
	/* 根据当前部门生成下级部门及该部门人员列表
	 * */
	private List<CorporateDepartSortModel> filterDepartData(JSONArray departDatalist){
		// Builds one department level: the sub-departments of curDepartID (or the root departments
		// on the first pass), then the staff whose department key i equals curDepartID. It then
		// sorts them and pushes the level onto cacheDepartList. Staff come from the inherited
		// datalist, so the staff cache must be loaded before this runs.
		List<CorporateDepartSortModel> mSortDepartList = new ArrayList<CorporateDepartSortModel>();
		for (int i = 0; i < departDatalist.size(); i++) {
			JSONObject jo=departDatalist.getJSONObject(i);
			//部门列表数据转换
			if(cacheDepartList!=null && cacheDepartList.size() !=0 ){//根据层级查询关联部门数据
				String pardepartid=LeaveHelper.toStringSafe(jo.get("b"));
				if(curDepartID.equals(pardepartid)){
					CorporateDepartSortModel departsortModel = new CorporateDepartSortModel();
					departsortModel.setDepartname(LeaveHelper.toStringSafe(jo.get("d")));
					departsortModel.setDepartid(LeaveHelper.toStringSafe(jo.get("a")));
					departsortModel.setDepartlvl(LeaveHelper.toStringSafe(jo.get("e")));
					departsortModel.setPardepartid(LeaveHelper.toStringSafe(jo.get("b")));
					departsortModel.setOpercount(LeaveHelper.toStringSafe(jo.get("h")));
					departsortModel.setDepart(true);
					String pinyin = characterParser.toPinyin(departsortModel.getDepartname());
					String sortString = CharacterParser.firstLetter(pinyin);
					if (sortString.matches("[A-Z]")) {
						departsortModel.setSortLetters(sortString.toUpperCase());
					} else {
						departsortModel.setSortLetters("#");
					}
					if("true".equals(choiceoper)){
						if(!fromResign){
							if(!AppState.getInstance().operId.equals(departsortModel.getOperid())){
								mSortDepartList.add(departsortModel);
							}
						}else{
							mSortDepartList.add(departsortModel);
						}
						
					}
					else{
						mSortDepartList.add(departsortModel);
					}
				}
			}else{//查询所有的二级部门
				// Root pass: level "2" departments form the first screen, and a level "1" entry
				// sets curDepartID so that department's staff are listed beside them. With several
				// level-1 entries the last one wins; with none, curDepartID keeps its prior value,
				// which is empty after a refresh.
				String departlvl = LeaveHelper.toStringSafe(jo.get("e"));
				if("2".equals(departlvl)){
					CorporateDepartSortModel departsortModel = new CorporateDepartSortModel();
					departsortModel.setDepartname(LeaveHelper.toStringSafe(jo.get("d")));
					departsortModel.setDepartid(LeaveHelper.toStringSafe(jo.get("a")));
					departsortModel.setDepartlvl(LeaveHelper.toStringSafe(jo.get("e")));
					departsortModel.setPardepartid(LeaveHelper.toStringSafe(jo.get("b")));
					departsortModel.setOpercount(LeaveHelper.toStringSafe(jo.get("h")));
					departsortModel.setDepart(true);
					String pinyin = characterParser.toPinyin(departsortModel.getDepartname());
					String sortString = CharacterParser.firstLetter(pinyin);
					if (sortString.matches("[A-Z]")) {
						departsortModel.setSortLetters(sortString.toUpperCase());
					} else {
						departsortModel.setSortLetters("#");
					}
					if("true".equals(choiceoper)){
						if(!fromResign){
							if(!AppState.getInstance().operId.equals(departsortModel.getOperid())){
								mSortDepartList.add(departsortModel);
							}
						}else{
							mSortDepartList.add(departsortModel);
						}
						
					}else{
						mSortDepartList.add(departsortModel);
					}
				}else if("1".equals(departlvl)){
					curDepartID=LeaveHelper.toStringSafe(jo.get("a"));
				}
			}
		}
		//部门下的人员数据
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject jo=datalist.getJSONObject(i);
			String DeptID=LeaveHelper.toStringSafe(jo.get("i"));
			if(curDepartID.equals(DeptID)){
				CorporateDepartSortModel departsortModel = new CorporateDepartSortModel();
				departsortModel.setOpername(LeaveHelper.toStringSafe(jo.get("a")));
				departsortModel.setMobileno(LeaveHelper.toStringSafe(jo.get("b")));
				departsortModel.setDepartname(LeaveHelper.toStringSafe(jo.get("j")));
				departsortModel.setDepartid(LeaveHelper.toStringSafe(jo.get("i")));
				departsortModel.setOperid(LeaveHelper.toStringSafe(jo.get("c")));
				// For person rows, d is parsed into lv with LeaveHelper.parseIntOrZero and is the
				// key OrderOper orders people by; e holds the post.
				departsortModel.setLv(LeaveHelper.parseIntOrZero(LeaveHelper.toStringSafe(jo.get("d"))));
				departsortModel.setOperpost(LeaveHelper.toStringSafe(jo.get("e")));
				departsortModel.setDepart(false);
				
				String pinyin = characterParser.toPinyin(departsortModel.getOpername());
				departsortModel.setSortFirstHanzi(pinyin);
				String sortString = CharacterParser.firstLetter(pinyin);
				if (sortString.matches("[A-Z]")) {
					departsortModel.setSortLetters(sortString.toUpperCase());
				} else {
					departsortModel.setSortLetters("#");
				}
				if("true".equals(choiceoper)){
					if(!fromResign){
						if(!AppState.getInstance().operId.equals(departsortModel.getOperid())){
							mSortDepartList.add(departsortModel);
						}
					}else{
						mSortDepartList.add(departsortModel);
					}
					
				}else{
					mSortDepartList.add(departsortModel);
				}
			}
		}
		// The department comparator sets the base order; OrderOper then reorders adjacent pairs on
		// top of it.
		Collections.sort(mSortDepartList, deppinyinComparator);//部门列表排序
		// Pushes the freshly built level onto the back stack. The top of cacheDepartList is always
		// the level currently shown. OrderOper
		// sorts in place and returns the same list, so the cached entry and the returned list are
		// one object.
		cacheDepartList.add(this.OrderOper(mSortDepartList));
		return mSortDepartList;
	}
	/**
	 * 
	 * 排序部门下的人员
	 */
	private List<CorporateDepartSortModel> OrderOper(
			List<CorporateDepartSortModel> mSortDepartList) {
		// Runs n-1 bubble-style passes over adjacent pairs: two people swap when the earlier has
		// the larger lv, giving ascending lv; two departments always swap; a department next to a
		// person never moves. Example: people with lv 3 then 1 end as 1, 3. Departments D1 D2
		// followed by one person stay D1 D2, because the first pass swaps them and the second
		// swaps them back.
		for(int i=0;i<mSortDepartList.size()-1;i++){
			for(int j=1;j<mSortDepartList.size()-i;j++){
				if(!mSortDepartList.get(j).isDepart()){//后面为人员
					if(mSortDepartList.get(j-1).isDepart()){//前面为部门
					}else{//前面为人员
						if(mSortDepartList.get(j-1).getLv()>mSortDepartList.get(j).getLv()){
							CorporateDepartSortModel temp=mSortDepartList.get(j-1);
							mSortDepartList.set(j-1, mSortDepartList.get(j));
							mSortDepartList.set(j, temp);
						}
					}
				}else{//后面为部门
					if(mSortDepartList.get(j-1).isDepart()){//前面为部门
					   CorporateDepartSortModel temp=mSortDepartList.get(j-1);
					   mSortDepartList.set(j-1, mSortDepartList.get(j));
					   mSortDepartList.set(j, temp);
					}
				}
			}
		}
		return mSortDepartList;
	}
	/**
	 * 全部人员
	 */
	final void setOperAllDepartInfo(){
		// One poll step for browse mode: when both the full-staff and department flags are 1 for
		// this user, it loads both caches and asks handler to build the lists. Otherwise it
		// re-posts message 0 to loadHandler after DURATION ms for as long as isStop is false.
		// Nothing is read while LoginCacheDataTimer.sp_cache is null.
		if(null!=LoginCacheDataTimer.sp_cache){
			if(LoginCacheDataTimer.sp_cache.getInt(username+"_operall", 0)==1
					&&LoginCacheDataTimer.sp_cache.getInt(username+"_depart", 0)==1){//全部人员缓存数据
				// Cache text that parses to null becomes an empty object, and a missing datalist
				// an empty array, so handler then finds an empty list and shows the no-data toast.
				ret = JSONObject.parseObject(DFPreferenceUtils.getOperAllCache(CivilDeptAc.this));
				if(ret==null){
					ret=new JSONObject();
				}
				datalist = ret.getJSONArray("datalist");
				if(datalist==null){
					datalist = new JSONArray();
				}
				departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartCache(this));
				if(departRet==null){
					departRet=new JSONObject();
				}
				departDataList = departRet.getJSONArray("datalist");
				if(departDataList==null){
					departDataList = new JSONArray();
				}
				// The build happens in a later handler message, not inline; setting isStop ends
				// the polling loop.
				handler.sendEmptyMessage(0);
				isStop=true;
			}
		}
		if(isStop==false){
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}
	//按人员缓存加载通讯录
	final void setOperDepartInfo(){
		// Pick-mode poll step: like setOperAllDepartInfo, but it waits for the _oper flag instead
		// of _operall, reads the oper cache, and re-posts message 1.
		if(LoginCacheDataTimer.sp_cache.getInt(username+"_oper", 0)==1
				&&LoginCacheDataTimer.sp_cache.getInt(username+"_depart", 0)==1){//人员缓存数据
			ret = JSONObject.parseObject(DFPreferenceUtils.getOperCache(CivilDeptAc.this));
			if(ret==null){
				ret=new JSONObject();
			}
			datalist = ret.getJSONArray("datalist");
			if(datalist==null){
				datalist = new JSONArray();
			}
			departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartCache(this));
			if(departRet==null){
				departRet=new JSONObject();
			}
			departDataList = departRet.getJSONArray("datalist");
			if(departDataList==null){
				departDataList = new JSONArray();
			}
			handler.sendEmptyMessage(0);
			isStop=true;
		}
		if(isStop==false){
			loadHandler.sendEmptyMessageDelayed(1, DURATION);
		}
	}
	/**
	 * 获取数据
	 */
	final void getServerData(){
		// Shows the title spinner and starts the cache poll. Without a network it only shows a
		// toast and leaves the spinner visible, so no list is built on that call even when the
		// caches are filled.
		titleloading.setVisibility(View.VISIBLE);
		if (!LeaveHelper.isNetworkAvailable(this)) {
			showToast(R.string.net_error);
		}else{
			if(LeaveHelper.isEmpty(choiceoper)){
				loadHandler.sendEmptyMessage(0);//每隔DURATION毫秒查询缓存，直到缓存就绪
			}else{
				loadHandler.sendEmptyMessage(1);
			} 
		}
	}
	/**
	 * Builds both tabs once datalist and departDataList are loaded; only message 0 is acted on.
	 * With a non-empty staff list it creates both adapters and attaches the search watcher. With
	 * an empty one only the no-data toast shows, and the department tab is not built.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
				if(datalist!=null && datalist.size()!=0){
					SourceDateList = filledData(datalist);
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new CorporateSortAdapter(CivilDeptAc.this, SourceDateList);
					sortListView.setAdapter(adapter);
					//根据输入框输入值的改变来过滤搜索
					mClearEditText.addTextChangedListener(new TextWatcher() {
						// Each keystroke filters both tabs, whichever is visible: the department
						// list first, then the staff list.
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							filterDepartData(s.toString());
							filterData(s.toString());
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
					// filterDateList starts as a copy of the full list, so staff taps index the
					// right rows before any search has run.
					filterDateList.clear();
					filterDateList.addAll(SourceDateList);
					// On refresh the stack and curDepartID are cleared so filterDepartData takes
					// its root branch; with a non-empty stack it would rebuild the children of
					// whatever department was open.
					if(isRefrence){
						curDepartID="";
						cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();
					}
					// This call pushes the root level as the first cacheDepartList entry, and
					// sourceDepartDataList is that same cached object.
					sourceDepartDataList = filterDepartData(departDataList);
					departAdapter = new CorporateDepartSortAdapter(CivilDeptAc.this, sourceDepartDataList);
					corporateDepartListView.setAdapter(departAdapter);
					isRefrence=false;
					filterDepartDataList.clear();
					filterDepartDataList.addAll(sourceDepartDataList);
					break;
				}
				showToast(R.string.no_data);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Drives the poll: message 0 runs the full-staff check, 1 the pick-mode check, and each check
	 * re-posts its own message until the caches are ready.
	 */
	private Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
	 * 初始化列表相关组件
	 */
	private void initViews() { 
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		
		// One comparator orders staff rows, the other department-tab rows; each list is sorted
		// before it reaches its adapter.
		pinyinComparator = new CorporateSortComparator();
		deppinyinComparator = new DepartSortComparator();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if(adapter!=null){
					// Jumps to the first staff row whose index letter matches the touched letter;
					// -1 means no such row and the list stays where it is. Only the staff list
					// moves, not the department list.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
				 
			}
		});
		sortListView = (ListView) findViewById(R.id.corporateListView);
		sortListView.setOnItemClickListener(listViewItemClickListener);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(CivilDeptAc.this);
		//保持按部门选择
		qrybydepartTv = (TextView)findViewById(R.id.qrybydepart);
		qrybydepartTv.setOnClickListener(this);
		qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
		qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
		qrybyoperTv = (TextView)findViewById(R.id.qrybyoper);
		qrybyoperTv.setOnClickListener(this);
		corporateDepartListView = (ListView)findViewById(R.id.corporateDepartListView);
		corporateDepartListView.setOnItemClickListener(listViewDepartItemClickListener);
		//全部人员tab
		operRelaLo = (RelativeLayout)findViewById(R.id.operRelaLo);
	}
	/**
	 * Staff-tab taps: pick mode returns operid and opername, plus deptname and deptid when a
	 * department name is present, then closes the screen; browse mode opens the contact details by
	 * mobile number.
	 */
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CrashTrail.getInstance().onItemClickEnter(view, position, getClass());
			 if("true".equals(choiceoper)){
				 Intent intent=new Intent();
				 // position indexes filterDateList, so that list must mirror exactly what the adapter
				 // shows. filterData keeps the two in step.
				 intent.putExtra("operid", filterDateList.get(position).getOperid());
				 intent.putExtra("opername", filterDateList.get(position).getOpername());
				 if(LeaveHelper.isNotEmpty(filterDateList.get(position).getDepartname())){
					 intent.putExtra("deptname", filterDateList.get(position).getDepartname());
					 intent.putExtra("deptid", filterDateList.get(position).getDepartid());
				 }
		         CivilDeptAc.this.setResult(RESULT_OK, intent);
		         CivilDeptAc.this.finish();
		   }else{
				Intent intent=new Intent();
				intent.setClass(CivilDeptAc.this, CorporateContactDetailActivity.class);
				intent.putExtra("mobileno", filterDateList.get(position).getMobileno());
				startActivity(intent);
		   }
		}
	}; 
	/**
	 * Department-tab taps: a department row drills down one level. A person row is returned to the
	 * caller in pick mode, opens a chat when launched with fromim, or otherwise opens the contact
	 * details with mobile number and name.
	 */
	AdapterView.OnItemClickListener listViewDepartItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CrashTrail.getInstance().onItemClickEnter(view, position, getClass());
			// Nothing reacts before handler has pushed the root level.
			if(cacheDepartList==null || cacheDepartList.size() ==0 )return;
		  	List<CorporateDepartSortModel> ls = filterDepartDataList;
		  	if(ls==null || ls.size() ==0 )return;
		  	// isDepart and person fields are both read from filterDepartDataList, which each
		  	// update sets to the shown list, so they hold the same rows in the same order.
		  	if(ls.get(position).isDepart()){//用户点击的是部门，才查询关联部门
		  		// Setting curDepartID before the call makes filterDepartData collect that
		  		// department's children and staff and push them as a new level, even on top of a
		  		// search result, which back then returns to.
		  		curDepartID=ls.get(position).getDepartid();
				sourceDepartDataList = filterDepartData(departDataList);// 根据a-z进行排序源数据
				departAdapter.updateListView(sourceDepartDataList);
				// The shown rows get their own copy here, so the clear() in return_btn empties
				// this copy and not the level stored on the stack.
				filterDepartDataList = new ArrayList<CorporateDepartSortModel>(sourceDepartDataList);
				
		  	}else{
		  		 if("true".equals(choiceoper)){
					 Intent intent=new Intent();
					 intent.putExtra("operid", filterDepartDataList.get(position).getOperid());
					 intent.putExtra("opername", filterDepartDataList.get(position).getOpername());
					 CivilDeptAc.this.setResult(RESULT_OK, intent);
					 if(LeaveHelper.isNotEmpty(filterDepartDataList.get(position).getDepartname())){
						 intent.putExtra("deptname", filterDepartDataList.get(position).getDepartname());
						 intent.putExtra("deptid", filterDepartDataList.get(position).getDepartid());
					 }
			         CivilDeptAc.this.finish();
			   }else{
				    if(fromim){
				    	// Refuses a chat with the logged-in user, comparing the row's mobile
				    	// number with AppState's default string.
				    	if(filterDepartDataList.get(position).getMobileno().equals(AppState.getInstance().getDefaultString())){
					    	Toast.makeText(CivilDeptAc.this, 
					    			getResources().getString(R.string.Cant_chat_with_yourself), Toast.LENGTH_SHORT).show();
					    	return;
					    }
						Intent intent = new Intent(CivilDeptAc.this, mmChatActivity.class);
						intent.putExtra("userId", filterDepartDataList.get(position).getMobileno());
						intent.putExtra("mobileno", filterDepartDataList.get(position).getMobileno());
						intent.putExtra("userName", filterDepartDataList.get(position).getOpername());
						startActivity(intent);
				    }else{
				    	Intent intent=new Intent();
						intent.setClass(CivilDeptAc.this, CorporateContactDetailActivity.class);
						intent.putExtra("mobileno", filterDepartDataList.get(position).getMobileno());
						intent.putExtra("opername", filterDepartDataList.get(position).getOpername());
						startActivity(intent);
				    }
			   }
		  	}
		}
	}; 
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr 过滤关键字
	 */
	final void filterData(String filterStr){
		// Filters the staff tab: an empty string restores the full list, otherwise a person
		// matches when the name contains the text or its pinyin starts with it. For example, "zh"
		// matches a name whose pinyin is "zhangsan". Only the watcher added in handler calls this,
		// and only after adapter exists.
		filterDateList =  new ArrayList<CorporateSortModel>();
		
		if (SourceDateList== null) {
			SourceDateList = new ArrayList<CorporateSortModel>();
		}
		if(TextUtils.isEmpty(filterStr)){
			// Aliasing the full list here means the sort below reorders SourceDateList itself.
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(CorporateSortModel sortModel : SourceDateList){
				String name = sortModel.getOpername();
				// The name test is a plain substring test; the pinyin test is a case-sensitive
				// prefix test, as String.startsWith is.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.toPinyin(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		Collections.sort(filterDateList, pinyinComparator);//根据优先排序初始化列表字母
		
		//有关键字时切换为搜索模式
		if(!TextUtils.isEmpty(filterStr)){
			adapter.setSearchMode(true);
		}else{
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr 过滤关键字
	 */
	private void filterDepartData(String filterStr){
		// Filters the department tab by getDepartname. For person rows that holds their department
		// name (key j), so a search matches people by department, not by their own name. On the
		// department tab each non-empty search replaces the previous result on the stack.
		filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
		
		if (sourceDepartDataList == null) {
			sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
		}
		
		if(TextUtils.isEmpty(filterStr)){
			// Clearing the search drops a search result left on the stack top: stack [root, L2, S]
			// becomes [root, L2], and L2 is shown again unfiltered.
			if (popSearchDepartList()) {
				sourceDepartDataList = cacheDepartList.get(cacheDepartList.size() - 1);
			}
			filterDepartDataList = sourceDepartDataList;
		}else{
			filterDepartDataList.clear();
			for(CorporateDepartSortModel sortModel : sourceDepartDataList){
				String name = sortModel.getDepartname();
				if ((LeaveHelper.isNotEmpty(name) && name.indexOf(filterStr.toString()) != -1)
						||(characterParser.toPinyin(name).startsWith(filterStr.toString()))) {
					filterDepartDataList.add(sortModel);
				}
			}
			// On the department tab a non-empty search replaces its previous result on the back
			// stack. The back button or clearing the search then first returns from it.
			if(curTabIndex==0){
				popSearchDepartList();
				cacheDepartList.add(filterDepartDataList);
				searchDepartList = filterDepartDataList;
			}
		}
		// Search mode is on exactly when the box holds text, on either tab.
		if(!TextUtils.isEmpty(filterStr)){
			departAdapter.setSearchMode(true);
		}else{
			departAdapter.setSearchMode(false);
		}
		departAdapter.updateListView(filterDepartDataList);
	}
	/**
	 * Pops the stack top only when the stack holds at least two entries and the top is the very
	 * list last pushed by a search, so the root level is never removed. For [root, S] with S ==
	 * searchDepartList, last is 1: S is removed and true is returned. For [root], last is 0 and
	 * nothing changes.
	 */
	private boolean popSearchDepartList() {
		int last = cacheDepartList.size() - 1;
		if (last < 1 || cacheDepartList.get(last) != searchDepartList) return false;
		cacheDepartList.remove(last);
		return true;
	}
	
	/**
	 * Switches tabs by swapping the tab colors, the search hint and which list is visible; the
	 * search text and the department stack are left as they are.
	 */
	@Override 
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.qrybydepart:
			curTabIndex=0;
			mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
			qrybyoperTv.setBackgroundResource(R.color.white);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			corporateDepartListView.setVisibility(View.VISIBLE);
			operRelaLo.setVisibility(View.GONE);
			break;
		case R.id.qrybyoper:
			curTabIndex=1;
			mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.white);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			qrybyoperTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.white));
			corporateDepartListView.setVisibility(View.GONE);
			operRelaLo.setVisibility(View.VISIBLE);
			break;

		case R.id.zidingyi_bt_ok:
			break;
		default:
			break;
		}
	}

	/**
	 * Back handling: on the staff tab the screen closes. On the department tab one level is popped
	 * and the new top shown, and the screen closes only from the root. Both paths then clear the
	 * search box.
	 */
	@Override
	public void return_btn(View v) {
		if(curTabIndex==1){//操作员
			finish();
		}else{
			// Example: stack [root, L2] pops L2 and shows root again; stack [root] is cleared and
			// the screen closes.
			if(cacheDepartList.size()>1){
				cacheDepartList.remove(cacheDepartList.size()-1);
				departAdapter.updateListView(cacheDepartList.get(cacheDepartList.size()-1));
				filterDepartDataList.clear();
				filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size()-1));
		   		sourceDepartDataList=filterDepartDataList;
			}else{
				cacheDepartList.clear();
				finish();
			}
		}
		// When the box held text, this fires the watcher with an empty string, which re-shows
		// sourceDepartDataList unfiltered and resets both adapters' search mode.
		mClearEditText.setText("");
	}

	/**
	 * The back key is always consumed and routed to return_btn, so it walks up department levels
	 * before leaving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return_btn(null);
			b=true;
		}else {
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}
	/***
	 * 
	 * 刷新
	 */
	final void refrenlist(){
		// Starts three independent downloads: departments, the oper list (qrytype 5) and all staff
		// (qrytype 1). Only the all-staff callbacks call getServerData; the other two just rewrite
		// their caches and flags. The reload therefore reads whatever department cache exists when
		// that call runs.
		getDeptNew();
		getOperCRM();
		getOperNew();
	}
	/**
	 * 下载全部人员数据
	 */
	private void getOperNew() {
		// Same endpoint as getOperCRM; qrytype=1 asks for all staff, while getOperCRM sends 5.
		String url = CivilDeptAc.this.getString(R.string.w_ip)+CivilDeptAc.this.getString(R.string.conanct_new)+
				"?m=doOPoperQryJson"+
				"&userid="+AppState.getInstance().mobileNo+
				"&password="+AppState.getInstance().password+
				"&qrytype=1";//查询所有人
		RequestParams params = new RequestParams();
		// Each download writes its own file in this folder under the app's files directory; the
		// folder is created when absent and the old file deleted before the download starts.
		String filePath = CivilDeptAc.this.getFilesDir()+"/keysoft/conact/";
		File filetest = new File(filePath);
		if (!filetest.exists()) {
			filetest.mkdirs();
		}
		final String target = filePath+"connatx.zip";
		File file = new File(target);
		if (file.exists()) {
			file.delete();
		}
		HttpUtils http = new HttpUtils();
		// handlerOper is also assigned by getOperCRM; because refrenlist calls getOperNew last,
		// the field ends up holding this download's handle.
		handlerOper = http.download(url, target, params, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
            	// The downloaded file is read back whole and turned into text, which is stored as
            	// the full-staff cache even when empty; the _operall flag is set only for
            	// non-empty text.
            	byte[] bf = DateFormatUtil.readFileBytes(responseInfo.result);
            	 operResult = DateFormatUtil.bytesToString(bf);
            	 DFPreferenceUtils.saveOperAllCache(CivilDeptAc.this, operResult);
            	 if(LeaveHelper.isNotEmpty(operResult)){
            		 
            		 SharedPreferences.Editor editor = sp_cache.edit();
            		 editor.putInt(AppState.getInstance().getDefaultString()+"_operall", 1).commit();
            	 }
            	 // The reload runs after the cache write and the synchronous commit of the flag,
            	 // so the poll step sees the new flag.
            	 getServerData();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	getServerData();//为了生成数据
            }
        });
	}
	/**
	 * 部门数据查询
	 */
	private void getDeptNew() {
		String url = CivilDeptAc.this.getString(R.string.w_ip)+CivilDeptAc.this.getString(R.string.conact_dept)+
				"?m=doPADepartInfoQry"+
				"&userid="+AppState.getInstance().mobileNo+
				"&password="+AppState.getInstance().password;
		RequestParams params = new RequestParams();
		String filePath = CivilDeptAc.this.getFilesDir()+"/keysoft/conact/";
		File filetest = new File(filePath);
		if (!filetest.exists()) {
			filetest.mkdirs();
		}
		final String target = filePath+"dept.zip";
		File file = new File(target);
		if (file.exists()) {
			file.delete();
		}
		HttpUtils http = new HttpUtils();
		handlerDept = http.download(url, target, params, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
            	byte[] bf = DateFormatUtil.readFileBytes(responseInfo.result);
           	 	deptResult = DateFormatUtil.bytesToString(bf);
           	 	// Department text is cached even when empty; the _depart flag, which both poll
           	 	// steps require, is set only for non-empty text and is never set back to 0 here.
           	 	DFPreferenceUtils.saveDepartCache(CivilDeptAc.this, deptResult);
           	 	if(LeaveHelper.isNotEmpty(deptResult)){
           	 		SharedPreferences.Editor editor = sp_cache.edit();
           		 	editor.putInt(AppState.getInstance().getDefaultString()+"_depart", 1).commit();
           	 	}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
	}
	/**
	 * 操作员序号
	 */
	private void getOperCRM(){
		String url = CivilDeptAc.this.getString(R.string.w_ip)+CivilDeptAc.this.getString(R.string.conanct_new)+
				"?m=doOPoperQryJson"+
				"&userid="+AppState.getInstance().mobileNo+
				"&password="+AppState.getInstance().password+
				"&qrytype=5";
		RequestParams params = new RequestParams();
		String filePath = CivilDeptAc.this.getFilesDir()+"/keysoft/conact/";
		File filetest = new File(filePath);
		if (!filetest.exists()) {
			filetest.mkdirs();
		}
		final String target = filePath+"connatCRM.zip";
		File file = new File(target);
		if (file.exists()) {
			file.delete();
		}
		HttpUtils http = new HttpUtils();
		handlerOper = http.download(url, target, params, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
            	byte[] bf = DateFormatUtil.readFileBytes(responseInfo.result);
            	 String operInfo = DateFormatUtil.bytesToString(bf);
            	 // Cached as the oper list read by the pick-mode poll; the _oper flag follows the
            	 // same non-empty rule.
            	 DFPreferenceUtils.saveOperCache(CivilDeptAc.this, operInfo);
            	 if(LeaveHelper.isNotEmpty(operInfo)){
            		 SharedPreferences.Editor editor = sp_cache.edit();
            		 editor.putInt(AppState.getInstance().getDefaultString()+"_oper", 1).commit();
            	 }
            	 JSONObject jo = JSONObject.parseObject(operInfo);
                 // This local datalist shadows the inherited field, so parsing here does not
                 // change the lists on screen; when parsing gives null, no pairs come from the
                 // download.
                 JSONArray datalist= jo == null ? null : jo.getJSONArray("datalist");
            	 
				 //保存手机号与姓名的对应关系
				 SharedPreferences.Editor e1=sp.edit();
				 if(datalist!=null){
					 for (int i = 0; i < datalist.size(); i++) {
						   JSONObject jojo=datalist.getJSONObject(i);
						   String opername=LeaveHelper.toStringSafe(jojo.get("a"));
						   String mobileno=LeaveHelper.toStringSafe(jojo.get("b"));
						   // Maps mobile number (b) to name (a) in sp; a repeated number keeps the
						   // last name seen.
						   e1.putString(mobileno, opername);
					}
				 }
				 //追加全局列表中的键值对
				 if(AppState.getInstance().hxServerAccountKeys!=null && AppState.getInstance().hxServerAccountKeys.size()>0){
					 // Adds each of AppState's hxServerAccountKeys with the value at the same
					 // index in hxServerAccountValues, so the values list must be at least as
					 // long. These are written after the download pairs and override them on equal
					 // keys.
					 for(int i=0;i<AppState.getInstance().hxServerAccountKeys.size();i++){
						 e1.putString(AppState.getInstance().hxServerAccountKeys.get(i), AppState.getInstance().hxServerAccountValues.get(i));
					}
				 }
				 // All pairs go out in one synchronous commit.
				 e1.commit();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
	}
}
