/*
 * Shows one operator's customers grouped by pinyin initial, filling the list from the login cache
 * rather than from a request made here. onCreate first checks location permissions and builds the
 * screen in initViews, either right away or from onRequestPermissionsResult. initViews puts the
 * list query into paraMap, shows dialog 1111 and starts polling through loadHandler. Once
 * checkCache finds the cache, it puts datalist on the activity and signals dataHandler.
 * parseCustomList turns JSON rows into CustomInfo objects, and filterData narrows, sorts and
 * renders them. The delete helpers share paraMap, responseJson and ret with the list code, so each
 * call overwrites what the last one left.
 */
package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.adapter.CustomerIndexAdapter;
import com.lanleto.app.custom.person.handler.PersonSortComparator;
import com.lanleto.app.custom.person.model.CustomInfo;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.MyPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的客户
 */
@Instrumented
public class CustomListActivity extends CommonJsonActivity implements View.OnClickListener{
	//返回
	private RelativeLayout backLayout;
	//标题
	private TextView titleView;

	//添加客户
	private RelativeLayout addLayout;

	/**
	 * Shows filteredCustomers through adapter and carries one count footer, which filterData
	 * replaces on each call.
	 */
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
	 * Prefix of the cache key that checkCache reads (userId + "_custom"); initViews sets it from
	 * AppState, and it stays empty before that.
	 */
	String userId="";
	String dutyId,companyName,customLevel,operatorId,customName;
	CharacterParser pinyinUtils;
	PersonSortComparator pinyinComparator;
	//缓存未就绪时的重试间隔(毫秒)
	int retryDelay=100;
	/**
	 * Read from the "choicecustom" extra; only the exact string "true" hides the add button, and a
	 * missing extra leaves it null, which counts as not true.
	 */
	public String choiceFlag;
	private SideBar sideBar;
	private TextView dialogText;
	CustomerIndexAdapter adapter;
	String relateName,dutyName,relateId;
	/**
	 * customCompanyId, delOperId and customId keep the ids from the last deleteCustom call that
	 * found a network.
	 */
	String customCompanyId="",delOperId="",customId="",delCompanyId="",serverMsg="";
	TextView countView;
	//缓存数据是否已读取
	boolean cacheLoaded=false;
	//列表底部的客户数量
	View footerView=null;

	/**
	 * Polls the login cache until it is ready; each retry is posted after retryDelay
	 * milliseconds, so the list fills from cache rather than from a direct request here.
	 */
	Handler loadHandler=new ListMessageHandler(this);
	@SuppressLint("HandlerLeak")
	Handler dataHandler=new CustomListHandler(this);
	Runnable loadRunnable=new DeleteConfirmRunnable(this);
	Runnable refreshRunnable=new DeleteDialogRunnable(this);
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;
	private BroadcastReceiver updateReceiver;
	//广播接收器是否已注册
	private boolean receiverRegistered=false;

	/**
	 * Listeners and the receiver are built here, before onCreate, so initViews can register
	 * updateReceiver; onDestroy unregisters it only if initViews registered it.
	 */
	public CustomListActivity(){
		new Handler();
		itemClickListener=new CustomItemClickListener(this);
		itemLongClickListener=new CustomItemLongClickListener(this);
		updateReceiver=new ListUpdateReceiver(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);

		// Without location permissions nothing from initViews exists yet, including the receiver
		// registration; the request uses code 18, which onRequestPermissionsResult answers by
		// calling initViews.
		if(MyPermission.islacksOfPermissions(this, MyPermission.LOCATION_PERMISSIONS)){
			ActivityCompat.requestPermissions(this, MyPermission.LOCATION_PERMISSIONS, 18);
			ActivityInfo.endTraceActivity(this.getClass().getName());
			return;
		}else{
			initViews();
		}
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	private void initViews() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Must run before the findViewById calls below, which need the inflated layout.
		setContentView(R.layout.customchoice_main);
		//顶部颜色
		CustStatusBarSet.setStatusBar(this);
		countView=(TextView) findViewById(R.id.myCoutomCount);
		Bundle bundle = getIntent().getExtras();
		// A launch without extras gets an empty Bundle, so each getString below returns null
		// rather than throwing.
		if(null == bundle){
			bundle = new Bundle();
		}
		
		choiceFlag=bundle.getString("choicecustom");
		titleView = (TextView) findViewById(R.id.title_bean);
		titleView.setText(R.string.gongzuo_kehu);
		backLayout = (RelativeLayout) findViewById(R.id.title_back);
		backLayout.setOnClickListener(this);
		
		addLayout=(RelativeLayout) findViewById(R.id.title_add_layout);
		addLayout.setOnClickListener(this);
		
		if("true".equals(choiceFlag)){
			addLayout.setVisibility(View.GONE);
		}
		
		pinyinUtils = CharacterParser.getInstance();
		pinyinComparator =new PersonSortComparator();
		
		sideBar =(SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		sideBar.setOnTouchingLetterChangedListener(new CustomListSideBarListener(this));
		listView = (ListView) findViewById(R.id.listview);
		filterEdit =(ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.setMainContextActivity(this);
		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new CustomListSearchWatcher(this));
		
		IntentFilter filter=new IntentFilter();
		filter.addAction("delte_re");//删除回复广播监听
		filter.addAction("UPDETER_LIST");//更新列表
		registerReceiver(updateReceiver, filter);
		// Recorded so onDestroy can skip unregisterReceiver when the permission path never got
		// here; unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		receiverRegistered=true;
		
		handler = new Handler();
		
		
		companyName = LeaveHelper.trimOrEmpty(bundle.getString("comName"));
		customName = LeaveHelper.trimOrEmpty(bundle.getString("cusName"));
		operatorId = LeaveHelper.trimOrEmpty(bundle.getString("OpeID"));
		dutyId = LeaveHelper.trimOrEmpty(bundle.getString("DutID"));
		customLevel = LeaveHelper.trimOrEmpty(bundle.getString("CusLv"));
		
		//http请求的参数
		if(LeaveHelper.isEmpty(operatorId)){
			// An empty or missing "OpeID" extra falls back to the application's operId for the
			// query.
			operatorId= application.operId;
		}
		
		// 客户公司名称 客户名称 业务员 联系人职务 客户级别 分页大小 当前页
		paraMap.clear();
		paraMap.put("custcompanynameqry", companyName);
		paraMap.put("customname", customName);
		paraMap.put("operid", operatorId);
		paraMap.put("dutyid",dutyId );
		paraMap.put("customlvlid",customLevel);
		// A page size of 100000 asks for the whole list in one page; curpageno is copied as given
		// and is null when the extra is absent.
		paraMap.put("pagesize","100000");//非分页
		paraMap.put("curpageno", bundle.getString("curpageno"));
		
		showDialog(1111);
		AppState.getInstance();
		userId=AppState.getDefaultString();
		// userId must be set before this first message, because the cache key that the polling
		// checks is built from it.
		loadHandler.sendEmptyMessage(0);
	
	}

	// 读取本地缓存数据，缓存未就绪时延时重试
	static void checkCache(CustomListActivity activity) {
		// The cache counts as ready only when sp_cache exists and holds 1 under userId +
		// "_custom"; for userId "u1" the key is "u1_custom". A missing key reads as the default 0
		// and falls through to the retry.
		if (LoginCacheDataTimer.sp_cache != null
				&& LoginCacheDataTimer.sp_cache.getInt(activity.userId + "_custom", 0) == 1) {
			activity.ret = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(activity));
			// A null parse result still sets cacheLoaded, so polling stops but dataHandler gets no
			// message.
			if (activity.ret != null) {
				activity.datalist = activity.ret.getJSONArray("datalist");
				activity.dataHandler.sendEmptyMessage(0);
			}
			activity.cacheLoaded = true;
		}
		// Retries every retryDelay ms (100 ms, about ten checks a second) for as long as the
		// flag is not set, with no upper limit.
		if (!activity.cacheLoaded) {
			activity.loadHandler.sendEmptyMessageDelayed(0, activity.retryDelay);
		}
	}

	// 取消删除
	static void cancelDelete(CustomListActivity activity, String customId) {
		// With no network a toast is shown and responseJson is cleared, so a caller reading it
		// sees null and not an earlier reply.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
			activity.responseJson = null;
		} else {
			// Clearing paraMap drops the list query that initViews built; only customid is sent.
			activity.paraMap.clear();
			activity.paraMap.put("customid", customId);
			String request = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.u_customcanceldel_json_method_name),
					request);
		}
	}

	// 删除客户(未确认)
	static void deleteCustom(CustomListActivity activity, String customCompanyId, String operId, String customId) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
			activity.responseJson = null;
		} else {
			// The ids are stored only when a request goes out, so after a network failure they
			// keep their earlier values.
			activity.customCompanyId = customCompanyId;
			activity.delOperId = operId;
			activity.customId = customId;
			activity.paraMap.clear();
			activity.paraMap.put("customcompanyid", customCompanyId);
			activity.paraMap.put("operid", operId);
			// deltype 1 with confirm 0 sends the unconfirmed first step; the same map stays in
			// paraMap for confirmDelete.
			activity.paraMap.put("deltype", "1");
			activity.paraMap.put("customid", customId);
			activity.paraMap.put("confirm", "0");
			String request = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.u_customdelete_json_method_name), request);
		}
	}

	// 以当前参数再次提交删除
	static void confirmDelete(CustomListActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
			activity.responseJson = null;
		} else {
			// Sends paraMap exactly as it stands, so it relies on deleteCustom having filled it;
			// any call in between that clears paraMap, such as cancelDelete, changes what is sent.
			String request = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseJson = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.u_customdelete_json_method_name), request);
			// Unlike deleteCustom, this also parses the reply into ret; on the no-network branch
			// ret keeps its earlier value.
			activity.ret = JSONObject.parseObject(activity.responseJson);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns true, so the default back handling does not also
		// run.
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
				// The popup drops down from the add button with an x offset of the full screen
				// width in pixels, read from the default display.
				CustomPopupWindow popupWindow=new CustomPopupWindow(CustomListActivity.this);
				DisplayMetrics dm=new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm); 
				if(!popupWindow.isShowing()){  
					popupWindow.showAsDropDown(findViewById(R.id.title_add_layout),dm.widthPixels,0);  
				} 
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
	static List<CustomInfo> parseCustomList(CustomListActivity activity, JSONArray array) {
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
			info.belongType = LeaveHelper.toStringSafe(jsonObject.get("belongtype"));
			// Rows with an empty customName are dropped, so the result can be shorter than the
			// array.
			if (!LeaveHelper.isEmpty(info.customName)) {
				String pinyin = activity.pinyinUtils.toPinyin(info.customName);
				info.pinyin = pinyin;
				String letter = "#";
				if (LeaveHelper.isNotEmpty(pinyin)) {
					// Example: pinyin "zhang" gives "Z"; pinyin "3m" gives "3", which fails the
					// [A-Z] test and becomes "#"; an empty pinyin keeps "#".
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

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	static void filterData(CustomListActivity activity, String filterStr) {
		activity.filteredCustomers = new ArrayList<>();
		if (activity.allCustomers == null) {
			activity.allCustomers = new ArrayList<>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter makes filteredCustomers the same object as allCustomers, so the sort
			// below reorders the source list as well.
			activity.filteredCustomers = activity.allCustomers;
		} else {
			activity.filteredCustomers.clear();
			for (CustomInfo info : activity.allCustomers) {
				String name = info.customName;
				String companyName = info.companyName;
				// A row is kept if the filter appears anywhere in the customer name, begins its
				// pinyin, or appears in the company name, and every test is case-sensitive. For
				// example, filter "zh" keeps a customer whose pinyin is "zhangsan" even if neither
				// name contains "zh".
				if (name.indexOf(filterStr.toString()) == -1
						&& !activity.pinyinUtils.toPinyin(name).startsWith(filterStr.toString())
						&& companyName.indexOf(filterStr.toString()) == -1) {
					continue;
				}
				activity.filteredCustomers.add(info);
			}
		}
		// 根据a-z进行排序
		Collections.sort(activity.filteredCustomers, activity.pinyinComparator);
		// Until adapter is set, only the lists change and nothing is redrawn.
		if (activity.adapter != null) {
			TextUtils.isEmpty(filterStr);
			activity.adapter.setCustomers(activity.filteredCustomers);
			List<CustomInfo> list = activity.filteredCustomers;
			// A new footer is inflated on each call and the old one is removed, so the list shows
			// one up-to-date count row; 12 matches show 共12位客户.
			View footer = LayoutInflater.from(activity).inflate(R.layout.custom_list_footer, null);
			TextView footText = (TextView) footer.findViewById(R.id.footText);
			// The separate count view is hidden because the footer now shows the count.
			activity.countView.setVisibility(View.GONE);
			int count = 0;
			if (list != null) {
				count = list.size();
			}
			if (activity.footerView != null) {
				activity.listView.removeFooterView(activity.footerView);
			}
			footText.setText("共" + count + "位客户");
			// The footer count check stops a second footer being added next to one that is still
			// attached.
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(footer);
			}
			activity.footerView = footer;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiverRegistered){
			unregisterReceiver(updateReceiver);
			receiverRegistered=false;
		}
	}

	 @Override
	 protected Dialog onCreateDialog(int id) {
		 switch (id) {
			 case 1111:
				 // Cancelable, so back closes the dialog; nothing here stops the cache polling
				 // when that happens.
				 Dialog dialog = ProgressDialog.show(this,null, "加载中...");
				 dialog.setCancelable(true);
				 return dialog;
		 }
		 return super.onCreateDialog(id);
	 }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 18 is the request made in onCreate, so this builds the screen that onCreate
		// skipped; a result for any other code finishes the activity.
		if(requestCode==18){
			initViews();
		}else{
			finish();
		}
	}
}
